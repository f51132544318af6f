/*
 * MainActivity binds the recording service with this connection. The static recorder field is
 * filled only once onServiceConnected runs, and it is shared by every MainActivity instance.
 */
package com.galnenia.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.galnenia.service.RecorderBinder;

class RecorderServiceConnection implements ServiceConnection {

	final MainActivity activity;

	RecorderServiceConnection(MainActivity activity) {
		this.activity = activity;
	}

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The binder here is a RecorderBinder. Its service goes into the static recorder
        // field, and disconnecting does nothing.
        MainActivity.recorder = ((RecorderBinder) service).getService();

    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }

}
