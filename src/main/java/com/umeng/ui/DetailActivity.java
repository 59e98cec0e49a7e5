/*
 * Activity that shows one ad's detail by passing the intent's Constants.FFID extra to
 * DynamicCha.InitCha; when the extra is absent, 0 is passed.
 */
package com.umeng.ui;

import android.app.Activity;
import android.os.Bundle;

import com.umeng.util.Constants;

/**
 * @Description: 广告详情页, 显示 Constants.FFID 指定的广告
 */
public class DetailActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DynamicCha.InitCha(this, getIntent().getIntExtra(Constants.FFID, 0));
	}
}
