package com.galnenia.constant;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.widget.BaseAdapter;

import com.galnenia.http.ProgressCallback;

import java.io.File;
import java.io.Serializable;

/**
 * A wrapper model of upload file object
 */
@SuppressLint("HandlerLeak")
public class UploadFile implements Serializable
{
	/**
	 * Progress fields are written from the listener and read by the adapter after each handler
	 * message.
	 */
	private static final long	serialVersionUID	= 1L;
	public String				parameterName;
	public File					file;
	// The handler, adapter and listener live only with the upload, so a note serializes without them.
	public transient ProgressCallback	listener;

	// upload progress percentage
	public int					progress			= 0;
	/**
	 * Built with the field initializers, so the handler binds to the constructing thread's Looper;
	 * create this object on a thread that has one.
	 */
	transient Handler			handler				= new UploadHandler(this);
	transient BaseAdapter		adapter;

	public UploadFile(String parameterName, File file, BaseAdapter adapter)
	{
		this.parameterName = parameterName;
		this.file = file;
		this.adapter = adapter;
		listener = new UploadProgressListener(this);
	}
}
