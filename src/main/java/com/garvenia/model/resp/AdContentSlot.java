/*
 * Response type built from a JSON object.
 */
package com.garvenia.model.resp;

import org.json.JSONObject;

public class AdContentSlot {

	public AdContentSlot(JSONObject json) {
	}
}
