/*
 * On a long press, shrinks the page to 70% of its size on both axes over 500 ms; returning false
 * leaves the long click unconsumed. ScaleUpFocusListener animates the page back to full size when
 * it loses focus.
 */
package com.galnenia.activity;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.View.OnLongClickListener;

class ScaleDownLongClickListener implements OnLongClickListener {

	 final AutoPlayPagerAdapter owner;

	ScaleDownLongClickListener(AutoPlayPagerAdapter a) {
		this.owner = a;
	}

	@Override
	public boolean onLongClick(View view) {
		ObjectAnimator animator = ObjectAnimator
				.ofPropertyValuesHolder(
						view,
						PropertyValuesHolder.ofFloat("scaleX", 1, 0.7f),
						PropertyValuesHolder.ofFloat("scaleY", 1,
								0.7f));
		animator.setDuration(500);

		animator.start();
		return false;
	}
}
