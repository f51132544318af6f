/*
 * A long press on a stamp's photo opens the options for that stamp's position, but only while the
 * note is editable; returning false leaves the long click unconsumed.
 */
package com.galnenia.activity;

import android.view.View;
import android.view.View.OnLongClickListener;

class StampImageLongClickListener implements OnLongClickListener {

	private final int position;

	final StampListAdapter owner;

	StampImageLongClickListener(StampListAdapter s, int position) {
		this.owner = s;
		this.position = position;
	}

	@Override
	public boolean onLongClick(View view) {
		if (owner.activity.editable) {
			owner.activity.showStampOptions(position);
		}
		return false;
	}
}
