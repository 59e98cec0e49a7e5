/*
 * Carries the three third-party tracking addresses of an ad, for views, clicks and conversions,
 * each read by key from a JSON object with JsonUtil.getJoString and returned by its own getter.
 */
package com.garvenia.model.resp;

import org.json.JSONObject;

public class DetectInfo {
	private String viewUrl = ""; // 第三方浏览监测
	private String clickUrl = ""; // 第三方点击监测
	private String convertUrl = ""; // 第三方转化监测

	public DetectInfo(JSONObject json) {
		viewUrl = JsonUtil.getJoString(json, "viewUrl");
		clickUrl = JsonUtil.getJoString(json, "clickUrl");
		convertUrl = JsonUtil.getJoString(json, "convertUrl");
	}

	public String getViewUrl() {
		return viewUrl;
	}

	public String getClickUrl() {
		return clickUrl;
	}

	public String getConvertUrl() {
		return convertUrl;
	}
}
