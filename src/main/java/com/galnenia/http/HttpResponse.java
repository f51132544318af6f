/*
 * Wraps an open response stream and its length in an Apache BasicHttpEntity and gives the body out
 * either raw or as parsed JSON. The package-private constructor means only the http package builds
 * one.
 */
package com.galnenia.http;

import com.galnenia.exception.HttpResponseException;

import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Body of a server answer
 */
public class HttpResponse
{
	private BasicHttpEntity	entity	= new BasicHttpEntity();

	HttpResponse(InputStream content, long contentLength)
	{
		entity.setContent(content);
		entity.setContentLength(contentLength);
	}

	public HttpEntity getEntity()
	{
		return entity;
	}

	public InputStream getInputStream()
	{
		return entity.getContent();
	}

	/**
	 * Reads the whole body as a JSON object
	 */
	public JSONObject getJson() throws HttpResponseException
	{
		try
		{
			// Reads the stream to its end, so the body can be taken only once. The entity has no
			// content type set, so UTF-8 is the charset used.
			return new JSONObject(EntityUtils.toString(entity, "UTF-8"));
		}
		catch (Exception e)
		{
			throw new HttpResponseException("服务器返回的数据有误", e);
		}
	}
}
