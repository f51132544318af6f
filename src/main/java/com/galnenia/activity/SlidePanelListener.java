/*
 * Drives MainActivity's two slide animators from the pane's open and close events. Slide progress
 * is ignored, so the animations follow their own timing rather than the drag.
 */
package com.galnenia.activity;

import android.support.v4.widget.SlidingPaneLayout;
import android.view.View;

/**
 * On open the main content shrinks and the menu grows; on close both run back.
 */
class SlidePanelListener implements SlidingPaneLayout.PanelSlideListener {

	final MainActivity activity;

	SlidePanelListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPanelSlide(View panel, float slideOffset) {
	}

	@Override
	public void onPanelOpened(View panel) {
		// Both start in the same call, so they play side by side.
		activity.slideOutAnimator.start();
		activity.slideInAnimator.start();
	}

	@Override
	public void onPanelClosed(View panel) {
		activity.slideOutAnimator.reverse();
		activity.slideInAnimator.reverse();
	}
}
