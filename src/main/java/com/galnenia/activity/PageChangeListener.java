/*
 * Keeps AutoPlayActivity's current index and time label in step with the pager. Each page
 * selection posts a ShowPageTime task to the pager's queue, and the task updates the activity when
 * it runs. Scrolling and scroll-state changes are ignored.
 */
package com.galnenia.activity;

import android.support.v4.view.ViewPager.OnPageChangeListener;

import com.galnenia.util.TimeUtils;

class PageChangeListener implements OnPageChangeListener {

	final AutoPlayActivity activity;

	PageChangeListener(AutoPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Posting delays the update until this callback has returned; position must still index a
		// stamp in stamps when the task runs.
		activity.viewPager.post(new ShowPageTime(position));
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	private class ShowPageTime implements Runnable {

		private final int position;

		ShowPageTime(int position) {
			this.position = position;
		}

		public void run() {

			// Saves the given position as the activity's current index and shows its page's time.
			activity.currentIndex = position;
			activity.pageText.setText(TimeUtils.formatDuration(
					activity.stamps.get(position).timeSeconds));
		}
	}
}
