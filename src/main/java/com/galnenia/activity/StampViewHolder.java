/*
 * Holds the four views of one stamp row, so StampListAdapter looks them up once per inflated row
 * and reuses them.
 */
package com.galnenia.activity;

import android.widget.TextView;

import com.galnenia.widget.BitmapImageView;

class StampViewHolder {
	 final StampListAdapter owner;

	StampViewHolder(StampListAdapter s) {
		this.owner = s;
	}

	public TextView timeTop;
	public TextView timeBottom;
	public TextView contentView;
	public BitmapImageView photoView;
}
