/*
 * Base screen for swipe-back activities. It fixes portrait with no title bar, uses slide
 * transitions on entry and exit, and reports pause and resume to the analytics agent. Subclasses
 * build their layout with setBaseContent, which stacks an optional header, the given content and
 * an optional bottom view, and sets up the status bar. Clicks go through onClick, which filters
 * repeats on the same view within 500 ms before calling onDebounceClick. onCreate must run before
 * setBaseContent or onClick, since it creates the inflater and the click-time map.
 */
package com.galnenia.activity;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
@SuppressWarnings({"deprecation", "unused", "static-access"})
public abstract class SwipeBaseActivity extends SwipeBackActivity implements
		OnClickListener {

	// Last click time per view, in uptime milliseconds; a WeakHashMap holds its keys weakly, so
	// entries do not keep destroyed views alive.
	private Map<View, Long> lastClickTimes;

	private LayoutInflater inflater = null;

	protected TextView titleView;

	protected ViewGroup contentContainer;

	protected ViewGroup rightContainer;

	protected ViewGroup subContainer;

	protected ViewGroup leftContainer;

	protected View statusBarView;

	/**
	 * Builds the content container with an optional header and an optional
	 * bottom layout, then sets it as the content view.
	 **/
	protected void setBaseContent(int contentLayoutId, int subLayoutId,
			boolean isTitle) {
		// The root holds the content container and, if one is given, the bottom view added after
		// it.
		ViewGroup parent = (ViewGroup) inflater.inflate(
				R.layout.container_structure, null);

		contentContainer = (ViewGroup) inflater.inflate(
				R.layout.container_content, null);

		parent.addView(contentContainer);

		if (isTitle) {
			ViewGroup headerContainer = (ViewGroup) inflater.inflate(
					R.layout.container_header, null);

			contentContainer.addView(headerContainer);

			statusBarView = headerContainer
					.findViewById(R.id.top_view_bar);

			// The header's bar view takes the status bar height. It is shown only when
			// translucency is supported, so that it fills the space the status bar covers.
			statusBarView.getLayoutParams().height = StatusBarUtil
					.getStatusBarHeight(this);

			statusBarView.requestLayout();

			titleView = (TextView) headerContainer.findViewById(R.id.activity_title);
			rightContainer = (ViewGroup) headerContainer.findViewById(R.id.header_right);
			leftContainer = (ViewGroup) headerContainer.findViewById(R.id.header_left);

		}
		// Weight 1 lets the content take whatever height the header leaves.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		lp.weight = 1;
		View view = inflater.inflate(contentLayoutId, contentContainer, false);

		contentContainer.addView(view, lp);

		// Zero means no bottom layout, and subContainer is then not set.
		if (subLayoutId != 0) {
			subContainer = (ViewGroup) inflater.inflate(subLayoutId, null);
			parent.addView(subContainer);
		}

		// On Lollipop and later, the translucent flag is cleared again and replaced by a
		// transparent status bar with the layout drawn behind it. Earlier versions that support
		// translucency keep the flag. The header bar view is visible in both cases and hidden
		// otherwise.
		if (CompatUtil.supportsTranslucentStatusBar()) {
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			if(statusBarView != null){
				statusBarView.setVisibility(View.VISIBLE);
			}

			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
				Window window = getWindow();
				window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				window.getDecorView().setSystemUiVisibility(  View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.setStatusBarColor( Color.TRANSPARENT);
			}
		} else {
			if(statusBarView != null){
				statusBarView.setVisibility(View.GONE);
			}
		}

		super.setContentView(parent);
	}

	protected void animateIn() {
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_hold);
	}

	protected void animateOut() {
		overridePendingTransition(R.anim.slide_hold_out, R.anim.slide_out_right);
	}

	@Override
	public void finish() {
		// The exit transition is set right after finish, because overridePendingTransition only
		// applies when called at that point.
		super.finish();
		animateOut();
	}

	abstract public void onDebounceClick(View view);

	@Override
	public void onClick(View view) {
		// A title click goes back and still passes through the debounce check below, so it may
		// also reach onDebounceClick.
		if (view.getId() == R.id.activity_title) {
			onBackPressed();
		}
		Long lastClickTime = lastClickTimes.get(view);
		long currentTime = SystemClock.uptimeMillis();
		// The time is stored even for filtered clicks. For example, with clicks at 0, 300 and 900
		// ms, the 300 ms click is dropped, and the 900 ms click passes because 600 > 500.
		lastClickTimes.put(view, currentTime);
		if (lastClickTime == null || (currentTime - lastClickTime) > 500)
			onDebounceClick(view);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before super.onCreate sets up the window; the entry
		// transition is also set here.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		animateIn();
		super.onCreate(savedInstanceState);
		lastClickTimes = new WeakHashMap<View, Long>();
		inflater = getLayoutInflater();
	}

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
