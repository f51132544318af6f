/*
 * Base for the app's screens. It fixes portrait orientation, slide animations and no window title,
 * and builds a shared layout from an optional title bar, the caller's content and an optional
 * bottom bar. It also filters rapid repeat clicks. Subclasses must call super.onCreate before
 * initLayout, because onCreate sets the inflater and click map that initLayout and onClick use.
 * They handle clicks in onDebounceClick. Analytics are told of each pause and resume.
 */
package com.galnenia.activity;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnenia.R;
import com.galnenia.util.CompatUtil;
import com.galnenia.util.StatusBarUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;
import java.util.WeakHashMap;

@SuppressLint({"InflateParams", "NewApi"})
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

	// The title fields are set only when hasTitle is true, and bottomLayout only when a bottom
	// layout id is given.
	protected ViewGroup titleLeft, titleRight, contentLayout, bottomLayout;
	protected TextView titleView;
	protected View statusBar;
	
	private LayoutInflater inflater = null;

	protected void setEnterAnimation() {
		overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
	}
	
	protected void initLayout(int resId, int bottomResId, boolean hasTitle) {
		ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.base_activity, null);
		contentLayout = (ViewGroup) inflater.inflate(R.layout.base_activity_content, null);
		rootView.addView(contentLayout);
		
		if (hasTitle) {
			ViewGroup titleBar = (ViewGroup) inflater.inflate(R.layout.base_activity_title, null);
			contentLayout.addView(titleBar);
			
			statusBar = titleBar.findViewById(R.id.status_bar);
			// The spacer view takes the status bar's height so the title content sits below a
			// translucent status bar.
			statusBar.getLayoutParams().height = StatusBarUtil.getStatusBarHeight(this);
			statusBar.requestLayout();

			titleView = (TextView) titleBar.findViewById(R.id.title_text);
			titleRight = (ViewGroup) titleBar.findViewById(R.id.title_right);
			titleLeft = (ViewGroup) titleBar.findViewById(R.id.title_left);
		}

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 
				LinearLayout.LayoutParams.MATCH_PARENT);
		// Weight 1 lets the caller's view fill whatever height the title bar leaves in
		// contentLayout.
		params.weight = 1f;
		View customView = inflater.inflate(resId, contentLayout, false);
		contentLayout.addView(customView, params);

		// Zero means no bottom bar; the bottom layout is added to the root after contentLayout,
		// not inside it.
		if (bottomResId!=0 ) {
			bottomLayout = (ViewGroup) inflater.inflate(bottomResId, null);
			rootView.addView(bottomLayout);
		}
		
		if (CompatUtil.supportsTranslucentStatusBar()) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			if (statusBar != null) {
				statusBar.setVisibility(View.VISIBLE);
			}
			// On API 21 and above, the translucent flag is swapped for a fullscreen layout with a
			// transparent status bar that the app draws.
			if (Build.VERSION.SDK_INT >= 21) {
				Window window = getWindow();
				window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.setStatusBarColor(Color.TRANSPARENT);
			}
		} else {
			if (statusBar != null) {
				statusBar.setVisibility(View.GONE);
			}
		}
		
		super.setContentView(rootView);
	}
	
	protected void initLayout(int resId, boolean hasTitle) {
		initLayout(resId, 0, hasTitle);
	}
	
	protected void setExitAnimation() {
		overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_from_right);
	}

	@Override
	public void finish() {
		super.finish();
		// The exit transition is set after finish so that it applies to this closing activity.
		setExitAnimation();
	}

	@Override
	public void onClick(View v) {
		// A tap on the title text goes back at once, apart from the debounce check.
		if (v.getId()==R.id.title_text) {
			onBackPressed();
		}
		Long preTime = clickTimes.get(v);
		long currentTime = SystemClock.uptimeMillis();
		// The time is stored for every click, even a filtered one. With taps at 0, 300 and 700 ms
		// only the first fires, because both gaps (300 and 400 ms) are under 500.
		clickTimes.put(v, currentTime);
		if (preTime == null || currentTime - preTime > 500) {
			onDebounceClick(v);
		}
	}
	
	/**
	 * 防抖(防止频繁点击)
	 */
	public abstract void onDebounceClick(View v);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		// Requesting no title has to happen before any content is set, so it comes before
		// super.onCreate and initLayout.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setEnterAnimation();
		
		super.onCreate(savedInstanceState);
		clickTimes = new WeakHashMap<View, Long>();
		inflater = this.getLayoutInflater();
	}

	// Weak keys let views that are gone drop out of the map.
	private Map<View, Long> clickTimes;

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
	}

}
