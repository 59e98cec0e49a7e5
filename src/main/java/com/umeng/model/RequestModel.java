/*
 * Collects the app's package name, version code and version name, plus an encoded user-info
 * string, from an Activity, adds caller-set numeric ids, and serialises everything as one JSON
 * object. Callers construct it, call initAsk to fill the package and user fields, set appid,
 * gserialno, fserialno and ltype as needed, then call getJsonStr.
 */
package com.umeng.model;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.umeng.log.WindLogUtil;
import com.umeng.util.Constants;

import org.json.JSONObject;

public class RequestModel {
	private String uinfo ;
	private String pkname;
	private int vcode;
	private String vname;
	private int appid;
	private int gserialno;
	private int fserialno;
	private Activity act;
	private   int ltype=0;
	
	
	
	
	public RequestModel(Activity act) {
		this.act = act;
		
	}
	/**
	 * Must run before getJsonStr, or pkname, vname and uinfo are still null and vcode is still 0.
	 */
	public void initAsk(){
		setPkgInfo();
		uinfo = Userinfo.getDeFaultUserinfo(act).getUserInfoSimple();
	}
	private void setPkgInfo(){
		try{
			PackageManager pm = act.getPackageManager();
			pm.getApplicationInfo(act.getPackageName(), 0);
			
			PackageInfo packageInfo = pm.getPackageInfo(act.getPackageName(), 0);
			vname = packageInfo.versionName;
			vcode = packageInfo.versionCode;
			pkname = packageInfo.packageName;
			// In test builds the real package name is read first and then replaced by a fixed one.
			if(Constants.IS_TEST){
				pkname = "com.wordtiger.cargame";
			}
		}
		catch (Exception e) {
			  // On failure the fields keep their earlier values, and initAsk still goes on to
			  // fetch uinfo.
			  WindLogUtil.e("getUMengName error  "+e.getMessage());
			  e.printStackTrace();
			 }
	}
	public String getJsonStr() {
		String jsonString="";
		try {
			JSONObject req = new JSONObject();
			// JSONObject.put with a null value removes the key, so a null pkname, vname or uinfo
			// is left out of the output instead of being written as null.
			req.put("pkname", this.pkname);
			req.put("vcode", this.vcode);
			req.put("vname", this.vname);
			req.put("appid", this.appid);
			req.put("gserialno", this.gserialno);
			req.put("fserialno", this.fserialno);
			req.put("uinfo", this.uinfo);
			req.put("ltype", this.ltype);
			// 转换为字符串
			jsonString = req.toString();
			

		} catch (Exception e) {

		}
		return jsonString;
	}

	public String getUinfo() {
		return uinfo;
	}
	public void setUinfo(String uinfo) {
		this.uinfo = uinfo;
	}
	public String getPkname() {
		return pkname;
	}
	public void setPkname(String pkname) {
		this.pkname = pkname;
	}
	public int getVcode() {
		return vcode;
	}
	public void setVcode(int vcode) {
		this.vcode = vcode;
	}
	public String getVname() {
		return vname;
	}
	public void setVname(String vname) {
		this.vname = vname;
	}
	public int getAppid() {
		return appid;
	}
	public void setAppid(int appid) {
		this.appid = appid;
	}
	public int getGserialno() {
		return gserialno;
	}
	public void setGserialno(int gserialno) {
		this.gserialno = gserialno;
	}
	public int getFserialno() {
		return fserialno;
	}
	public void setFserialno(int fserialno) {
		this.fserialno = fserialno;
	}


	public Activity getAct() {
		return act;
	}

	public void setAct(Activity act) {
		this.act = act;
	}

	public int getLtype() {
		return ltype;
	}

	public void setLtype(int ltype) {
		this.ltype = ltype;
	}
}
