/*
 * Shows a full-screen pager of stamps handed over in the launching intent, starting at a given
 * page. onCreate builds the titled layout and reads the position, stamp list and note from the
 * extras. It then adds a close button to the title bar and connects the pager to its adapter and
 * page listener.
 */
package com.galnenia.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.galnenia.R;
import com.galnenia.constant.PrefKeys;
import com.galnenia.entity.Note;
import com.galnenia.entity.Stamp;
import com.galnenia.widget.TitleRightButton;

import java.util.ArrayList;

/**
 * Full-screen pager over a note's stamps passed in the intent, opening at the given position.
 */
public class AutoPlayActivity extends BaseActivity {

	Context context;
	int currentIndex;
	ArrayList<Stamp> stamps = new ArrayList<Stamp>();
	Note note;

	ViewPager viewPager;
	TextView pageText;

	private void initViews() {
		// The close button reuses the save_button id, which is the id onDebounceClick matches to
		// go back.
		TitleRightButton closeButton = new TitleRightButton(context, R.id.save_button, 0, R.drawable.ic_cancel_white_48dp);
		super.titleLeft.addView(closeButton, 0);
		closeButton.setOnClickListener(this);

		viewPager = (ViewPager) findViewById(R.id.viewPager);
		pageText = (TextView) findViewById(R.id.page);
	}

	private void setupPager() {
		viewPager.setAdapter(new AutoPlayPagerAdapter(AutoPlayActivity.this));
		viewPager.setOnPageChangeListener(new PageChangeListener(AutoPlayActivity.this));
		// getInt yields 0 when the position extra is absent, and a negative position such as -1 is
		// clamped to the first page.
		viewPager.setCurrentItem(currentIndex < 0 ? 0 : currentIndex);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Passing true creates the title bar, so titleLeft is non-null when initViews adds the
		// close button.
		initLayout(R.layout.activity_autoplay, true);
		this.context = this;
		Bundle extras = this.getIntent().getExtras();
		// Without extras, stamps stays the empty list and note stays null.
		if (extras != null) {
			this.currentIndex = extras.getInt(PrefKeys.autoPositionKey);
			this.stamps = (ArrayList<Stamp>) extras.getSerializable(PrefKeys.autoListKey);
			this.note = (Note) extras.getSerializable(PrefKeys.noteKey);
		}

		initViews();
		setupPager();

	}

	@Override
	public void onDebounceClick(View v) {
		switch (v.getId()) {
		case R.id.save_button:
			onBackPressed();
			break;
		}
	}
}
