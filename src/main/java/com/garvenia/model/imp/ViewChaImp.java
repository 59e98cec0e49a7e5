/*
 * Shows a full-screen overlay with an HTML ad for a table-type ad space, and tracks its views and
 * clicks. The constructor builds the static overlay `top` and a scaled inner box. Only for the H5
 * render type does it then call initWebView and initInfo; any other render type hides the overlay
 * at once. The touch listener writes down and up points into shared Point fields, which
 * sendLogOnHandle passes with each third-party log. Every close path posts message 3 to
 * handler_gone, and image downloads post back to handler to add the logo views.
 */
package com.garvenia.model.imp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.Toast;

import com.garvenia.model.imp.MyWebView.HUB_AD_TYPE;
import com.garvenia.model.req.EnumType.RenderType;
import com.garvenia.model.resp.AdLogo;
import com.garvenia.model.resp.AdResponse;
import com.garvenia.model.resp.DetectInfo;
import com.garvenia.model.resp.HubResponseModel;
import com.garvenia.model.resp.SpaceInfo;
import com.umeng.log.WindLogUtil;
import com.umeng.ui.R;
import com.umeng.util.Constants;
import com.umeng.util.DownUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("SetJavaScriptEnabled")
public class ViewChaImp {
	private AdResponse ar;
	private Activity act;
	private SpaceInfo spaceInfo;
	/**
	 * Stays -1 when the render type cannot be parsed, which fails the H5 check and hides the
	 * overlay.
	 */
	private int rendtype = -1;
	private WebView webView;
	private static final String DEFAULT_URL = "";
	private List<DetectInfo> detlist;
	private String landingPageUrl;
	private RelativeLayout rlMain0;
	ImageView icon;
	ImageView icon_txt;
	Bitmap bm, bm_txt;
	/**
	 * Static so that the static removeAd and handler_gone can reach it; each instance that passes
	 * the type check replaces it, so removal only affects the latest overlay.
	 */
	private static RelativeLayout top;

	/**
	 * Raw (screen) and view-local coordinates of the last touch down and up, written by the touch
	 * listener and sent with every third-party log.
	 */
	Point t_down = new Point();
	Point t_up = new Point();
	Point t_down_s = new Point();
	Point t_up_s = new Point();
	/**
	 * Runs on the looper of the thread that creates this object, so background threads post here
	 * instead of touching views. Codes 1 and 2 add the logo images and 3 hides the overlay. Any
	 * other code minus 10 is a log type, e.g. 11 becomes 1, the click log.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			
			switch (msg.what) {

			case 1: {

				// Shows bm_txt, which initInfo fills from the logo source URL, at a fixed 40x40
				// pixels in the bottom right, not scaled by sc.
				icon_txt = new ImageView(act);

				LayoutParams lp1 = new LayoutParams(40, 40);

				lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				lp1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				lp1.setMargins(20, 10, 10, 10);

				rlMain0.addView(icon_txt, lp1);
				icon_txt.setImageBitmap(bm_txt);

			}
				break;
			case 2: {

				// Shows bm, which initInfo fills from the ad label URL, at 60x60 in the bottom
				// left.
				icon = new ImageView(act);
				LayoutParams lp1 = new LayoutParams(60, 60);

				lp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				lp1.setMargins(10, 0, 0, 0);
				lp1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				rlMain0.addView(icon, lp1);
				icon.setImageBitmap(bm);

			}

				break;
			
			case 3:
				// Unlike handler_gone, this leaves Constants.isViewChaShow unchanged.
				top.removeAllViews();
				top.setVisibility(View.GONE);
					break;
			default:

				sendLogOnHandle(msg.what - 10);

				break;
			}

		}
	};
	/**
	 * Static handler that every close path reaches through removeAd, so a Timer thread can request
	 * removal without touching views; exceptions while clearing are ignored.
	 */
	@SuppressLint("HandlerLeak")
	private static Handler handler_gone = new Handler() {

		public void handleMessage(Message msg) {

			switch (msg.what) {

			
			case 3:
				// top is null if no overlay was ever built, e.g. when the space type check
				// returned early.
				if( top != null ){
					try{
						
						top.removeAllViews();
						top.setVisibility(RelativeLayout.GONE);
						Constants.isViewChaShow = false;
					}catch( Exception e ){
					}
				}
					break;
			default:

				break;
			}

		}
	};
	/**
	 * Ordinals 0, 1 and 2 are the log type codes passed to sendLogOnHandle and ThirdPartyUtil.
	 */
	private enum LOG_TYPE {
		/** 浏览 */
		L_VIEW,
		/** 点击 */
		L_CLICK,
		/** 转化 */
		L_CONVERT

	}

	public ViewChaImp(Activity activity, final HubResponseModel res) {
		
		WindLogUtil.i("ViewChaImp...");
		// Only the first space info is used; an empty list throws here.
		spaceInfo = res.getSpaceInfo().get(0);
		act = activity;
		ar = res.getAdResponse();

		// Non-table spaces return before any view is built, leaving top and the fields below
		// untouched.
		if (spaceInfo.getAdpType() != HUB_AD_TYPE.ADP_TABLE.ordinal()) {
			WindLogUtil.i("ViewChaImp...return type:"+spaceInfo.getAdpType());
			return;
		}
		
		top = new RelativeLayout(act);
		top.setBackgroundColor(Color.YELLOW);
		top.setBackgroundColor(Color.TRANSPARENT);
		LayoutParams lp1 = new LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		act.addContentView(top, lp1);
		rlMain0 = new RelativeLayout(act);
		DisplayMetrics dm = new DisplayMetrics();
		// 取得窗口属性
		act.getWindowManager().getDefaultDisplay().getMetrics( dm);

		// Reference widths are 1280 in landscape and 728 in portrait.
		float allwidth =1280;
		
		if( act.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ){
			allwidth = 728;
		}
		int width = dm.widthPixels;
		// Scale the 600x500 ad box to the screen width
		float sc = width/allwidth;

		// Example: a portrait screen 1092 px wide gives sc = 1.5, so the box is 900x750; a
		// landscape screen 1920 px wide also gives 1.5.
		float h = 500;
		float w = 600;
		
		h = h*sc;
		w = w*sc;
		
		LayoutParams lp11 = new LayoutParams( (int) w, (int)h);

		lp11.addRule( RelativeLayout.CENTER_IN_PARENT);
		top.addView(rlMain0,lp11);

		try {
			String rtype = ar.getContentInfo().get(0)
					.getRenderType();
			
			System.out.println("rendtype="+rendtype );
			
			// A non-numeric value throws and is caught, which keeps rendtype at -1.
			rendtype = Integer.parseInt(rtype);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		if (rendtype == RenderType.RENDER_H5.ordinal()) {
			initWebView();
			Constants.isViewChaShow = true;
			initInfo(sc);
		} else {
			removeAd();
		}
	}

	/**
	 * Loads the ad's HTML template into a MyWebView that fills the box. It also reads the tracking
	 * list and landing URL used by ClickAd and sendLogOnHandle, then sends the view log once.
	 */
	void initWebView() {
		String template = ar.getContentInfo().get(0)
				.getTemplate();
		detlist = ar.getInteractInfo()
				.getThirdpartInfo();
		landingPageUrl = ar.getInteractInfo()
				.getLandingPageUrl();

		
		System.out.println("landingPageUrl:"+landingPageUrl);

		webView = new MyWebView(act);

		LayoutParams lp1 = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		lp1.addRule( RelativeLayout.CENTER_IN_PARENT);
		rlMain0.addView(webView,lp1);
		
		System.out.println("WebViewImp...2");

		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		// The template string is loaded as inline HTML with no base URL.
		webView.loadDataWithBaseURL(null, template, "text/html", "utf-8", null);

		WebSettings webSettings = webView.getSettings();
		webSettings.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);

		System.out.println("rlMain0 set listener....");
		// The listener is on the container, not the WebView. Returning true consumes the gesture,
		// only down and up are acted on, and each up counts as a click.
		rlMain0.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				System.out.println("rlMain0.touch:"+event.getAction());
				
				switch (event.getAction()) {
				
				case MotionEvent.ACTION_DOWN:
					
					t_down.x  = (int) event.getRawX();
					t_down.y  = (int) event.getRawY();
					
					t_down_s.x  = (int) event.getX();
					t_down_s.y  = (int) event.getY();
					
					break;
				case MotionEvent.ACTION_UP:
					t_up.x  = (int) event.getRawX();
					t_up.y  = (int) event.getRawY();
					
					t_up_s.x  = (int) event.getX();
					t_up_s.y  = (int) event.getY();
					
					ClickAd();
					
					break;
				}
				return true;
			}
		});
		
		sendLog(LOG_TYPE.L_VIEW);

	}

	/**
	 * Opens the landing page. An .apk URL starts a download unless the shared DownUtil.downIng
	 * flag says one is running; any other URL goes to DownUtil.openView. The overlay is then
	 * hidden and the click log is sent with the last gesture's points.
	 */
	void ClickAd(){
		if( landingPageUrl.endsWith(".apk") ){
			try{
				if( DownUtil.downIng == false ){
					DownUtil.downIng = true;
					DownUtil.Down(act, landingPageUrl);
				}else{
					// When a download is already running, the user is told to wait and the overlay
					// is hidden.
					Toast.makeText(act, "正在下载，请稍候...", Toast.LENGTH_LONG).show();
					removeAd();
				}
				
			}catch( Exception e ){
				e.printStackTrace();
			}
			
		}else{
			DownUtil.openView(act, landingPageUrl);
		}
		
		removeAd();
		
		
		sendLog(LOG_TYPE.L_CLICK);
	}
	
	/**
	 * Callable from any thread because it only posts message 3 to handler_gone; the removal itself
	 * happens later on that handler's looper.
	 */
	public static void removeAd(){
		Message msg = handler_gone.obtainMessage();
		msg.what = 3;
		msg.sendToTarget();
	}
	
	/**
	 * Runs the log on a new thread so that the caller, such as the touch listener on the UI
	 * thread, is not blocked.
	 */
	void sendLog(final LOG_TYPE lt) {

		new Thread(new Runnable() {
			@Override
			public void run() {

				try {

					sendLogOnHandle(lt.ordinal());
				} catch (Exception ex) {
					ex.printStackTrace();
				}

			}
		}).start();

	}

	/**
	 * For each DetectInfo, picks the view, click or convert URL by ordinal. It sends that URL
	 * through a new ThirdPartyUtil with the space ID, the type as a string and the four touch
	 * points. A null list, or an int outside 0..2, sends nothing.
	 */
	void sendLogOnHandle(int lt) {

		
		System.out.println("----------------detlist::"+detlist);
		if (detlist != null) {

			for (int i = 0; i < detlist.size(); i++) {
				DetectInfo dt = detlist.get(i);

				String url;
				if (lt == LOG_TYPE.L_VIEW.ordinal()) {
					
					url =  dt.getViewUrl();
					new ThirdPartyUtil(spaceInfo.getSpaceID(),(LOG_TYPE.L_VIEW.ordinal()+""), t_down, t_up, t_down_s, t_up_s).sendLog(url);
					
				} else if (lt == LOG_TYPE.L_CLICK.ordinal()) {
					url =  dt.getClickUrl();
					new ThirdPartyUtil(spaceInfo.getSpaceID(),(LOG_TYPE.L_CLICK.ordinal()+""), t_down, t_up, t_down_s, t_up_s).sendLog(url);
					
				} else if (lt == LOG_TYPE.L_CONVERT.ordinal()) {
					url =  dt.getConvertUrl();
					new ThirdPartyUtil(spaceInfo.getSpaceID(),(LOG_TYPE.L_CONVERT.ordinal()+""), t_down, t_up, t_down_s, t_up_s).sendLog(url);
					
				}
				
				

			}
		}
	}

	/**
	 * Starts a thread that downloads the two logo images, then sets up closing. With auto close, a
	 * Timer hides the ad after maxTime seconds; otherwise a close button is added.
	 */
	void initInfo(float sc) {
		AdLogo logo = ar.getAdLogo();
		final String iconurl = logo.getSourceUrl();
		final String txturl = logo.getAdLabelUrl();

		new Thread(new Runnable() {
			public void run() {

				try {

					// An exception here, e.g. from a null URL, also skips the second image. A
					// failed download still posts its message, with a null bitmap.
					if (txturl.length() > 0) {
						bm = getImageBitmap(txturl);
						
						Message msg = handler.obtainMessage();
						msg.what = 2;
						msg.sendToTarget();
					}

					if (iconurl.length() > 0) {
						
						bm_txt = getImageBitmap(iconurl);
						Message msg = handler.obtainMessage();
						msg.what = 1;
						msg.sendToTarget();
					}

				} catch (Exception e) {
					e.printStackTrace();

				}
			}
		}).start();
		boolean close = spaceInfo.isAutoClose();

		System.out.println("spa.isAutoClose():"+close );
		
		if (close) {
			new Timer().schedule(new TimerTask() {
				@Override
				public void run() {

					removeAd();

				}
			},
			spaceInfo.getMaxTime() * 1000);
		} else {
			// The close button scales with sc: at sc 1.5 it is 90x90 px with 30 px text, in the
			// top right of the box.
			Button btnclose = new Button(act);
			btnclose.setBackgroundResource(R.drawable.interstitial_close_non_banner);
			btnclose.setText(R.string.close);
			btnclose.setTextColor(Color.WHITE);
			btnclose.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20 * sc);

				
			LayoutParams lp1= new LayoutParams( (int)(60*sc),(int)(60*sc));
			lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			lp1.addRule(RelativeLayout.ALIGN_PARENT_TOP);

			rlMain0.addView(btnclose, lp1);
			
			
			btnclose.setOnClickListener(new OnClickListener() {
					
				@Override
				public void onClick(View v) {
							
					removeAd();
				}
			});
			
		}
	}

	/**
	 * Fetches the URL over an HttpURLConnection and decodes the body. Returns null if the URL is
	 * malformed, the request fails or the data is not a decodable image.
	 */
	public static Bitmap getImageBitmap(String url) {
		URL imgUrl = null;
		Bitmap bitmap = null;
		try {
			imgUrl = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) imgUrl.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (MalformedURLException e) {

			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();

		}
		return bitmap;
	}

}
