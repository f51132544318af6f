/*
 * Contract for turning a JSONObject into a BaseEntity subtype.
 */
package com.galnenia.entity;

import org.json.JSONObject;

public interface EntityParser {
	public BaseEntity parse(JSONObject jsonObject);
}
