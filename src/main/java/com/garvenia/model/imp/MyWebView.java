/*
 * A WebView for H5 templates whose onTouchEvent always returns false, so it consumes no touch and
 * the event goes back to the parent view.
 */
package com.garvenia.model.imp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * 展示H5模板的WebView: 不处理触摸, 交给父布局(rlMain0)记录点击坐标
 */
public class MyWebView extends WebView
{
	public enum HUB_AD_TYPE
	{
		ADP_BANNER,
		ADP_TABLE
	}

	public MyWebView(Context context)
	{
		super(context);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		return false;
	}
}
