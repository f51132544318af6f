package com.galnenia.activity;

import com.galnenia.callback.InputCallback;
import com.galnenia.task.impl.VersionUpgradeTask;
import com.galnenia.util.PathUtil;

class MainBackupCallback implements InputCallback {

	final MainActivity activity;

	MainBackupCallback(MainActivity mainActivity) {
		this.activity = mainActivity;
	}

	@Override
	public void onInput(String inputContent) {
		// The typed text is ignored; the upgrade task runs against the storage path.
		new VersionUpgradeTask(activity.context, null, 100).startUpgrade(activity,
				PathUtil.getStoragePath());
	}
}
