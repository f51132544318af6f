/*
 * Starts an app upgrade when the input dialog is confirmed: it builds a VersionUpgradeTask on
 * MainActivity's context and passes PathUtil.getAppUrl() as the address.
 */
package com.galnenia.activity;

import com.galnenia.callback.InputCallback;
import com.galnenia.task.impl.VersionUpgradeTask;
import com.galnenia.util.PathUtil;

class PendingUpdateCallback implements InputCallback {

	final MainActivity activity;

	PendingUpdateCallback(MainActivity mainActivity) {
		this.activity = mainActivity;
	}

	@Override
	public void onInput(String inputContent) {
		// The typed text is ignored; the upgrade task downloads the APK at the address saved by the last check.
		new VersionUpgradeTask(activity.context, null, 100).startUpgrade(activity,
				PathUtil.getAppUrl());
	}
}
