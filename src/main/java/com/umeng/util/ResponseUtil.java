package com.umeng.util;

import com.umeng.model.AbstractAffadhub;
import com.umeng.model.AbstractAffcontext;
import com.umeng.model.AbstractAffrelation;
import com.umeng.model.ResponseModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResponseUtil {
	public static ResponseModel response = null;
	private static ResponseUtil rutil = null;

	
	public static ResponseUtil getDefaultResponse() {
		return rutil;
	}
	public static ResponseUtil getDefaultResponse(String json) {
		if (rutil == null) {
			response = new ResponseModel();
			rutil = new ResponseUtil();
			rutil.ParseJson(json);
		}
		return rutil;
	}
	private void ParseJson(String json) {
		Parse(json);
	}

	void Parse(String json) {

		try {
			if (json.length()<1)
				return;
			JSONObject jo = null;
			JSONObject joitem = null;
			
			jo = new JSONObject(json);
			int	total = jo.getInt("total");
			response.setTotal(total);
			JSONArray   ja = jo.getJSONArray("rows");
			ArrayList<AbstractAffrelation> list=response.getRows();
			for (int i = 0; i < ja.length(); i++) {
				joitem = ja.getJSONObject(i);
				AbstractAffrelation af=new AbstractAffrelation();
				list.add(af);
				af.setAppid(joitem.getInt("appid"));
				af.setFgserialno(joitem.getInt("fgserialno"));
				af.setFserialno(joitem.getInt("fserialno"));
				af.setFtype(joitem.getInt("ftype"));
				af.setParea(joitem.getString("parea"));
				af.setDelaytime(joitem.getInt("delaytime"));
				af.setPtime(joitem.getString("ptime"));
				af.setPversion(joitem.getString("pversion"));
				af.setQudao(joitem.getInt("qudao")); 
				af.setSday(joitem.getString("sday"));
				af.setSts(joitem.getInt("sts"));
				af.setSversion(joitem.getString("sversion"));
				
				if (af.getQudao()==Constants.ADQdao.Q_SELF.ordinal()){
					
	          		JSONObject   jaContext = joitem.getJSONObject("context");
	          		if(jaContext!=null){
	          			AbstractAffcontext  contex=new AbstractAffcontext();
	          			af.setContext(contex);
	          			contex.setAtarget(jaContext.getInt("atarget"));
	          			contex.setAtargeturl(jaContext.getString("atargeturl"));
	          			contex.setAtitle(jaContext.getString("atitle"));
	          			contex.setAcontext(jaContext.getString("acontext"));
	          			contex.setDeeplinkurl(jaContext.getString("deeplinkurl")); 
	          			contex.setDetailpng_url(jaContext.getString("detailpng_url"));
	          			contex.setFtype(jaContext.getInt("ftype"));
	          			contex.setIcon_url(jaContext.getString("icon_url"));
	          			contex.setReporturl(jaContext.getString("reporturl"));
	          			contex.setSts(jaContext.getInt("sts"));
	          		}
	          		
				}
				else if(af.getQudao()==Constants.ADQdao.Q_HUB.ordinal())
				{
					JSONObject   ja1 = joitem.getJSONObject("cadhub");
					if(ja1!=null){
						AbstractAffadhub  hub=new AbstractAffadhub();
						af.setCadhub(hub);
						hub.setFserialno(ja1.getInt("fserialno")); 
						hub.setAppid(ja1.getString("appid"));
						hub.setSpaceid(ja1.getString("spaceid"));
						hub.setSdkurl(ja1.getString("sdkurl"));
						hub.setSts(ja1.getInt("sts"));
						hub.setFtype(ja1.getInt("ftype"));
					}
				}
			}
			response.initQudao();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	
}
