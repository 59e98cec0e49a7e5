/*
 * Keeps the most recently parsed ad server reply in a static instance and hands out its ads in
 * rotation. Building from a JSON string replaces the shared instance; status, error fields and the
 * space list are parsed, and a static ready flag is raised once every space entry has been added.
 * getAdResponse then cycles through the ads of the first space.
 */
package com.garvenia.model.resp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HubResponseModel {

	private static HubResponseModel hubres = null;
	private static boolean isReady = false;
	private int adidx=0;
	private int status = 0;// number 状态
	private String errcode = "0";// string
	private String errmsg = "OK";// string
	private long ts = 0;// number 服务器时间戳
	List<SpaceInfo> spaceInfo;// object true 广告位

	public static HubResponseModel getDefaultResponseModel(String jsonstr) {
		hubres = new HubResponseModel(jsonstr);
		return hubres;

	}

	public static HubResponseModel getDefaultResponseModel() {
		return hubres;

	}

	private HubResponseModel(String json) {
		try {
			// If the text is not valid JSON, every field keeps its initial value and spaceInfo
			// stays null, so getAdResponse returns null.
			JSONObject obj = new JSONObject(json);
			status = JsonUtil.getJoInt(obj, "status");// number 状态
			errcode = JsonUtil.getJoString(obj, "errcode");// string
			errmsg = JsonUtil.getJoString(obj, "errmsg");
			
			JSONArray array = obj.getJSONArray("spaceInfo");
			spaceInfo = new ArrayList<SpaceInfo>();
			for (int i = 0; i < array.length(); i++) {
			JSONObject jo = array.getJSONObject(i);
			SpaceInfo model = new SpaceInfo(jo);
			spaceInfo.add(model);
			}
			isReady=true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	public AdResponse getAdResponse(){
		AdResponse response = null;
		
		if(spaceInfo==null||spaceInfo.size()<1)
			return null;
		SpaceInfo si = spaceInfo.get(0);
		List<AdResponse> list = si.getAdResponse();
		if(list==null||list.size()<1)return null;
		int total = list.size();
		// The modulo runs before the lookup, so the index stays in range even if the list has
		// shrunk: with 3 ads, successive calls use indexes 0, 1, 2, then adidx 3 becomes 0.
		adidx=adidx%total;
		response=list.get(adidx);
		adidx++;
		return response;
	}
	
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getErrcode() {
		return errcode;
	}

	public void setErrcode(String errcode) {
		this.errcode = errcode;
	}

	public String getErrmsg() {
		return errmsg;
	}

	public void setErrmsg(String errmsg) {
		this.errmsg = errmsg;
	}

	public long getTs() {
		return ts;
	}

	public void setTs(long ts) {
		this.ts = ts;
	}

	public List<SpaceInfo> getSpaceInfo() {
		return spaceInfo;
	}

	public void setSpaceInfo(List<SpaceInfo> spaceInfo) {
		this.spaceInfo = spaceInfo;
	}

	public static boolean isReady() {
		return isReady;
	}

	public static void setReady(boolean isReady) {
		HubResponseModel.isReady = isReady;
	}



}
