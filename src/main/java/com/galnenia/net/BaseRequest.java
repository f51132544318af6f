/*
 * Sends server calls as GET or POST through the app's shared HttpClient, logs each JSON reply and
 * fills a TaskResult. Whenever a reply is parsed its message is copied, and code 1 means success.
 * execute sets only the status, executeParsed turns the data object into an entity with an
 * EntityParser, and executeRaw returns it as a JSON string; the request methods are the same calls
 * without an upload file.
 */
package com.galnenia.net;

import android.content.Context;
import android.text.TextUtils;

import com.galnenia.app.AppApplication;
import com.galnenia.constant.UploadFile;
import com.galnenia.entity.EntityParser;
import com.galnenia.http.HttpClient;
import com.galnenia.task.TaskResult;
import com.galnenia.util.LogUtils;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * Base request for server
 */
public abstract class BaseRequest
{
	/**
	 * Taken from the application context when each request object is built.
	 */
	protected Context	context	= AppApplication.getAppContext();

	protected Context getContext()
	{
		return context;
	}

	public BaseRequest()
	{
		
	}

	/**
	 * Status 1 when code is 1, -1 for any other code, and -3 with the exception and its message if
	 * the call throws; a null JSON reply leaves the TaskResult as constructed. The upload file is
	 * sent only on POST.
	 */
	protected TaskResult execute(String apiName, ArrayList<NameValuePair> pairs, UploadFile uploadFile, boolean doGet)
	{
		TaskResult result = new TaskResult();
		try
		{
			JSONObject json = null;

			if (doGet)
				json = getHttpClient().get(apiName, pairs).getJson();
			else
				json = getHttpClient().post(apiName, pairs, uploadFile).getJson();

			if (json != null)
			{
				LogUtils.debug(apiName + " ========>\n" + json.toString());
				result.setMessage(json.optString("message", ""));
				if (json.optInt("code") == 1)
					result.setStatus(1);
				else
					result.setStatus(-1);
			}
		}
		catch (Exception e)
		{
			LogUtils.warnWithException(e.getMessage(), e);
			result.setStatus(-3);
			result.setException(e);
			result.setMessage(e.getMessage());
		}
		return result;
	}

	protected TaskResult executeParsed(String apiName, ArrayList<NameValuePair> pairs, UploadFile uploadFile,
			boolean doGet, EntityParser parser, String childTag)
	{
		TaskResult result = new TaskResult();
		try
		{
			JSONObject json = null;
			if (doGet)
				json = getHttpClient().get(apiName, pairs).getJson();
			else
				json = getHttpClient().post(apiName, pairs, uploadFile).getJson();
			if (json != null)
			{
				LogUtils.debug(apiName + " ========>\n" + json.toString());
				result.setMessage(json.optString("message", ""));
				if (json.optInt("code") == 1)
				{
					// Status -2 marks a success reply whose data object is missing or empty;
					// otherwise a non-empty childTag selects a nested object that the parser
					// receives instead of data.
					JSONObject data = json.optJSONObject("data");
					if (data == null || data.length() == 0)
						result.setStatus(-2);
					else
					{
						result.setStatus(1);
						if (TextUtils.isEmpty(childTag))
							result.setData(parser.parse(data));
						else
							result.setData(parser.parse(data.optJSONObject(childTag)));
					}
				}
				else
				{
					result.setStatus(-1);
				}
			}
		}
		catch (Exception e)
		{
			LogUtils.warnWithException(e.getMessage(), e);
			result.setStatus(-3);
			result.setException(e);
			result.setMessage(e.getMessage());
		}
		return result;
	}
	
	protected TaskResult executeRaw(String apiName, ArrayList<NameValuePair> pairs, UploadFile uploadFile,
			boolean doGet, String childTag)
	{
		TaskResult result = new TaskResult();
		try
		{
			JSONObject json = null;
			if (doGet)
				json = getHttpClient().get(apiName, pairs).getJson();
			else
				json = getHttpClient().post(apiName, pairs, uploadFile).getJson();
			if (json != null)
			{
				LogUtils.debug(apiName + " ========>\n" + json.toString());
				result.setMessage(json.optString("message", ""));
				if (json.optInt("code") == 1)
				{
					JSONObject data = json.optJSONObject("data");
					if (data == null || data.length() == 0)
						result.setStatus(-2);
					else {
						result.setStatus(1);
						// With a childTag the nested value is returned as text; if the tag is
						// absent, opt gives null, toString throws, and the result becomes status
						// -3.
						if (childTag == null || childTag.equals(""))
						{
							result.setData(data.toString());
						}
						else
						{
							result.setData(data.opt(childTag).toString());
						}
					}
				}
				else
				{
					result.setStatus(-1);
				}
			}
		}
		catch (Exception e)
		{
			LogUtils.warnWithException(e.getMessage(), e);
			result.setStatus(-3);
			result.setException(e);
			result.setMessage(e.getMessage());
		}
		return result;
	}

	/**
	 * These three helpers always pass a null upload file.
	 */
	protected TaskResult request(String apiName, ArrayList<NameValuePair> pairs, boolean doGet)
	{
		return execute(apiName, pairs, null, doGet);
	}

	protected TaskResult requestParsed(String apiName, ArrayList<NameValuePair> pairs, boolean doGet,
			EntityParser parser, String childTag)
	{
		return executeParsed(apiName, pairs, null, doGet, parser, childTag);
	}
	
	protected TaskResult requestRaw(String apiName, ArrayList<NameValuePair> pairs, boolean doGet, String childTag)
	{
		return executeRaw(apiName, pairs, null, doGet, childTag);
	}
	
	/**
	 * Looked up on every call, so requests use whichever client the application holds at that
	 * moment.
	 */
	protected HttpClient getHttpClient() {
		return AppApplication.getHttpClient();	
	}
}
