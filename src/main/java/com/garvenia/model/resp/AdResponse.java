/*
 * Parses one ad from JSON into its parts: external info, ad network details, a list of content
 * blocks, a logo and the interaction data. Each part is handed to its own model's constructor in a
 * fixed order, so an exception in the outer block leaves every later part unset.
 */
package com.garvenia.model.resp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdResponse{
	private String extInfo = ""; //String 外部参数
	private AdnetworkInfo adnInfo; //object   true   adnetwork信息  
	private List<AdContentInfo> contentInfo; //object   true   广告内容部分  
	private AdLogo adLogo;
	private AdInteractInfo interactInfo; //object   true   集合交互部分  
	
	public AdResponse(JSONObject json) {
		try {
			System.out.println("---AdResponse: ");
			extInfo=JsonUtil.getJoString(json, "extInfo");
			
			// The ad network block has its own try, so a missing or bad adnInfo leaves adnInfo
			// null while parsing continues.
			try{
				adnInfo = new AdnetworkInfo(json.getJSONObject("adnInfo"));
			}catch(Exception e1){
				e1.printStackTrace();
			}
			System.out.println("-------------------------------------contentInfo: ");
			// Unlike adnInfo, a missing contentInfo array jumps to the outer catch, leaving
			// contentInfo, adLogo and interactInfo all null.
			JSONArray array = json.getJSONArray("contentInfo");
			
			contentInfo = new ArrayList<AdContentInfo>();
			for (int i = 0; i < array.length(); i++) {
				System.out.println("--contentInfo: "+i);
				JSONObject jo = array.getJSONObject(i);
				AdContentInfo model = new AdContentInfo(jo);
				contentInfo.add(model);
			}
			
			adLogo= new AdLogo(json.getJSONObject("adLogo"));
			interactInfo= new AdInteractInfo(json.getJSONObject("interactInfo"));

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	public AdInteractInfo getInteractInfo() {
		return interactInfo;
	}
	public void setInteractInfo(AdInteractInfo interactInfo) {
		this.interactInfo = interactInfo;
	}
	public String getExtInfo() {
		return extInfo;
	}
	public void setExtInfo(String extInfo) {
		this.extInfo = extInfo;
	}
	public AdnetworkInfo getAdnInfo() {
		return adnInfo;
	}
	public void setAdnInfo(AdnetworkInfo adnInfo) {
		this.adnInfo = adnInfo;
	}
	public List<AdContentInfo> getContentInfo() {
		return contentInfo;
	}
	public void setContentInfo(List<AdContentInfo> contentInfo) {
		this.contentInfo = contentInfo;
	}
	public AdLogo getAdLogo() {
		return adLogo;
	}
	public void setAdLogo(AdLogo adLogo) {
		this.adLogo = adLogo;
	}

}
