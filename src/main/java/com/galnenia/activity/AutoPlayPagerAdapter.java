package com.galnenia.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnenia.R;
import com.galnenia.entity.Stamp;
import com.galnenia.util.BitmapUtils;
import com.galnenia.util.TimeUtils;

import java.io.File;

/**
 * Pager adapter with one large stamp page per entry of activity.stamps; each page is freshly
 * inflated and never reused.
 */
class AutoPlayPagerAdapter extends PagerAdapter {

	 final AutoPlayActivity activity;

	AutoPlayPagerAdapter(AutoPlayActivity autoPlayActivity) {
		super();
		this.activity = autoPlayActivity;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return activity.stamps.size();
	}

	@SuppressLint("InflateParams")
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = LayoutInflater.from(activity.context).inflate(
				R.layout.stamp_largelayout, null);
		ImageView photoView = (ImageView) view
				.findViewById(R.id.large_stamp_image);
		TextView stampText = (TextView) view
				.findViewById(R.id.large_stamp_text);

		Stamp currentStamp = activity.stamps.get(position);

		// Pages are also built ahead as neighbours, so only the current page sets the label here;
		// a page selected later sets it in PageChangeListener.
		if (position == activity.viewPager.getCurrentItem()) {
			activity.pageText.setText(TimeUtils
					.formatDuration(currentStamp.timeSeconds));
		}
		String photoFile = activity.note.notePath + File.separator
				+ currentStamp.photoName;

		// With an empty photo name the image view is left blank and the path built above goes
		// unused.
		if (!TextUtils.isEmpty(currentStamp.photoName)) {
			Bitmap photoBitmap = BitmapUtils.decodeSampledBitmap(photoFile);
			photoView.setImageBitmap(photoBitmap);
		}
		stampText.setText(currentStamp.content);

		view.setOnLongClickListener(new ScaleDownLongClickListener(this));
		view.setOnFocusChangeListener(new ScaleUpFocusListener(this));

		// The returned view is also the page key, which isViewFromObject matches by identity.
		container.addView(view, 0);
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
