/*
 * When the view loses focus, animates it from 70% back to full size on both axes over 500 ms,
 * undoing the long-press shrink. Gaining focus does nothing.
 */
package com.galnenia.activity;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.View.OnFocusChangeListener;

class ScaleUpFocusListener implements OnFocusChangeListener {
	final AutoPlayPagerAdapter owner;

	ScaleUpFocusListener(AutoPlayPagerAdapter a) {
		this.owner = a;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (!hasFocus) {
			ObjectAnimator animator = ObjectAnimator
					.ofPropertyValuesHolder(
							view,
							PropertyValuesHolder.ofFloat("scaleX", 0.7f,
									1),
							PropertyValuesHolder.ofFloat("scaleY", 0.7f,
									1));
			animator.setDuration(500);

			animator.start();
		}
	}
}
