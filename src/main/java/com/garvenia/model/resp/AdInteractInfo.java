/*
 * Holds how a user can act on an ad, read from JSON: a landing page URL, a phone number, a
 * deeplink URL and a list of DetectInfo entries built from the thirdpartInfo array.
 */
package com.garvenia.model.resp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdInteractInfo {
	private String landingPageUrl;//   二级落地页  String
	private String phoneNumber;//号码 string
	private String deeplinkUrl;//intent String
	private List<DetectInfo> thirdpartInfo;
	
	public AdInteractInfo(JSONObject json) {
		try {
			// Each string lookup falls back to an empty string when the key is missing.
			landingPageUrl=JsonUtil.getJoString(json, "landingPageUrl");
			phoneNumber=JsonUtil.getJoString(json, "phoneNumber");
			deeplinkUrl=JsonUtil.getJoString(json, "deeplinkUrl");
			// Without a thirdpartInfo array the catch is reached before the list exists, so
			// getThirdpartInfo returns null; the three strings read above keep their values.
			JSONArray array = json.getJSONArray("thirdpartInfo");
			thirdpartInfo = new ArrayList<DetectInfo>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject jo = array.getJSONObject(i);
				DetectInfo model = new DetectInfo(jo);
				thirdpartInfo.add(model);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public List<DetectInfo> getThirdpartInfo() {
		return thirdpartInfo;
	}

	public void setThirdpartInfo(List<DetectInfo> thirdpartInfo) {
		this.thirdpartInfo = thirdpartInfo;
	}


	public String getLandingPageUrl() {
		return landingPageUrl;
	}

	public void setLandingPageUrl(String landingPageUrl) {
		this.landingPageUrl = landingPageUrl;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getDeeplinkUrl() {
		return deeplinkUrl;
	}

	public void setDeeplinkUrl(String deeplinkUrl) {
		this.deeplinkUrl = deeplinkUrl;
	}

	
	

}
