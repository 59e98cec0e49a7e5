/*
 * Holds the two logo image addresses of an ad response; both start as empty strings and are then
 * assigned from a JSON object through JsonUtil.getJoString.
 */
package com.garvenia.model.resp;

import org.json.JSONObject;

public class AdLogo {
	private String sourceUrl = ""; // 广告来源图标
	private String adLabelUrl = ""; // "广告"字样图标

	public AdLogo(JSONObject json) {
		sourceUrl = JsonUtil.getJoString(json, "sourceUrl");
		adLabelUrl = JsonUtil.getJoString(json, "adLabelUrl");
	}

	public String getSourceUrl() {
		return sourceUrl;
	}

	public String getAdLabelUrl() {
		return adLabelUrl;
	}
}
