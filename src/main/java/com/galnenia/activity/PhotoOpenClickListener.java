/*
 * Opens the photo screen for one stamp and passes the photo's path under the "photo" extra.
 * StampListAdapter builds that path by joining the note folder path and the photo name.
 */
package com.galnenia.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class PhotoOpenClickListener implements OnClickListener {
	private final String photoName;

	final StampListAdapter owner;

	PhotoOpenClickListener(StampListAdapter s, String photoName) {
		this.owner = s;
		this.photoName = photoName;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(owner.activity, PhotoActivity.class);
		intent.putExtra("photo", photoName);
		owner.activity.context.startActivity(intent);
	}
}
