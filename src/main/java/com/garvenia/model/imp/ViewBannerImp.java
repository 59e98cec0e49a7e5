/*
 * Shows an HTML banner ad over an activity and reports view and click events to third-party
 * tracking URLs. The constructor takes the first space info and stops unless it is a banner.
 * Otherwise it lays a transparent full-screen layer over the content, holding a banner box scaled
 * from a 1280-pixel-wide design. Only for the H5 render type does it load the template into a web
 * view and set up logos and closing. Touches record down and up points into four shared Point
 * fields that each later ThirdPartyUtil reads. View changes from other threads go through the
 * handler: codes 1 and 2 add logo images, 3 hides the layer, and any other code minus 10 triggers
 * a log.
 */
package com.garvenia.model.imp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.garvenia.model.req.EnumType;
import com.garvenia.model.resp.AdLogo;
import com.garvenia.model.resp.AdResponse;
import com.garvenia.model.resp.DetectInfo;
import com.garvenia.model.resp.HubResponseModel;
import com.garvenia.model.resp.SpaceInfo;
import com.umeng.log.WindLogUtil;
import com.umeng.ui.R;
import com.umeng.util.DownUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("SetJavaScriptEnabled")
public class ViewBannerImp
{
	private static final String DEFAULT_URL = "";

	private SpaceInfo spaceInfo;

	private String landingPageUrl;

	private Activity act;
	ImageView icon, icon_txt;
	Bitmap bm, bm_txt;
	private RelativeLayout top, rlMain0;
	private AdResponse ar;

	private List<DetectInfo> detlist;

	private int rendtype = -1;
	private Point t_down = new Point();
	private Point t_up = new Point();
	private Point t_down_s = new Point();
	private Point t_up_s = new Point();

	/**
	 * Handler's default constructor binds to the Looper of the thread building this object, so
	 * messages from the worker, timer and logging threads run their view changes there.
	 */
	private Handler handler = new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{
			switch (msg.what)
			{
			case 1:
				icon_txt = new ImageView(act);

				RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(30, 30);
				lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				lp1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				lp1.setMargins(10, 10, 10, 10);
				rlMain0.addView(icon_txt, lp1);
				icon_txt.setImageBitmap(bm_txt);
				break;
			case 2:
				icon = new ImageView(act);

				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(30, 30);
				lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				lp.setMargins(10, 0, 0, 0);
				lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				rlMain0.addView(icon, lp);
				icon.setImageBitmap(bm);
				break;
			case 3:
				top.removeAllViews();
				top.setVisibility(View.GONE);
				break;
			default:
				// Codes other than 1 to 3 are read as a log type offset by 10, e.g. what = 11
				// gives 11 - 10 = 1, the click type.
				sendLogOnHandle(msg.what - 10);
				break;
			}
		}
	};

	public ViewBannerImp(Activity act, HubResponseModel res)
	{
		WindLogUtil.i("ViewBannerImp...");
		this.spaceInfo = res.getSpaceInfo().get(0);
		this.act = act;
		this.ar = res.getAdResponse();

		// Non-banner spaces return before any view is created.
		if (spaceInfo.getAdpType() != MyWebView.HUB_AD_TYPE.ADP_BANNER.ordinal())
		{
			WindLogUtil.i("ViewBannerImp...return type:" + spaceInfo.getAdpType());
			return;
		}

		top = new RelativeLayout(act);
		top.setBackgroundColor(Color.YELLOW);
		top.setBackgroundColor(Color.TRANSPARENT);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		act.addContentView(top, lp);
		rlMain0 = new RelativeLayout(act);
		DisplayMetrics dm = new DisplayMetrics();
		act.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		float h = 100, w = 640;
		// On a 1080-pixel-wide screen sc = 1080 / 1280 = 0.84375, so the 640x100 design box
		// becomes 540x84 pixels after int truncation of 84.375.
		float sc = width / 1280f;
		h = h * sc;
		w = w * sc;
		RelativeLayout.LayoutParams lp11 = new RelativeLayout.LayoutParams((int) w, (int) h);
		lp11.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		lp11.addRule(RelativeLayout.CENTER_HORIZONTAL);
		top.addView(rlMain0, lp11);

		try
		{
			String rtype = ar.getContentInfo().get(0).getRenderType();
			WindLogUtil.i("rendtype=" + rendtype);
			// rendtype stays -1 if the content info is missing or not numeric, which leads to
			// removeAd below.
			rendtype = Integer.parseInt(rtype);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		if (rendtype == EnumType.RenderType.RENDER_H5.ordinal())
		{
			initWebView();
			initInfo(sc);
		}
		else
		{
			removeAd();//没有模板广告，不显示
		}
	}

	/**
	 * Landing URLs ending in ".apk" go to DownUtil.Down unless DownUtil.downIng is already set, in
	 * which case only a toast is shown. Any other URL goes to DownUtil.openView. In every case the
	 * banner is then hidden and click logs are sent.
	 */
	void ClickAd()
	{
		if (landingPageUrl.endsWith(".apk"))
		{
			try
			{
				if (!DownUtil.downIng)
				{
					DownUtil.downIng = true;
					DownUtil.Down(act, landingPageUrl);
				}
				else
				{
					Toast.makeText(act, "正在下载，请稍候...", Toast.LENGTH_LONG).show();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			DownUtil.openView(act, landingPageUrl);
		}
		removeAd();
		sendLog(LOG_TYPE.L_CLICK);

	}

	/**
	 * Hiding goes through the handler so that timer and worker threads never touch views directly.
	 */
	void removeAd()
	{
		Message msg = handler.obtainMessage();
		msg.what = 3;
		msg.sendToTarget();
	}

	private enum LOG_TYPE
	{
		L_VIEW,
		L_CLICK,
		L_CONVERT
	}

	/**
	 * Runs on a new thread because sendLogOnHandle performs blocking HTTP GETs; exceptions are
	 * printed.
	 */
	void sendLog(final LOG_TYPE lt)
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					sendLogOnHandle(lt.ordinal());
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Loops over every DetectInfo and sends its view or click URL, passing the space ID as appid
	 * and the type ordinal as type. Sends nothing while detlist is null, since only initWebView
	 * sets it. Runs on whichever thread calls it.
	 */
	void sendLogOnHandle(int lt)
	{
		WindLogUtil.i("----------------detlist::" + detlist);
		if (detlist != null)
		{
			String url;
			for (int i = 0; i < detlist.size(); i++)
			{
				DetectInfo dt = detlist.get(i);
				if (lt == LOG_TYPE.L_VIEW.ordinal())
				{
					url = dt.getViewUrl();
					// The shared Point fields are passed, so the coordinates are those of the
					// latest touch at the time ThirdPartyUtil rewrites the URL.
					ThirdPartyUtil tp = new ThirdPartyUtil(spaceInfo.getSpaceID(), LOG_TYPE.L_VIEW.ordinal() + "", t_down, t_up, t_down_s, t_up_s);
					tp.sendLog(url);
				}
				else if (lt == LOG_TYPE.L_CLICK.ordinal())
				{
					url = dt.getClickUrl();
					ThirdPartyUtil tp = new ThirdPartyUtil(spaceInfo.getSpaceID(), LOG_TYPE.L_CLICK.ordinal() + "", t_down, t_up, t_down_s, t_up_s);
					tp.sendLog(url);
				}
				else if (lt == LOG_TYPE.L_VIEW.ordinal())
				{
					url = dt.getConvertUrl();
					ThirdPartyUtil tp = new ThirdPartyUtil(spaceInfo.getSpaceID(), LOG_TYPE.L_VIEW.ordinal() + "", t_down, t_up, t_down_s, t_up_s);
					tp.sendLog(url);
				}
			}
		}
	}

	/**
	 * Fetches the two logo images on a worker thread and posts code 2 or 1 after each fetch; an
	 * empty URL skips that image. Then it either schedules removal or adds a close button sized by
	 * sc.
	 */
	void initInfo(float sc)
	{
		AdLogo logo = ar.getAdLogo();
		final String iconurl = logo.getSourceUrl();
		final String txturl = logo.getAdLabelUrl();
		new Thread(new Runnable()
		{
			public void run()
			{
				try
				{
					if (txturl.length() > 0)
					{
						// The label-URL image goes to bm, shown by code 2 at the bottom left; the
						// icon-URL image goes to bm_txt, shown by code 1 at the bottom right.
						bm = getImageBitmap(txturl);
						Message msg = handler.obtainMessage();
						msg.what = 2;
						msg.sendToTarget();
					}
					if (iconurl.length() > 0)
					{
						bm_txt = getImageBitmap(iconurl);
						Message msg = handler.obtainMessage();
						msg.what = 1;
						msg.sendToTarget();
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}).start();
		boolean close = spaceInfo.isAutoClose();
		WindLogUtil.i("spa.isAutoClose():" + close);
		if (close)
		{
			// The Timer calls removeAd on its own thread after getMaxTime() * 1000 ms, e.g. 5
			// gives 5000 ms.
			Timer timer = new Timer();
			timer.schedule(new TimerTask()
			{

				@Override
				public void run()
				{
					removeAd();
				}
			}, spaceInfo.getMaxTime() * 1000);

		}
		else
		{
			Button btnclose = new Button(act);
			btnclose.setBackgroundResource(R.drawable.interstitial_close_non_banner);
			btnclose.setText(R.string.close);
			btnclose.setTextColor(Color.WHITE);
			// At sc = 0.5 the text is 5 px and the button 15x15 px; the negative margins push it
			// partly past the box's top-right corner.
			btnclose.setTextSize(TypedValue.COMPLEX_UNIT_PX, 10 * sc);

			RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams((int) (30 * sc), (int) (30 * sc));
			lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			lp1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			lp1.setMargins(-20, -20, -10, -20);
			rlMain0.addView(btnclose, lp1);
			btnclose.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					removeAd();
				}
			});
		}
	}

	/**
	 * Blocking call, so it is only used from the worker thread. Returns null if any exception
	 * occurs or BitmapFactory cannot decode the stream.
	 */
	public static Bitmap getImageBitmap(String url)
	{
		URL imgUrl = null;
		Bitmap bitmap = null;
		try
		{
			imgUrl = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) imgUrl.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		}
		catch (MalformedURLException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Reads the template, the third-party list and the landing URL from the response. It then adds
	 * a MyWebView filling the banner box, loads the template as HTML with no base URL, and enables
	 * JavaScript and zoom. It sets detlist and landingPageUrl, which the logging and click
	 * handling later depend on.
	 */
	void initWebView()
	{
		String template = ar.getContentInfo().get(0).getTemplate();
		detlist = ar.getInteractInfo().getThirdpartInfo();
		landingPageUrl = ar.getInteractInfo().getLandingPageUrl();
		WindLogUtil.i("landingPageUrl:" + landingPageUrl);
		WebView webView = new MyWebView(act);
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		lp1.addRule(RelativeLayout.CENTER_IN_PARENT);
		rlMain0.addView(webView, lp1);
		WindLogUtil.i("WebViewImp...2");
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.loadDataWithBaseURL(null, template, "text/html", "utf-8", null);

		WebSettings webSettings = webView.getSettings();
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setJavaScriptEnabled(true);
		//启动缩放支持
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);
		WindLogUtil.i("rlMain0 set listener....");
		// Raw coordinates go to the screen points and getX/getY, relative to rlMain0, go to the s
		// points. Returning true consumes every event, and each ACTION_UP counts as a click.
		rlMain0.setOnTouchListener(new View.OnTouchListener()
		{
			public boolean onTouch(View v, MotionEvent event)
			{

				WindLogUtil.i("rlMain0.touch:" + event.getAction());
				switch (event.getAction())
				{
				case MotionEvent.ACTION_DOWN:
					t_down.x = (int) event.getRawX();
					t_down.y = (int) event.getRawY();
					t_down_s.x = (int) event.getX();
					t_down_s.y = (int) event.getY();
					break;
				case MotionEvent.ACTION_UP:
					t_up.x = (int) event.getRawX();
					t_up.y = (int) event.getRawY();
					t_up_s.x = (int) event.getX();
					t_up_s.y = (int) event.getY();
					ClickAd();
				default:
					break;
				}
				return true;
			}
		});

		// The view log is sent as soon as loading starts, not when the page finishes.
		sendLog(LOG_TYPE.L_VIEW);
	}
}
