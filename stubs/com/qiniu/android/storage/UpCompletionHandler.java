// A stand-in for the cloud upload SDK's UpCompletionHandler: told the end of an upload.
package com.qiniu.android.storage;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

public interface UpCompletionHandler
{
	void complete(String key, ResponseInfo info, JSONObject response);
}
