/*
 * On click, shrinks the target image to nothing over 500 ms, pivoting at 80% of its width and 20%
 * of its height. The end of the animation is handed to ScaleOutAnimationListener, which then
 * starts recording.
 */
package com.galnenia.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

class ScaleOutClickListener implements OnClickListener {

	 final NoteActivity activity;
	private final ImageView target;

	ScaleOutClickListener(NoteActivity noteActivity, ImageView shutterView) {
		this.activity = noteActivity;
		this.target = shutterView;
	}

	@Override
	public void onClick(View v) {
		ScaleAnimation animation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.8f,
				Animation.RELATIVE_TO_SELF, 0.2f);
		animation.setDuration(500);
		animation.setAnimationListener(new ScaleOutAnimationListener(this));
		target.startAnimation(animation);
	}
}
