/*
 * Sends requests through HttpURLConnection. API calls join the server base address with an API
 * name; GETs carry the pairs as a query string. POSTs send either a URL-encoded form or a
 * multipart body that streams one file with progress reports. Every path ends in send, which
 * returns an HttpResponse holding the open body stream for statuses below 400 and turns failures
 * into the app's four exception types.
 */
package com.galnenia.http;

import com.galnenia.constant.UploadFile;
import com.galnenia.exception.HttpRequestException;
import com.galnenia.exception.HttpResponseException;
import com.galnenia.exception.HttpTimeoutException;
import com.galnenia.exception.NetworkNotFoundException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.apache.http.NameValuePair;

/**
 * Requests to the app's server ({serverUrl}{apiName}) and plain downloads
 */
public class HttpClient
{
	/**
	 * In milliseconds: 15 s to connect and 30 s between reads. A lapse of either surfaces as
	 * HttpTimeoutException.
	 */
	private static final int	CONNECT_TIMEOUT	= 15000;
	private static final int	READ_TIMEOUT	= 30000;
	/**
	 * Separates multipart parts. Each part starts with "--" plus this value, and the body ends
	 * with it followed by "--".
	 */
	private static final String	BOUNDARY		= "----GalneniaFormBoundary";

	private String				serverUrl;

	public HttpClient(String serverUrl)
	{
		this.serverUrl = serverUrl;
	}

	public HttpResponse get(String apiName, ArrayList<NameValuePair> pairs) throws HttpTimeoutException,
			NetworkNotFoundException, HttpRequestException, HttpResponseException
	{
		// An empty list still leaves a trailing "?", so apiName "list" gives the server address
		// followed by "list?".
		return get(serverUrl + apiName + "?" + encode(pairs));
	}

	/**
	 * Form post, or multipart post with the file under its parameter name when one is given
	 */
	public HttpResponse post(String apiName, ArrayList<NameValuePair> pairs, UploadFile uploadFile)
			throws HttpTimeoutException, NetworkNotFoundException, HttpRequestException, HttpResponseException
	{
		// Without a file the form body is sent whole, with an empty tail and no progress callback.
		if (uploadFile == null)
			return send(serverUrl + apiName, "application/x-www-form-urlencoded; charset=UTF-8",
					encode(pairs).getBytes(StandardCharsets.UTF_8), null, new byte[0], null);
		// The head holds every text field as its own part, then the file part's headers. The file
		// bytes follow inside send, and the closing boundary is the tail.
		StringBuilder head = new StringBuilder();
		for (NameValuePair pair : pairs)
			head.append("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + pair.getName() + "\"\r\n\r\n"
					+ pair.getValue() + "\r\n");
		head.append("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + uploadFile.parameterName
				+ "\"; filename=\"" + uploadFile.file.getName()
				+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
		return send(serverUrl + apiName, "multipart/form-data; boundary=" + BOUNDARY,
				head.toString().getBytes(StandardCharsets.UTF_8), uploadFile.file,
				("\r\n--" + BOUNDARY + "--\r\n").getBytes(StandardCharsets.UTF_8), uploadFile.listener);
	}

	public HttpResponse get(String url) throws HttpTimeoutException, NetworkNotFoundException, HttpRequestException,
			HttpResponseException
	{
		return send(url, null, null, null, null, null);
	}

	public HttpResponse download(String url) throws HttpTimeoutException, NetworkNotFoundException,
			HttpRequestException, HttpResponseException
	{
		return get(url);
	}

	/**
	 * A GET when contentType is null, else a POST of head, the file's bytes (if any) and tail
	 */
	private HttpResponse send(String url, String contentType, byte[] head, File file, byte[] tail,
			ProgressCallback callback) throws HttpTimeoutException, NetworkNotFoundException, HttpRequestException,
			HttpResponseException
	{
		int status;
		HttpURLConnection connection;
		try
		{
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(CONNECT_TIMEOUT);
			connection.setReadTimeout(READ_TIMEOUT);
			if (contentType != null)
			{
				long fileSize = file == null ? 0 : file.length();
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", contentType);
				// The exact length is declared up front so the body streams without buffering, and
				// the bytes written must match it. For example, a 200-byte head, a 1000-byte file
				// and a 30-byte tail give 1230.
				connection.setFixedLengthStreamingMode(head.length + fileSize + tail.length);
				OutputStream output = connection.getOutputStream();
				output.write(head);
				if (file != null)
				{
					InputStream input = new FileInputStream(file);
					byte[] buffer = new byte[8192];
					long sent = 0;
					int count;
					while ((count = input.read(buffer)) != -1)
					{
						output.write(buffer, 0, count);
						sent += count;
						// Reports the bytes sent so far against the file size after each chunk of
						// at most 8192 bytes.
						if (callback != null)
							callback.onProgress(sent, fileSize);
					}
					input.close();
				}
				output.write(tail);
				output.close();
			}
			status = connection.getResponseCode();
			// Any status below 400 returns the connection's open stream, which the response now
			// owns, so the connection is left open. getContentLength is -1 when the server sends
			// no length.
			if (status < 400)
				return new HttpResponse(connection.getInputStream(), connection.getContentLength());
		}
		catch (SocketTimeoutException e)
		{
			// These three are IOException subclasses, so they are caught ahead of the general
			// IOException clause. Timeouts map to HttpTimeoutException; refused or unresolved
			// hosts map to NetworkNotFoundException.
			throw new HttpTimeoutException("网络连接超时，请稍后再试");
		}
		catch (ConnectException e)
		{
			throw new NetworkNotFoundException("无法连接服务器，请检查网络");
		}
		catch (UnknownHostException e)
		{
			throw new NetworkNotFoundException("无法连接服务器，请检查网络");
		}
		catch (IOException e)
		{
			// Any other I/O failure keeps its own message.
			throw new HttpRequestException("网络请求失败：" + e.getMessage());
		}
		// Reached only for status 400 or above. The body is not read, the connection is dropped,
		// and the status goes into the message.
		connection.disconnect();
		throw new HttpResponseException("服务器响应错误（" + status + "）");
	}

	/**
	 * Joins pairs as name=value separated by "&", each side URL-encoded in UTF-8. For example,
	 * [a=1, q="x y"] becomes "a=1&q=x+y", and an empty list gives "".
	 */
	private static String encode(ArrayList<NameValuePair> pairs)
	{
		StringBuilder builder = new StringBuilder();
		try
		{
			for (NameValuePair pair : pairs)
				builder.append(builder.length() == 0 ? "" : "&").append(URLEncoder.encode(pair.getName(), "UTF-8"))
						.append('=').append(URLEncoder.encode(pair.getValue(), "UTF-8"));
		}
		catch (IOException e)
		{
			// UTF-8 is always supported
		}
		return builder.toString();
	}
}
