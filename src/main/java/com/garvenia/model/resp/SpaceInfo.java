/*
 * Parses one ad space from JSON: its id, type, auto-close flag and display seconds, plus a list
 * holding one AdResponse for each element of the adResponse array.
 */
package com.garvenia.model.resp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SpaceInfo {
	private String spaceID = ""; // 广告位ID
	private int adpType; // 广告位类型, 对应 MyWebView.HUB_AD_TYPE
	private boolean autoClose; // 是否自动关闭
	private int maxTime; // 自动关闭前的展示秒数
	private List<AdResponse> adResponse;

	public SpaceInfo(JSONObject json) {
		try {
			spaceID = JsonUtil.getJoString(json, "spaceID");
			adpType = JsonUtil.getJoInt(json, "adpType");
			autoClose = JsonUtil.getJoBool(json, "autoClose");
			maxTime = JsonUtil.getJoInt(json, "maxTime");
			// getJSONArray throws when the key is absent or is not an array, so the catch below
			// leaves adResponse null.
			JSONArray array = json.getJSONArray("adResponse");
			adResponse = new ArrayList<AdResponse>();
			for (int i = 0; i < array.length(); i++) {
				adResponse.add(new AdResponse(array.getJSONObject(i)));
			}
		} catch (Exception ex) {
			// Failures are only printed, so a half-read object is kept: fields set before the
			// error keep their values, and a failing element leaves the list partly filled.
			ex.printStackTrace();
		}
	}

	public String getSpaceID() {
		return spaceID;
	}

	public int getAdpType() {
		return adpType;
	}

	public boolean isAutoClose() {
		return autoClose;
	}

	public int getMaxTime() {
		return maxTime;
	}

	public List<AdResponse> getAdResponse() {
		return adResponse;
	}
}
