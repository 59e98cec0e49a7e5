/*
 * Reads the ad network id, space id and parameter string from JSON into fields that start empty;
 * JsonUtil turns any missing key into an empty string, so a missing key never leaves one of the
 * three null.
 */
package com.garvenia.model.resp;

import org.json.JSONObject;

public class AdnetworkInfo {
	private String adnID = "";
	private String spaceID = "";
	private String adnParam = "";
	
	public AdnetworkInfo(JSONObject json) {
		try {
			adnID=JsonUtil.getJoString(json, "adnID");
			spaceID=JsonUtil.getJoString(json, "spaceID");
			adnParam=JsonUtil.getJoString(json, "adnParam");

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public String getAdnID() {
		return adnID;
	}
	public void setAdnID(String adnID) {
		this.adnID = adnID;
	}
	public String getSpaceID() {
		return spaceID;
	}
	public void setSpaceID(String spaceID) {
		this.spaceID = spaceID;
	}
	public String getAdnParam() {
		return adnParam;
	}
	public void setAdnParam(String adnParam) {
		this.adnParam = adnParam;
	}

}
