/*
 * Holds a note's path, group and name, read from JSON by the constructor and written back by
 * toString; progress, uploadFile and isChecking stay out of that JSON.
 */
package com.galnenia.entity;

import com.galnenia.constant.UploadFile;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Note extends BaseEntity implements EntityParser, Serializable {
	private static final long serialVersionUID = 1L;
	public String notePath;
	public String groupName;
	public String noteName;
	//上传状态
	public int progress;
	//上传文件
	public UploadFile uploadFile;
	//检测状态
	public boolean isChecking;

	public Note() {

	}

	public Note(String notePath, String groupName, String noteName) {
		this.notePath = notePath;
		this.groupName = groupName;
		this.noteName = noteName;
	}

	/**
	 * optString without a default gives "" for a missing key, while a null object leaves all three
	 * fields null.
	 */
	public Note(JSONObject jsonObject) {
		if (jsonObject != null) {
			this.notePath = jsonObject.optString("notePath");
			this.groupName = jsonObject.optString("groupName");
			this.noteName = jsonObject.optString("noteName");
		}
	}

	@Override
	public BaseEntity parse(JSONObject jsonObject) {
		return fromJson(jsonObject);
	}

	public Note fromJson(JSONObject jsonObject) {
		return new Note(jsonObject);
	}

	@Override
	public String toString() {
		// A null field is left out of the output, since put with a null value removes the key.
		JSONObject noteJObject = new JSONObject();
		try {
			noteJObject.put("notePath", this.notePath);
			noteJObject.put("groupName", this.groupName);
			noteJObject.put("noteName", this.noteName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return noteJObject.toString();
	}
}
