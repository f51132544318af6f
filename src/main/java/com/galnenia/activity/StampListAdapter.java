/*
 * Shows the activity's stamps as list rows, reusing inflated rows through a StampViewHolder kept
 * as the view tag. Each row shows the stamp's time, its text if it has any and its photo if it has
 * one. The row at currentIndex is highlighted while the player is playing. Photos are decoded from
 * the note folder and kept in the activity's cache of weak references, keyed by photo name. Every
 * bind sets new listeners: a photo tap opens the photo, a row tap seeks to the stamp, and long
 * presses open the stamp options.
 */
package com.galnenia.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnenia.R;
import com.galnenia.entity.Stamp;
import com.galnenia.util.BitmapUtils;
import com.galnenia.util.LayoutParamsHolder;
import com.galnenia.util.TimeUtils;
import com.galnenia.widget.BitmapImageView;

import java.io.File;
import java.lang.ref.WeakReference;

class StampListAdapter extends BaseAdapter {

	 final NoteActivity activity;

	StampListAdapter(NoteActivity noteActivity) {
		this.activity = noteActivity;
	}

	@Override
	public int getCount() {
		return activity.stamps.size();
	}

	/**
	 * No item object or id is provided; getView reads activity.stamps by position instead.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final StampViewHolder holder;
		// A row is inflated only when no recycled view is offered. The holder saved as its tag
		// spares later findViewById calls.
		if (convertView == null) {
			holder = new StampViewHolder(this);
			convertView = LayoutInflater.from(activity.context).inflate(
					R.layout.stamp_infolayout, null);

			holder.timeTop = (TextView) convertView
					.findViewById(R.id.stamp_time_top);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.stamp_text);
			holder.photoView = (BitmapImageView) convertView
					.findViewById(R.id.stamp_image);
			holder.timeBottom = (TextView) convertView
					.findViewById(R.id.stamp_time_bottom);
			convertView.setTag(holder);
		} else {
			holder = (StampViewHolder) convertView.getTag();
		}
		Stamp currentStamp = activity.stamps.get(position);
		// The same time is set above and below; which of the two shows depends on whether the
		// stamp has a photo.
		holder.timeTop.setText(TimeUtils
				.formatDuration(currentStamp.timeSeconds));
		holder.timeBottom.setText(TimeUtils
				.formatDuration(currentStamp.timeSeconds));

		// Every branch sets both backgrounds and the text colour, because a recycled row may still
		// carry the highlight from another position.
		if (MainActivity.player.isPlaying()) {
			if (position == activity.currentIndex) {
				holder.timeTop
						.setBackgroundResource(R.color.playing_stamp_back);
				holder.timeBottom
						.setBackgroundResource(R.color.playing_stamp_back);
				holder.contentView.setTextColor(activity.context
						.getResources().getColor(R.color.playing_stamp_back));
			} else {
				holder.timeTop.setBackgroundResource(R.color.stamp_back);
				holder.timeBottom.setBackgroundResource(R.color.stamp_back);
				holder.contentView.setTextColor(activity.context
						.getResources().getColor(R.color.stamp_content));
			}
		} else {
			holder.timeTop.setBackgroundResource(R.color.stamp_back);
			holder.timeBottom.setBackgroundResource(R.color.stamp_back);
			holder.contentView.setTextColor(activity.context
					.getResources().getColor(R.color.stamp_content));
		}
		if (TextUtils.isEmpty(currentStamp.content)) {
			holder.contentView.setVisibility(View.GONE);
		} else {
			holder.contentView.setVisibility(View.VISIBLE);
			holder.contentView.setText(currentStamp.content);
		}
		// The path is built even when photoName is empty; it is then used only by
		// PhotoOpenClickListener.
		String photoFile = activity.note.notePath + File.separator
				+ currentStamp.photoName;
		// Without a photo only the top time shows; with one the time moves below the image. The
		// bitmap is cleared so a recycled row cannot show another stamp's photo.
		if (TextUtils.isEmpty(currentStamp.photoName)) {
			// no picture attached for this stamp
			holder.timeTop.setVisibility(View.VISIBLE);
			holder.photoView.setVisibility(View.GONE);
			holder.timeBottom.setVisibility(View.GONE);
			holder.photoView.setImageBitmap(null);
		} else {
			holder.timeTop.setVisibility(View.GONE);
			holder.photoView.setVisibility(View.VISIBLE);
			holder.timeBottom.setVisibility(View.VISIBLE);
			// The cache holds weak references, so an entry may exist with its bitmap already
			// collected; both cases decode again. The bitmap is read once, so it cannot be
			// collected between the check and its use.
			WeakReference<Bitmap> cached = activity.bitmapCache.get(currentStamp.photoName);
			Bitmap stampBitmap = cached == null ? null : cached.get();
			if (stampBitmap == null) {
				Bitmap photoBitmap = BitmapUtils
						.decodeSampledBitmap(photoFile);
				// If decoding fails the image is hidden and nothing is cached, so the next bind
				// tries to decode again.
				if (photoBitmap != null) {
					holder.photoView.setVisibility(View.VISIBLE);
					// A width greater than the height picks the wide params. For example, 800x600
					// is wide, while a square 600x600 takes the tall params.
					if (photoBitmap.getWidth() > photoBitmap.getHeight()) {
						// wide picture
						holder.photoView
								.setLayoutParams(LayoutParamsHolder.wideRelativeParams);
					} else {
						holder.photoView
								.setLayoutParams(LayoutParamsHolder.tallRelativeParams);
					}
					activity.bitmapCache.put(currentStamp.photoName,
							new WeakReference<Bitmap>(photoBitmap));
					holder.photoView.setImageBitmap(photoBitmap);
				} else {
					holder.photoView.setVisibility(View.GONE);
				}
			} else {
				// use the cached bitmap directly
				if (stampBitmap.getWidth() > stampBitmap.getHeight()) {
					// wide picture
					holder.photoView
							.setLayoutParams(LayoutParamsHolder.wideRelativeParams);
				} else {
					holder.photoView
							.setLayoutParams(LayoutParamsHolder.tallRelativeParams);
				}
				holder.photoView.setImageBitmap(stampBitmap);
			}
		}
		// Listeners are replaced on every bind, so a recycled row acts on its current position and
		// stamp, not on the one it showed before.
		holder.photoView.setOnClickListener(new PhotoOpenClickListener(this,
				photoFile));
		convertView.setOnClickListener(new StampSeekClickListener(this, position,
				currentStamp));

		holder.photoView
				.setOnLongClickListener(new StampImageLongClickListener(this, position));
		convertView.setOnLongClickListener(new StampItemLongClickListener(this, position));
		return convertView;
	}
}
