/*
 * One shared instance makes three server calls, each sent as a POST through BaseRequest: feedback
 * returns only status and message, the upload-token call returns the data's token field as text,
 * and the download-URL call parses the reply into the shared QiniuDownloadUrl instance.
 */
package com.galnenia.net;

import com.galnenia.entity.QiniuDownloadUrl;
import com.galnenia.task.TaskResult;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Interface of server
 */
public class ServerApi extends BaseRequest
{
	private static ServerApi	instance;

	private ServerApi()
	{
		
	}

	public static ServerApi getInstance()
	{
		if (instance == null)
		{
			instance = new ServerApi();
		}
		return instance;
	}

	public TaskResult addFeedback(String feedbackContent)
	{
		ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("back_content", feedbackContent));
		return request("addFeedBack", pairs, false);
	}
	
	public TaskResult getUploadToken(String filesize, String key, String foldername)
	{
		ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("filesize", filesize));
		pairs.add(new BasicNameValuePair("foldername", foldername));
		pairs.add(new BasicNameValuePair("key", key));
		// The token comes back as the string form of data.token; a reply without that field ends
		// as status -3.
		return requestRaw("getUploadToken", pairs, false, "token");
	}
	
	public TaskResult getDownloadUrl(String keyname)
	{
		ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("keyword", keyname));
		QiniuDownloadUrl downloadUrl = QiniuDownloadUrl.getInstance();
		// The empty child tag makes the parser read the whole data object.
		return requestParsed("getDownloadUrl", pairs, false, downloadUrl, "");
	}
}
