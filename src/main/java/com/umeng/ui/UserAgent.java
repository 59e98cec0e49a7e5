/*
 * Reads the default WebView user agent string into a static field when constructed; on any
 * exception the field keeps its previous value.
 */
package com.umeng.ui;

import android.app.Activity;
import android.webkit.WebSettings;

import com.garvenia.model.imp.MyWebView;

/**
 * @Description: Get Default UserAgent
 */
public class UserAgent {

	public static String userAgent = "";

	public UserAgent(Activity act) {
		try {

			MyWebView wv = new MyWebView(act);

			WebSettings ws = wv.getSettings();
			userAgent = ws.getUserAgentString();
		} catch (Exception e) {

			e.printStackTrace();
		}

	}

}
