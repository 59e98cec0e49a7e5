/*
 * Fires one third-party tracking GET request built from a URL template. The constructor captures
 * an id, a type string and four touch points. sendLog skips very short URLs, rewrites the rest
 * with ReplaceHong and passes the result to HubHttpUtil.getResultForHttpGet, printing and
 * swallowing protocol and I/O errors. The points are stored by reference, so changes the caller
 * makes to them later show up in the next rewrite.
 */
package com.garvenia.model.imp;

import android.graphics.Point;

import com.garvenia.util.HubHttpUtil;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

public class ThirdPartyUtil
{
	private String appid;

	private String type;

	private Point t_down = new Point();
	private Point t_up = new Point();
	private Point t_down_s = new Point();
	private Point t_up_s = new Point();

	public ThirdPartyUtil(String appid, String type, Point t_down, Point t_up, Point s_down,
			Point s_up)
	{
		this.appid = appid;
		this.type = type;
		this.t_down = t_down;
		this.t_up = t_up;
		this.t_down_s = s_down;
		this.t_up_s = s_up;
	}

	public void sendLog(String url)
	{
		// URLs shorter than five characters, including empty ones, are skipped without any
		// request; a null url throws NullPointerException here.
		if (url.length() >= 5)
		{
			String res_url = ReplaceHong(url);
			try
			{
				HubHttpUtil.getResultForHttpGet(res_url);
			}
			catch (ClientProtocolException e)
			{
				e.printStackTrace();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}

	private String ReplaceHong(String url)
	{
		String res_url = url;
		if (url.indexOf(".SCRN_CLK_PT_DOWN_X.") < 0)
		{
			res_url += "&appid=" + appid;
			res_url += "&type=" + type;
			res_url += "&ts=" + System.currentTimeMillis();
			return res_url;
		}
		/*
		 * 宏定义具体含义：
			
			"AD_CLK_PT_DOWN_X"：广告image点击区域原点击坐标x（down）
			
			"AD_CLK_PT_DOWN_Y""：广告image点击区域原点击坐标y（down）
			
			"AD_CLK_PT_UP_X"：广告image点击区域原点击坐标x（up）
			
			"AD_CLK_PT_UP_Y"：广告image点击区域原点击坐标y（up）
			
			"SCRN_CLK_PT_DOWN_X"：屏幕点击坐标x
			
			"SCRN_CLK_PT_DOWN_Y"：屏幕点击坐标y
			
			"SCRN_CLK_PT_UP_X"：屏幕点击坐标x
			
			"SCRN_CLK_PT_UP_Y"：屏幕点击坐标y
			
			"UTC_TS"：utc输出时间戳
		 */

		res_url = res_url.replace(".SCRN_CLK_PT_DOWN_X.", t_down.x + "");
		res_url = res_url.replace(".SCRN_CLK_PT_DOWN_Y.", t_down.y + "");
		res_url = res_url.replace(".SCRN_CLK_PT_UP_X.", t_up.x + "");
		res_url = res_url.replace(".SCRN_CLK_PT_UP_Y.", t_up.y + "");
		// The AD_ placeholders take the second pair of points, passed to the constructor as s_down
		// and s_up, while the SCRN_ ones take the first pair; replace substitutes every
		// occurrence.
		res_url = res_url.replace(".AD_CLK_PT_DOWN_X.", t_down_s.x + "");
		res_url = res_url.replace(".AD_CLK_PT_DOWN_Y.", t_down_s.y + "");
		res_url = res_url.replace(".AD_CLK_PT_UP_X.", t_up_s.x + "");
		res_url = res_url.replace(".AD_CLK_PT_UP_Y.", t_up_s.y + "");

		// The timestamp is read at rewrite time, so it marks when the log is sent, not when the
		// touch happened.
		res_url = res_url.replace(".UTC_TS.", System.currentTimeMillis() + "");
		return res_url;
	}
}
