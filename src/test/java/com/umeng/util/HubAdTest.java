/*
 * Drives the hub network's H5 ads through WindTcUtil as a game would, and checks the view tree,
 * the recorded requests and the shared flags. A banner comes from serving only the hub banner row
 * and letting an autoShow Init show it. An interstitial comes from Init with the hub interstitial
 * row, then ProcessAd once HubResponseModel reports ready. Whether an ad is up is judged by a
 * MyWebView being in the decor view.
 */
package com.umeng.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import adserver.AdServerStub;

import com.garvenia.model.imp.MyWebView;
import com.garvenia.model.resp.HubResponseModel;
import com.umeng.ui.UserAgent;

import org.json.JSONObject;
import org.junit.Test;

/** The hub network's ads, called as a game calls WindTcUtil. */
public class HubAdTest extends AdTestBase {

	/**
	 * Null when no MyWebView is attached, which the tests take to mean the ad has closed.
	 */
	private View webView() {
		return find(decor(), v -> v instanceof MyWebView);
	}

	/** Init with only the hub banner row and autoShow; waits for the H5 banner. */
	private View showHubBanner(String hubAnswer) throws Exception {
		// The hub answer's adpType 1 is rewritten to 0 before it is served, the same value both
		// banner tests use.
		serve(hubAnswer.replace("\"adpType\": 1", "\"adpType\": 0"), ROW_HUB_BANNER);
		new WindTcUtil(true).Init(activity, PAST_DAY);
		// waitFor gives up after ten seconds, so a banner that never shows makes this return null.
		waitFor(() -> webView() != null);
		return webView();
	}

	/**
	 * Down time and event time are both now, and the point 5,6 is what the click track later
	 * reports.
	 */
	private static void touch(View view, int action) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 5, 6, 0));
	}

	@Test
	public void hubBannerShowsTheTemplateTracksAndOpensTheLandingPageOnATap() throws Exception {
		// a gzipped answer whose Chinese text runs across the 3096th byte
		String hub = AdServerStub.read("hub.json").replace("疯狂赛车", "疯狂赛车".repeat(250));
		View web = showHubBanner(hub);
		// The first hub POST carries the banner row's appid and spaceid in its JSON body.
		JSONObject ask = body(server.requests("POST /hub").get(0));
		assertEquals("hub-app-8", ask.getString("appid"));
		assertEquals("space-banner", ask.getString("spaceid"));
		String template = new JSONObject(hub).getJSONArray("spaceInfo").getJSONObject(0).getJSONArray("adResponse")
				.getJSONObject(0).getJSONArray("contentInfo").getJSONObject(0).getString("template");
		assertEquals(template, shadowOf((MyWebView) web).getLastLoadDataWithBaseURL().data);
		waitForRequests("/track/view", 1);
		// Only the prefix is compared, because ts changes on each run.
		assertTrue(server.requests("/track/view").get(0).startsWith("GET /track/view?ad=1&appid=space-cha&type=0&ts="));

		// The tap goes to the web view's parent, the ad container, as a down followed by an up.
		ViewGroup ad = (ViewGroup) web.getParent();
		touch(ad, MotionEvent.ACTION_DOWN);
		touch(ad, MotionEvent.ACTION_UP);
		Intent landing = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, landing.getAction());
		assertEquals("http://localhost:18765/landing.html", landing.getDataString());
		waitForRequests("/track/click", 1);
		assertTrue(server.requests("/track/click").get(0).startsWith("GET /track/click?ad=1&x=5&y=6&ax=5&ay=6&ts="));
		waitFor(() -> webView() == null);
		assertNull(webView());
	}

	@Test
	public void hubBannerClosesByItsButtonOrAfterMaxTime() throws Exception {
		String hub = AdServerStub.read("hub.json");
		showHubBanner(hub);
		find(decor(), v -> v instanceof Button).performClick();
		idle();
		assertNull(webView());

		// bidx is put back to 0, as resetSdk does, before the second banner is shown.
		WindTcUtil.bidx = 0;
		// The model is set straight from a rewritten answer with autoClose on and maxTime 1, so
		// the banner closes by itself and shows no close button, which the next checks test.
		HubResponseModel.getDefaultResponseModel(hub.replace("\"adpType\": 1", "\"adpType\": 0")
				.replace("\"autoClose\": false, \"maxTime\": 5", "\"autoClose\": true, \"maxTime\": 1"));
		new WindTcUtil(false).ShowBanner();
		waitFor(() -> webView() != null);
		assertNotNull(webView());
		assertNull(find(decor(), v -> v instanceof Button));
		waitFor(() -> webView() == null);
		assertNull(webView());
	}

	@Test
	public void hubInterstitialShowsWhenReadyAndTheBackKeyClosesIt() throws Exception {
		init(false, ROW_HUB_CHA);
		waitFor(HubResponseModel::isReady);
		WindTcUtil.ProcessAd();
		assertNotNull(webView());
		assertTrue(Constants.isViewChaShow);

		// backButtonClicked returns true when it has closed a shown ad, and it also clears
		// isViewChaShow.
		assertTrue(WindTcUtil.backButtonClicked(activity));
		idle();
		assertNull(webView());
		assertFalse(Constants.isViewChaShow);
	}

	@Test
	public void hubAnswerThatIsNotH5ShowsNothing() throws Exception {
		// renderType 1 makes the answer one that is not H5, so ProcessAd puts up no web view.
		serve(AdServerStub.read("hub.json").replace("\"renderType\": \"0\"", "\"renderType\": \"1\""), ROW_HUB_CHA);
		new WindTcUtil(false).Init(activity, PAST_DAY);
		waitFor(HubResponseModel::isReady);
		WindTcUtil.ProcessAd();
		idle();
		assertNull(webView());
		assertFalse(Constants.isViewChaShow);
	}

	@Test
	public void userAgentIsTheWebViewsOwn() {
		new UserAgent(activity);
		assertFalse(UserAgent.userAgent.isEmpty());
	}
}
