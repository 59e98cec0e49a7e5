package com.umeng.util;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import adserver.AdServerStub;

import com.garvenia.model.resp.HubResponseModel;
import com.garvenia.util.HubUtil;
import com.umeng.model.Userinfo;
import com.umeng.ui.DynamicBanner;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Runs the SDK as a game's Activity calls it, against the stand-in ad back end; the SDK's singletons start empty. */
@RunWith(RobolectricTestRunner.class)
public abstract class AdTestBase {
	static final int PAST_DAY = 20200101;
	static final int ROW_BANNER = 0, ROW_CHA = 1, ROW_KAI = 2, ROW_HUB_CHA = 3, ROW_HUB_BANNER = 4;

	Activity activity;
	AdServerStub server;

	@Before
	public void resetSdk() throws Exception {
		WindTcUtil.isInit = false;
		WindTcUtil.bidx = 0;
		set(WindTcUtil.class, "firsttime", 0L);
		set(ResponseUtil.class, "rutil", null);
		set(HubUtil.class, "mtUtil", null);
		set(HubResponseModel.class, "hubres", null);
		HubResponseModel.setReady(false);
		set(Userinfo.class, "user", null);
		set(DynamicBanner.class, "layout_bar", null);
		Constants.isShow_banner = -1;
		Constants.isShow_cha = false;
		Constants.isShow_fullpic = false;
		Constants.isViewChaShow = false;
		DownUtil.downIng = false;
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private static void set(Class<?> type, String name, Object value) throws Exception {
		Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	/** Serves the sample ad list with only the given rows, and the hub answer. */
	void serve(String hubAnswer, int... rows) throws Exception {
		JSONObject sample = new JSONObject(AdServerStub.read("adlist.json"));
		JSONArray kept = new JSONArray();
		for (int r : rows)
			kept.put(sample.getJSONArray("rows").get(r));
		sample.put("rows", kept).put("total", rows.length);
		server = AdServerStub.serve(sample.toString(), hubAnswer);
	}

	/** Init with a past gate day, as an app does, and waits for the ad list. */
	void init(boolean autoShow, int... rows) throws Exception {
		serve(AdServerStub.read("hub.json"), rows);
		new WindTcUtil(autoShow).Init(activity, PAST_DAY);
		waitFor(() -> WindTcUtil.isInit);
	}

	static void waitFor(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			idle();
			Thread.sleep(20);
		}
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The JSON body of a recorded request. */
	static JSONObject body(String request) throws Exception {
		return new JSONObject(request.substring(request.indexOf('{')));
	}

	void waitForRequests(String part, int count) throws InterruptedException {
		waitFor(() -> server.requests(part).size() >= count);
	}

	/** The first view in the tree that matches, or null. */
	static View find(View root, Predicate<View> match) {
		if (match.test(root))
			return root;
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = find(group.getChildAt(i), match);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	View textView(String text) {
		return find(decor(), t -> t instanceof TextView && text.equals(((TextView) t).getText().toString()));
	}

	/** Whether a text view with this text is on screen. */
	boolean shown(String text) {
		View v = textView(text);
		return v != null && v.isShown();
	}

	View decor() {
		return activity.getWindow().getDecorView();
	}
}
