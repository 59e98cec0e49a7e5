/*
 * Typed lookups on a JSONObject that never throw: any exception is printed and a fixed default
 * comes back, an empty string for strings, -1 for ints and false for booleans.
 */
package com.garvenia.model.resp;

import org.json.JSONObject;

public class JsonUtil {

	public static String getJoString(JSONObject obj, String key) {
		String ret = "";
		try {
			ret = obj.getString(key);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	public static int getJoInt(JSONObject obj, String key) {
		int ret = -1;
		try {
			ret = obj.getInt(key);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	public static boolean getJoBool(JSONObject obj, String key) {
		boolean ret = false;
		try {
			ret = obj.getBoolean(key);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}

}
