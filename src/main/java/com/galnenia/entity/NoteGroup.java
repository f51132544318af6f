/*
 * Groups Note objects under a path and name with a selection flag, reading and writing JSON much
 * like Note.
 */
package com.galnenia.entity;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class NoteGroup extends BaseEntity implements EntityParser, Serializable {
	private static final long serialVersionUID = 1L;
	public String groupPath;
	public String groupName;
	public ArrayList<Note> notes = new ArrayList();
	public boolean isSelected;

	public NoteGroup() {

	}

	/**
	 * Keeps the caller's list itself, not a copy.
	 */
	public NoteGroup(String groupPath, String groupName, ArrayList notes) {
		this.groupPath = groupPath;
		this.groupName = groupName;
		this.notes = notes;
		this.isSelected = false;
	}

	/**
	 * Only path and name are read; notes stays the empty list from its initializer.
	 */
	public NoteGroup(JSONObject jsonObject) {
		if (jsonObject != null) {
			this.groupPath = jsonObject.optString("groupPath");
			this.groupName = jsonObject.optString("groupName");
		}
	}

	@Override
	public BaseEntity parse(JSONObject jsonObject) {
		return fromJson(jsonObject);
	}

	public NoteGroup fromJson(JSONObject jsonObject) {
		return new NoteGroup(jsonObject);
	}

	@Override
	public String toString() {
		JSONObject groupJObject = new JSONObject();
		try {
			groupJObject.put("groupName", this.groupName);
			groupJObject.put("groupPath", this.groupPath);
			// The list goes in as one string, not a JSON array: two notes give a value like
			// "[{...}, {...}]" built from each Note's toString.
			groupJObject.put("notes", this.notes.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return groupJObject.toString();
	}
}
