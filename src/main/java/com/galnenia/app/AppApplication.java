/*
 * Holds process-wide state for the app. onCreate stores the Application as the shared context and
 * builds the one HttpClient against the server address from resources. The task observable already
 * exists from class load. The static getters hand these out; before onCreate runs, instance and
 * httpClient are null.
 */
package com.galnenia.app;

import android.app.Application;
import android.content.Context;

import com.galnenia.R;
import com.galnenia.entity.AppVersion;
import com.galnenia.http.HttpClient;
import com.galnenia.task.TaskObservable;

/**
 * The application: holds the shared HTTP client, the task observable and the last version info
 */
public class AppApplication extends Application
{
	/**
	 * Set elsewhere after a version check; the update dialog in ShareUtils and the update
	 * callbacks read it.
	 */
	public static AppVersion		appVersion;

	private static AppApplication	instance;
	private static HttpClient		httpClient;
	private static TaskObservable	taskObservable	= new TaskObservable();

	@Override
	public void onCreate()
	{
		super.onCreate();
		instance = this;
		httpClient = new HttpClient(getServerUrl());
	}

	public static AppApplication getInstance()
	{
		return instance;
	}

	public static Context getAppContext()
	{
		return instance;
	}

	public static Context getContext()
	{
		return instance;
	}

	public static HttpClient getHttpClient()
	{
		return httpClient;
	}

	public static TaskObservable getTaskObservable()
	{
		return taskObservable;
	}

	public String getServerUrl()
	{
		// The base address that HttpClient puts in front of every API name.
		return getString(R.string.server_address_formal);
	}
}
