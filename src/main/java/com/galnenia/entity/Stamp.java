/*
 * Pairs a timeSeconds count with a photo name and content text, read from JSON by the constructor
 * and written back to the same three keys by toString.
 */
package com.galnenia.entity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Stamp extends BaseEntity implements EntityParser, Serializable {
	private static final long serialVersionUID = 2888266748257706487L;
	public int timeSeconds;
	public String photoName;
	public String content;

	public Stamp() {

	}

	public Stamp(int timeSeconds, String photoName, String content) {
		this.timeSeconds = timeSeconds;
		this.photoName = photoName;
		this.content = content;
	}

	public Stamp(JSONObject jsonObject) {
		if (jsonObject != null) {
			// optInt yields 0 when the key is missing or not numeric, and optString yields "".
			this.timeSeconds = jsonObject.optInt("timeSeconds");
			this.photoName = jsonObject.optString("photoName");
			this.content = jsonObject.optString("content");
		}
	}

	@Override
	public BaseEntity parse(JSONObject jsonObject) {
		return fromJson(jsonObject);
	}

	public Stamp fromJson(JSONObject jsonObject) {
		return new Stamp(jsonObject);
	}

	@Override
	public String toString() {
		JSONObject stampJObject = new JSONObject();
		try {
			// timeSeconds is written as a JSON number, so a round trip through the JSON
			// constructor keeps it an int.
			stampJObject.put("timeSeconds", this.timeSeconds);
			stampJObject.put("photoName", this.photoName);
			stampJObject.put("content", this.content);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return stampJObject.toString();
	}
}
