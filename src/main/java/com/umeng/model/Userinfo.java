/*
 * Lazily created process-wide singleton that reads the device id through TelephonyManager and
 * returns it as the Base64 of "imei=" followed by that id.
 */
package com.umeng.model;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Base64;

public class Userinfo {

	private String	uip;
	private String  imei;
	private String  mac;
	private String  phones;
	private String  uuid="";
	private String  androidid;
	private static Userinfo user=null;
	private Activity act;
	
	private  Userinfo( ) {
		super();
		this.imei ="";
	}
	public static Userinfo getDeFaultUserinfo(Activity act){
		// Keeps the Activity from the first call; later calls return the same instance and ignore
		// their act argument.
		if(user ==null){
			user = new Userinfo();
			user.act=act;
		}
		return user;
	}
	public String getUserInfoALL(){
		if(uuid!=null&&uuid.length()>0){
			
		}
		return "";
	}
	public String getUserInfoSimple(){
		if(imei == null ||imei.length()<1){
			TelephonyManager tm=(TelephonyManager)act.getSystemService(Context.TELEPHONY_SERVICE);
			imei = tm.getDeviceId();
		}
		String info = "imei="+imei;
		String infoB = Base64.encodeToString(info.getBytes(), Base64.DEFAULT);
		
		return infoB;
	}
}
