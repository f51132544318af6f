/*
 * Handles the text entered as an access code. An empty entry is ignored, a five-character entry
 * goes to the activity's cloud-note download, and any other length shows an error toast.
 */
package com.galnenia.activity;

import android.widget.Toast;

import com.galnenia.R;
import com.galnenia.callback.InputCallback;

class AccessCodeListener implements InputCallback{

	final MainActivity parent;
	
	AccessCodeListener(MainActivity activity) {
		parent = activity;
	}

    @Override
    public void onInput(String result) {
    	if (result.equals("")) {
    		return;
    	}

		if (result.length() == 5) {
    		parent.downloadCloudNote(result);
    	} else {
    		Toast.makeText(parent.context, parent.getString(R.string.access_code_error), Toast.LENGTH_SHORT).show();
    	}

    }
}
