/*
 * Touch listener that hides the soft keyboard on any touch of its view; returning false leaves the
 * event unconsumed, so the view still handles it.
 */
package com.galnenia.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.galnenia.util.KeyboardUtil;

class HideKeyboardTouchListener implements OnTouchListener {

	 final NoteActivity activity;

	HideKeyboardTouchListener(NoteActivity noteActivity) {
		this.activity = noteActivity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		KeyboardUtil.hideKeyboard(activity.context, view);
		return false;
	}
}
