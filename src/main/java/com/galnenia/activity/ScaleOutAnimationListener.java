/*
 * Listens to the shutter's scale-out animation. Only when the animation ends does it start
 * recording and hide the no-comment layout, so recording begins after the 500 ms shrink.
 */
package com.galnenia.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

class ScaleOutAnimationListener implements AnimationListener {

	final ScaleOutClickListener owner;

	ScaleOutAnimationListener(ScaleOutClickListener l) {
		this.owner = l;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		owner.activity.startRecording();
		owner.activity.noCommentLayout.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		// no op
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// no op
	}

}
