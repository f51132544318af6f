package com.galnenia.activity;

import android.support.v4.view.ViewPager.OnPageChangeListener;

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
		activity.viewPager.post(new AutoPlayActivity$2$1(this, position));
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
