/*
 * Holds a url, filename and keyword parsed from JSON, with toString writing the same three keys
 * back; a lazily created shared empty instance acts as the parser, and each parse returns a new
 * object.
 */
package com.galnenia.entity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class QiniuDownloadUrl extends BaseEntity implements EntityParser, Serializable {
	private static final long serialVersionUID = 1L;
	public String url;
	public String filename;
	public String keyword;

	private static QiniuDownloadUrl qiniuDownloadUrl;

	public QiniuDownloadUrl() {

	}

	/**
	 * Missing keys become "", while a null object leaves all three fields null.
	 */
	public QiniuDownloadUrl(JSONObject jsonObject) {
		if (jsonObject != null) {
			this.url = jsonObject.optString("url", "");
			this.filename = jsonObject.optString("filename", "");
			this.keyword = jsonObject.optString("keyword", "");
		}
	}

	/**
	 * Created on the first call and returned on every later one; it stays empty, as parse never
	 * writes to it.
	 */
	public static QiniuDownloadUrl getInstance() {
		if (qiniuDownloadUrl == null) {
			qiniuDownloadUrl = new QiniuDownloadUrl();
		}
		return qiniuDownloadUrl;
	}

	@Override
	public BaseEntity parse(JSONObject jsonObject) {
		return fromJson(jsonObject);
	}

	public QiniuDownloadUrl fromJson(JSONObject jsonObject) {
		return new QiniuDownloadUrl(jsonObject);
	}

	@Override
	public String toString() {
		JSONObject qiniuJObject = new JSONObject();
		try {
			qiniuJObject.put("url", this.url);
			qiniuJObject.put("filename", this.filename);
			qiniuJObject.put("keyword", this.keyword);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return qiniuJObject.toString();
	}
}
