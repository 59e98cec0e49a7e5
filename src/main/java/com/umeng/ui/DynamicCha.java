/*
 * Builds and shows an interstitial ad overlay on top of an activity's content. InitCha picks one
 * ad relation from the shared default response and records a show log. It then inflates a portrait
 * or landscape layout into a full-size container added over the activity and fills in the title,
 * subtitle and description. Two worker threads fetch the icon and background bitmaps and post
 * messages 1 and 2 to a handler that sets them on the image views. All state lives in static
 * fields guarded by Constants.isShow_cha, so InitCha must build the views before btnClickBack or
 * the button listeners use them.
 */
package com.umeng.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garvenia.model.imp.ViewBannerImp;
import com.umeng.log.WindLogUtil;
import com.umeng.model.AbstractAffcontext;
import com.umeng.model.AbstractAffrelation;
import com.umeng.model.ResponseModel;
import com.umeng.util.Constants;
import com.umeng.util.DownUtil;
import com.umeng.util.ResponseUtil;
import com.umeng.util.WindTcUtil;

/**
 * @Description: 动态 插屏Cha
 */
public class DynamicCha {
	/**
	 * Content of the selected ad, read by goTarget and by the image-loading threads after InitCha
	 * sets it.
	 */
	private static AbstractAffcontext adContent;
	/**
	 * Serial number of the ad being shown, passed to DetailActivity by goDetail; stays 0 until an
	 * ad has been found.
	 */
	private static int ff_id = 0;

	/**
	 * Relation chosen by InitCha, reused by goTarget when logging a click.
	 */
	private static AbstractAffrelation affrelation = null;
	private static Bitmap iconBitmap;// 广告图标
	private static Bitmap backgroundBitmap = null; // 背景图片
	/**
	 * Activity the overlay is attached to; the close listener and goTarget use it as their
	 * context.
	 */
	private static Activity act;

	private static ImageView ad_icon;// 广告图标
	private static ImageView ad_bg; // 背景图片
	private static TextView describe;// 描述信息
	private static Button ad_install;
	private static RelativeLayout rlMain0;
	private static LinearLayout layout_2;
	private static ImageView imgclose;

	private static TextView title_sub;
	private static TextView title;


	/**
	 * Returns true only when an overlay was showing and has now been hidden; otherwise no view is
	 * touched. Views are hidden with GONE, not removed, so each later InitCha adds a new container
	 * on top.
	 */
	public static boolean btnClickBack(Activity activity) {
		boolean back=false;
		WindLogUtil.i("cha.btnClickBack");
		if(Constants.isShow_cha){
			WindLogUtil.i("cha.close");
			rlMain0.setVisibility(View.GONE);
			layout_2.setVisibility(View.GONE);
			// Clearing the flag lets the next InitCha build a fresh overlay instead of returning
			// early.
			Constants.isShow_cha = false;
			back=true;
		}
		return  back;
	}

	/**
	 * Any exception from starting DetailActivity is logged and swallowed, so the caller never sees
	 * a failure.
	 */
	public static void goDetail(Activity activity) {
		try {
			Intent localIntent = new Intent(activity, DetailActivity.class);
			localIntent.putExtra(Constants.FFID, ff_id);
			activity.startActivity(localIntent);
		} catch (Exception ex) {
			WindLogUtil.e("", ex);
		}
	}

	/**
	 * Shows at most one overlay at a time: if the flag is already set, nothing happens. With ffid
	 * > 0 the banner with that id is looked up; otherwise an interstitial ad is tried first, then
	 * any banner. If no relation is found, no view is created and the flag stays false.
	 */
	public static void InitCha(final Activity activity, int ffid) {
		act = activity;
		if(Constants.isShow_cha){
			WindLogUtil.i("InitCha....isshow return");
		}else {

			WindLogUtil.i("InitCha....");
			// Fills ResponseUtil.response with the default response before it is read on the next
			// line.
			ResponseUtil.getDefaultResponse();
			ResponseModel model = ResponseUtil.response;
			WindLogUtil.i("DetailActivity.ffid=" + ffid);

			if (ffid > 0) {
				WindLogUtil.i("DetailActivity.aa.getfrom banner");
				affrelation = model.getFFRelation(Constants.ADQdao.Q_SELF.ordinal(),
						Constants.AdType.AD_BANNER.ordinal(), ffid);
			} else {
				WindLogUtil.i("DetailActivity.getTotal=" + model.getTotal());
				affrelation = model.getFFRelation(Constants.ADQdao.Q_SELF.ordinal(),
						Constants.AdType.AD_CHA.ordinal());
				if (affrelation == null) {
					affrelation = model.getFFRelation(Constants.ADQdao.Q_SELF.ordinal(),
							Constants.AdType.AD_BANNER.ordinal());
				}

			}

			WindLogUtil.i("DetailActivity.affrelation=" + affrelation);

			if (affrelation != null) {
				WindTcUtil.sendLog(act, affrelation,
						Constants.Logtype.A_SHOW.ordinal());
				// The flag is set before the views are built, so a second call made while this one
				// runs returns early.
				Constants.isShow_cha = true;

				adContent = affrelation.getContext();
				ff_id = affrelation.getFgserialno();

				rlMain0 = new RelativeLayout(act);
				RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				lp1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				lp1.addRule(RelativeLayout.CENTER_HORIZONTAL);

				act.addContentView(rlMain0, lp1);

				LayoutInflater mInflater = activity.getLayoutInflater();
				View contentView=null;
				// The layout is chosen once from the orientation at call time; a later rotation
				// does not reinflate it.
				if (act.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					contentView = mInflater.inflate(R.layout.app_detail_land, null);
				}
				else
				{
					contentView = mInflater.inflate(R.layout.app_detail, null);
				}


				layout_2= (LinearLayout) contentView.findViewById(R.id.lin_all);
				WindLogUtil.i("InitCha. layout="+layout_2);
				LinearLayout.LayoutParams lp11 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// Only the lin_all subtree is moved into the container, which works because
				// contentView was inflated with no parent.
				rlMain0.addView(layout_2, lp11);

				// text before "@" is the subtitle, text after it the description
				String dc = adContent.getAcontext();
				int pos = dc.indexOf("@");
				String subtitlestr=dc;
				String desc=dc;
				// The split happens only when "@" is past the first character. Example: "Sub@Long
				// text" gives pos 3, subtitle "Sub" and description "Long text". "Plain" (pos -1)
				// or "@x" (pos 0) leave both fields as the whole string.
				if (pos > 0) {
					subtitlestr = dc.substring(0, pos);
				}
				if (pos > 0) {
					desc= desc.substring(pos + 1);
				}
				WindLogUtil.i("desc="+desc);

				title = (TextView)  contentView.findViewById(R.id.ad_title);
				title_sub = (TextView)  contentView.findViewById(R.id.ad_sub_title);
				describe= (TextView)  contentView.findViewById(R.id.ad_description);
				ad_icon = (ImageView)  contentView.findViewById(R.id.ad_icon);
				ad_bg = (ImageView)  contentView.findViewById(R.id.hb);

				ad_install = (Button)  contentView.findViewById(R.id.ad_install);
				ad_install.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						goTarget();
					}
				});

				imgclose= (ImageView)  contentView.findViewById(R.id.img_close);
				imgclose.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						 btnClickBack(act);
					}
				});


				title.setText(adContent.getAtitle());
				describe.setText(desc);
				title_sub.setText(subtitlestr);

				// The download runs off the main thread, and the view is only set later in the
				// handler, on the handler's thread. On an exception no message is sent and the
				// icon keeps its inflated image.
				new Thread(new Runnable() {

					@Override
					public void run() {
						try {

							iconBitmap = ViewBannerImp
									.getImageBitmap(adContent.getIcon_url());
							Message msg = handler.obtainMessage();
							msg.what = 1;
							msg.sendToTarget();
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}).start();


				// Same pattern for the background picture, sent as message 2; the two threads may
				// finish in either order.
				new Thread(new Runnable() {

					@Override
					public void run() {
						try {

							backgroundBitmap = ViewBannerImp
									.getImageBitmap(adContent
											.getDetailpng_url());
							Message msg = handler.obtainMessage();
							msg.what = 2;
							msg.sendToTarget();
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}).start();


				WindLogUtil.i("InitCha....end");
			} else {
				WindLogUtil.i("InitDetail...no return .");
			}
		}

	}

	/**
	 * An APK target starts a download unless DownUtil.downIng shows one is already running; in
	 * that case a long toast is shown and no click is logged. A web target logs the click and
	 * opens the URL. Any other target value does nothing.
	 */
	private static void goTarget() {
		if (adContent.getAtarget() == Constants.TargetType.TR_APK.ordinal()) {
			try {
				if (!DownUtil.downIng) {
					WindTcUtil.sendLog(act, affrelation,
							Constants.Logtype.A_CLICK.ordinal());
					// The flag is set before the download starts, so a second tap while it runs
					// only shows the toast.
					DownUtil.downIng = true;
					DownUtil.Down(act, adContent.getAtargeturl());
				} else {
					Toast.makeText(act, "正在下载，请稍候...", Toast.LENGTH_LONG)
							.show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (adContent.getAtarget() == Constants.TargetType.TR_WEB.ordinal()) {
			WindTcUtil.sendLog(act, affrelation, Constants.Logtype.A_CLICK.ordinal());
			DownUtil.openView(act, adContent.getAtargeturl());
		}
	}
	
	/**
	 * The no-argument Handler binds to the looper of the thread that first initialises this class.
	 * That thread must have a looper.
	 */
	private static Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// Code 1 sets the icon and code 2 the background; any other code is ignored.
			switch (msg.what) {
			case 1:
				ad_icon.setImageBitmap(iconBitmap);
				break;
			case 2:
				ad_bg.setImageBitmap(backgroundBitmap);
				break;
			default:
				break;
			}
		}
	};

}
