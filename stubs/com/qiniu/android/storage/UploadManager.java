// A stand-in for the cloud upload SDK's UploadManager: posts the file to the local server stand-in.
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class UploadManager
{
	/**
	 * This stub always posts to one fixed local address; the SDK picks upload hosts from its
	 * configuration and can retry on others.
	 */
	private static final String	UPLOAD_URL	= "http://127.0.0.1:8642/upload";
	private static final String	BOUNDARY	= "----UploadFormBoundary";

	/**
	 * Sends file, key, token and the options' params as multipart/form-data on a background thread;
	 * progress and completion are posted to the main looper.
	 */
	public void put(final File file, final String key, final String token, final UpCompletionHandler handler,
			final UploadOptions options)
	{
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		new Thread()
		{
			@Override
			public void run()
			{
				int status = -1;
				String error = null;
				JSONObject reply = null;
				try
				{
					StringBuilder head = new StringBuilder();
					appendField(head, "key", key);
					appendField(head, "token", token);
					// Null options make this line throw inside the try, so the upload ends as an
					// error; the SDK falls back to default options.
					for (Map.Entry<String, String> param : options.params.entrySet())
						appendField(head, param.getKey(), param.getValue());
					head.append("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
							+ file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
					byte[] headBytes = head.toString().getBytes(StandardCharsets.UTF_8);
					byte[] tailBytes = ("\r\n--" + BOUNDARY + "--\r\n").getBytes(StandardCharsets.UTF_8);
					final long total = file.length();

					HttpURLConnection connection = (HttpURLConnection) new URL(UPLOAD_URL).openConnection();
					connection.setDoOutput(true);
					connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
					connection.setFixedLengthStreamingMode(headBytes.length + total + tailBytes.length);
					OutputStream output = connection.getOutputStream();
					output.write(headBytes);
					InputStream input = new FileInputStream(file);
					byte[] buffer = new byte[8192];
					long sent = 0;
					int count;
					while ((count = input.read(buffer)) != -1)
					{
						output.write(buffer, 0, count);
						sent += count;
						final double percent = (double) sent / total;
						mainHandler.post(new Runnable()
						{
							@Override
							public void run()
							{
								options.progressHandler.progress(key, percent);
							}
						});
					}
					input.close();
					output.write(tailBytes);
					output.close();

					status = connection.getResponseCode();
					String body = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
					try
					{
						reply = new JSONObject(body);
					}
					catch (JSONException e)
					{
						error = "not a JSON reply: " + body;
					}
				}
				catch (Exception e)
				{
					error = e.toString();
				}
				final ResponseInfo info = new ResponseInfo(status, error);
				final JSONObject response = reply;
				mainHandler.post(new Runnable()
				{
					@Override
					public void run()
					{
						handler.complete(key, info, response);
					}
				});
			}
		}.start();
	}

	private static void appendField(StringBuilder head, String name, String value)
	{
		head.append("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + name + "\"\r\n\r\n" + value
				+ "\r\n");
	}
}
