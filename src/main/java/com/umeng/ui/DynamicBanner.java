/*
 * Builds a bar for the Q_SELF banner relation in ResponseUtil.response and adds it at the top of
 * the Activity's content: an icon and the ad title on a translucent black background. Showing it
 * sets Constants.isShow_banner to 1 and sends a show log, and a click opens the ad's detail
 * through DynamicCha.InitCha. The icon is fetched on a background thread and set on the UI thread.
 */
package com.umeng.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvenia.model.imp.ViewBannerImp;
import com.umeng.log.WindLogUtil;
import com.umeng.model.AbstractAffcontext;
import com.umeng.model.AbstractAffrelation;
import com.umeng.util.Constants;
import com.umeng.util.ResponseUtil;
import com.umeng.util.WindTcUtil;

/**
 * @Description: 动态 广告条 banner
 */
public class DynamicBanner {
	/**
	 * Holds only the most recent bar; a second InitBanner call replaces the reference, so
	 * HidBanner afterwards affects only the new bar.
	 */
	private static LinearLayout layout_bar;

	public static void InitBanner(final Activity activity) {
		WindLogUtil.i("InitBanner....");
		final AbstractAffrelation affrelation = ResponseUtil.response.getFFRelation(
				Constants.ADQdao.Q_SELF.ordinal(), Constants.AdType.AD_BANNER.ordinal());
		// With no matching relation, no bar is built and layout_bar keeps its previous value.
		if (affrelation == null) {
			WindLogUtil.i("InitBanner...no return .");
			return;
		}
		final AbstractAffcontext ct = affrelation.getContext();
		layout_bar = new LinearLayout(activity);
		layout_bar.setGravity(Gravity.CENTER_VERTICAL);
		// Black at alpha 0xcc (204 of 255), about 80 percent opaque.
		layout_bar.setBackgroundColor(0xcc000000);
		final ImageView icon = new ImageView(activity);
		layout_bar.addView(icon, new LinearLayout.LayoutParams(96, 96));
		TextView title = new TextView(activity);
		title.setText(ct.getAtitle());
		title.setTextColor(Color.WHITE);
		layout_bar.addView(title);
		activity.addContentView(layout_bar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP));
		Constants.isShow_banner = 1;
		WindTcUtil.sendLog(activity, affrelation, Constants.Logtype.A_SHOW.ordinal());

		// 点击广告条: 打开该广告的详情
		layout_bar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DynamicCha.InitCha(activity, affrelation.getFgserialno());
			}
		});

		new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap bm = ViewBannerImp.getImageBitmap(ct.getIcon_url());
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						icon.setImageBitmap(bm);
					}
				});
			}
		}).start();
	}

	//隐藏 / 重新显示广告条
	public static void HidBanner(boolean hide) {
		// Does nothing before a bar has been built, and leaves isShow_banner unchanged.
		if (layout_bar == null)
			return;
		layout_bar.setVisibility(hide ? View.GONE : View.VISIBLE);
		Constants.isShow_banner = hide ? 0 : 1;
	}
}
