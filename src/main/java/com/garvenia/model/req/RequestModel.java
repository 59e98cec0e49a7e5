/*
 * Keeps the request parameters in static fields set by initRequest and serializes them into a JSON
 * string in getRequestObj. initRequest must run first; until then every field is null.
 */
package com.garvenia.model.req;

import android.content.Context;

import org.json.JSONObject;

/**
 * adhub 广告请求
 */
public class RequestModel {
	private static String pkgname;
	private static String appid;
	private static String spaceid;
	private static String version;

	public static void initRequest(Context context, String appId, String spaceId, String ver) {
		pkgname = context.getPackageName();
		appid = appId;
		spaceid = spaceId;
		version = ver;
	}

	public static String getRequestObj() throws Exception {
		JSONObject req = new JSONObject();
		req.put("pkgname", pkgname);
		req.put("appid", appid);
		req.put("spaceid", spaceid);
		req.put("version", version);
		return req.toString();
	}
}
