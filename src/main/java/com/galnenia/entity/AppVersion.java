/*
 * Reads version-info JSON into public fields and serves as an EntityParser through one lazily
 * created shared instance; each parse call returns a new AppVersion and leaves the shared one
 * empty.
 */
package com.galnenia.entity;

import com.galnenia.app.AppApplication;

import org.json.JSONObject;

public class AppVersion extends BaseEntity implements EntityParser {
	public String lastVersionNo;
	public String appUrl;
	public String forceVersionNo;
	public String updateTips;
	public int versionCode;

	private static AppVersion appVersion;

	public AppVersion() {

	}

	public AppVersion(JSONObject jsonObject) {
		if (jsonObject != null) {
			lastVersionNo = jsonObject.optString("lastVersionNo", "");
			appUrl = jsonObject.optString("appUrl", "");
			// Only a non-empty appUrl gets the server URL prefix, so a missing one stays ""
			// instead of becoming the bare server URL.
			if (appUrl.length() > 0) {
				appUrl = AppApplication.getInstance().getServerUrl() + appUrl;
			}
			forceVersionNo = jsonObject.optString("forceVersionNo", "1.0.0");
			updateTips = jsonObject.optString("updateTips", "");
		}
	}

	public static EntityParser getInstance() {
		if (appVersion == null) {
			appVersion = new AppVersion();
		}
		return appVersion;
	}

	@Override
	public BaseEntity parse(JSONObject jsonObject) {
		return fromJson(jsonObject);
	}

	public AppVersion fromJson(JSONObject jsonObject) {
		return new AppVersion(jsonObject);
	}
}
