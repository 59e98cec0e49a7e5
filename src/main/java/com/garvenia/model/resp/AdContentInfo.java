/*
 * Builds one content block of an ad response from JSON: render type, template, per-slot ad count
 * and a list of slots, each parsed from its own object by AdContentSlot.
 */
package com.garvenia.model.resp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdContentInfo {
	private String renderType; //String  渲染类型，与内容中的adcontentSlot对应
	private String template; //String  模板样式
	private int size; //广告数, int  size,每个slot包含的广告数
	private List<AdContentSlot> adcontentSlot; 
	
	public AdContentInfo(JSONObject json) {
		try {
			renderType=JsonUtil.getJoString(json, "renderType");
			template=JsonUtil.getJoString(json, "template");
			// A missing or non-integer size becomes -1, the JsonUtil default.
			size=JsonUtil.getJoInt(json, "size");
			// If adcontentSlot is absent, the exception reaches the catch before the list is
			// created, so getAdcontentSlot returns null, not an empty list; a failure inside the
			// loop keeps the slots added so far.
			JSONArray array = json.getJSONArray("adcontentSlot");
			adcontentSlot = new ArrayList<AdContentSlot>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject jo = array.getJSONObject(i);
				AdContentSlot model = new AdContentSlot(jo);
				adcontentSlot.add(model);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	public String getRenderType() {
		return renderType;
	}

	public void setRenderType(String renderType) {
		this.renderType = renderType;
	}
	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public List<AdContentSlot> getAdcontentSlot() {
		return adcontentSlot;
	}

	public void setAdcontentSlot(List<AdContentSlot> adcontentSlot) {
		this.adcontentSlot = adcontentSlot;
	}
	public String getTemplate() {
		return template;
	}

	public void setTemplate(String template) {
		this.template = template;
	}
}
