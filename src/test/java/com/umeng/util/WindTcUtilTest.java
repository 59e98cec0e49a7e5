/*
 * Drives WindTcUtil's own ads as a game would: the start-up request, banner, interstitial, splash,
 * back key, exit dialog, user agreement, event logs and detail screen. Each test starts from the
 * base class's reset singletons and flags and serves chosen rows of the sample list. It judges the
 * result by on-screen text, started intents, dialogs, recorded requests and the Constants flags.
 * The gate day given to Init decides the path: PAST_DAY lets requests and ads run, while 29991231
 * leaves everything off.
 */
package com.umeng.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import adserver.AdServerStub;

import com.umeng.model.AbstractAffrelation;
import com.umeng.ui.DetailActivity;
import com.umeng.ui.DynamicCha;
import com.umeng.ui.R;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** Own ads, called as a game calls WindTcUtil. */
public class WindTcUtilTest extends AdTestBase {

	/**
	 * Gives the text of the activity's TextView with this id, and throws NullPointerException when
	 * no view has that id.
	 */
	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void startPostsTheAppRequestShowsTheBannerAndAsksTheHub() throws Exception {
		init(true, ROW_BANNER, ROW_HUB_CHA);
		// The first start-up request carries the SDK version in its query and the app's package
		// and version names in its body.
		String ask = server.requests("Action=postversion0").get(0);
		assertTrue(ask.startsWith("POST /mkfenfa/version.asp?Action=postversion0&v=" + CVersion.version));
		assertEquals("com.umeng.ui", body(ask).getString("pkname"));
		assertEquals("1.0", body(ask).getString("vname"));
		// With autoShow on, the banner is on screen once init ends.
		assertTrue(shown("赛车狂飙"));

		// The hub interstitial row makes the SDK ask the hub after init, sending that row's appid
		// and spaceid.
		waitFor(() -> com.garvenia.model.resp.HubResponseModel.isReady());
		JSONObject hubAsk = body(server.requests("POST /hub").get(0));
		assertEquals("hub-app-7", hubAsk.getString("appid"));
		assertEquals("space-cha", hubAsk.getString("spaceid"));
		// The raw hub answer is kept in external storage as adhubres.txt, and is compared here as
		// UTF-8 text.
		File saved = new File(Environment.getExternalStorageDirectory(), "adhubres.txt");
		assertEquals(AdServerStub.read("hub.json"), new String(Files.readAllBytes(saved.toPath()), "UTF-8"));
	}

	@Test
	public void aLaterGateDayRequestsAndShowsNothing() throws Exception {
		serve("", ROW_BANNER, ROW_CHA, ROW_KAI);
		new WindTcUtil(true).Init(activity, 29991231);
		// isInit never turns true on this path, so there is no flag to wait for and a fixed pause
		// is used instead.
		Thread.sleep(500);
		idle();
		WindTcUtil.ProcessAd();
		WindTcUtil.showKai();
		// No request was recorded, so ProcessAd and showKai sent nothing either.
		assertTrue(server.requests.isEmpty());
		assertFalse(WindTcUtil.isInit);
		assertFalse(Constants.isShow_cha || Constants.isShow_fullpic || Constants.isShow_banner == 1);
		// backButtonClicked returns false when no ad is shown.
		assertFalse(WindTcUtil.backButtonClicked(activity));
	}

	@Test
	public void ownBannerHidesShowsAndOpensItsDetailOnATap() throws Exception {
		WindTcUtil.HidBanner(true);// before init: nothing to hide
		init(true, ROW_BANNER);
		// Showing the banner posts an A_SHOW event log.
		waitForRequests("Action=postlog", 1);
		assertEquals(Constants.Logtype.A_SHOW.ordinal(), body(server.requests("Action=postlog").get(0)).getInt("ltype"));
		// The title's parent is the clickable banner bar.
		View bar = (View) textView("赛车狂飙").getParent();

		WindTcUtil.HidBanner(true);
		assertFalse(shown("赛车狂飙"));
		WindTcUtil.HidBanner(false);
		assertTrue(shown("赛车狂飙"));

		// A tap on the bar opens the interstitial for the same ad, with its title and subtitle.
		bar.performClick();
		assertTrue(Constants.isShow_cha);
		assertEquals("赛车狂飙", text(R.id.ad_title));
		assertEquals("极速漂移", text(R.id.ad_sub_title));
	}

	@Test
	public void ownInterstitialShowsInstallsClosesAndWaitsFiveMinutes() throws Exception {
		init(false, ROW_CHA);
		WindTcUtil.ProcessAd();
		assertEquals("开心消消乐", text(R.id.ad_title));
		assertEquals("轻松好玩", text(R.id.ad_sub_title));
		assertEquals("每天一百关，消除烦恼", text(R.id.ad_description));
		ImageView icon = activity.findViewById(R.id.ad_icon), picture = activity.findViewById(R.id.hb);
		// The icon and the picture load from the server after the panel shows, so the test waits
		// for both.
		waitFor(() -> icon.getDrawable() != null && picture.getDrawable() != null);
		assertNotNull(icon.getDrawable());
		assertNotNull(picture.getDrawable());

		// Install downloads game.apk and then starts an install intent for it.
		activity.findViewById(R.id.ad_install).performClick();
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("content", install.getData().getScheme());// a file:// one would crash on 7.0 and later
		// Reading the intent's URI through the content resolver gives back game.apk's bytes, so
		// the download is served from the app's own files.
		assertEquals(AdServerStub.read("game.apk"), new String(activity.getContentResolver().openInputStream(install.getData()).readAllBytes(), "UTF-8"));
		assertFalse(new File(Environment.getExternalStorageDirectory(), "game.apk").exists());// not in shared storage
		// The download flag is cleared once the download has ended.
		assertFalse(DownUtil.downIng);
		waitForRequests("Action=postlog", 2);
		// The second postlog is the click; the first one was the show.
		assertEquals(Constants.Logtype.A_CLICK.ordinal(), body(server.requests("Action=postlog").get(1)).getInt("ltype"));

		activity.findViewById(R.id.img_close).performClick();
		assertFalse(Constants.isShow_cha);
		assertFalse(shown("开心消消乐"));
		// Right after closing, another ProcessAd call shows no interstitial.
		WindTcUtil.ProcessAd();
		assertFalse(Constants.isShow_cha);
	}

	@Test
	@Config(qualifiers = "w640dp-h360dp-land-xhdpi")
	public void ownInterstitialInLandscapeShowsItsWholePanel() throws Exception {
		init(false, ROW_CHA);
		WindTcUtil.ProcessAd();
		ImageView picture = activity.findViewById(R.id.hb);
		waitFor(() -> picture.getDrawable() != null);
		Rect onScreen = new Rect();
		// The install button has a visible area and the description has a width, so neither is cut
		// off.
		assertTrue(activity.findViewById(R.id.ad_install).getGlobalVisibleRect(onScreen));
		assertFalse(onScreen.isEmpty());
		assertTrue(activity.findViewById(R.id.ad_description).getWidth() > 0);
	}

	@Test
	public void splashShowsItsPictureAndItsBackButtonClosesIt() throws Exception {
		init(false, ROW_CHA, ROW_KAI);
		// With a splash row present, showKai shows the full picture and not the interstitial.
		WindTcUtil.showKai();
		assertTrue(Constants.isShow_fullpic);
		assertFalse(Constants.isShow_cha);
		View pic = activity.findViewById(R.id.lin_all);
		// The splash picture is set as a background asynchronously, so the test waits for it.
		waitFor(() -> pic.getBackground() != null);
		assertNotNull(pic.getBackground());

		activity.findViewById(R.id.btn_back).performClick();
		assertFalse(Constants.isShow_fullpic);
		assertFalse(pic.isShown());
	}

	@Test
	public void splashFallsBackToTheInterstitial() throws Exception {
		init(false, ROW_CHA);
		// With no splash row, showKai shows the interstitial instead.
		WindTcUtil.showKai();
		assertFalse(Constants.isShow_fullpic);
		assertTrue(shown("开心消消乐"));
	}

	@Test
	public void backKeyClosesTheShownAd() throws Exception {
		init(false, ROW_CHA);
		assertFalse(WindTcUtil.backButtonClicked(activity));
		WindTcUtil.ProcessAd();
		assertTrue(WindTcUtil.backButtonClicked(activity));
		// The close may finish on a later pass of the main looper, so the test waits for the flag.
		waitFor(() -> !Constants.isShow_cha);
		assertFalse(shown("开心消消乐"));
	}

	@Test
	public void exitDialogOffersCancelThenMoreAndFinishesOnOk() throws Exception {
		// Before init, the negative button is Cancel.
		WindTcUtil.dialog(activity, android.R.drawable.ic_dialog_info);
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("取消", before.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		before.dismiss();

		// Once init has a splash row, the negative button becomes More and opens the splash.
		init(false, ROW_CHA, ROW_KAI);
		WindTcUtil.dialog(activity, android.R.drawable.ic_dialog_info);
		AlertDialog ready = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要退出吗？", shadowOf(ready).getMessage().toString());
		assertEquals("更多", ready.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		ready.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(Constants.isShow_fullpic);

		WindTcUtil.dialog(activity, android.R.drawable.ic_dialog_info);
		// The positive button finishes the activity and kills the process.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void userAgreementIsADialogOnceBeforeTheGateDay() throws Exception {
		new WindTcUtil(false).Init(activity, 29991231);
		// Before the gate day the agreement is a dialog, and its negative button accepts and
		// leaves the app running.
		WindTcUtil.showXieyi(activity);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("用户协议", shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();// 同意
		idle();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());

		// Once the user has agreed, a second call shows no new dialog.
		WindTcUtil.showXieyi(activity);
		assertEquals(dialog, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void disagreeingToTheUserAgreementFinishesTheApp() throws Exception {
		new WindTcUtil(false).Init(activity, 29991231);
		WindTcUtil.showXieyi(activity);
		// The positive button declines and finishes the activity.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void userAgreementIsAToastAfterTheGateDay() throws Exception {
		new WindTcUtil(false).Init(activity, PAST_DAY);
		// After the gate day only a toast with the permission text shows, and no dialog appears.
		WindTcUtil.showXieyi(activity);
		assertTrue(ShadowToast.getTextOfLatestToast().contains("读取手机的状态"));
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void sendLogPostsTheEvent() throws Exception {
		init(false, ROW_CHA);
		// The own interstitial row is fetched and logged as a click. The posted body carries its
		// serials 102 and 2 and the log type.
		AbstractAffrelation row = ResponseUtil.response.getFFRelation(0, Constants.AdType.AD_CHA.ordinal());
		WindTcUtil.sendLog(activity, row, Constants.Logtype.A_CLICK.ordinal());
		waitForRequests("Action=postlog", 1);
		String log = server.requests("Action=postlog").get(0);
		assertTrue(log.startsWith("POST /mkfenfa/version.asp?Action=postlog&v="));
		assertEquals(102, body(log).getInt("gserialno"));
		assertEquals(2, body(log).getInt("fserialno"));
		assertEquals(Constants.Logtype.A_CLICK.ordinal(), body(log).getInt("ltype"));
	}

	@Test
	public void detailScreenShowsTheAdOfItsExtra() throws Exception {
		init(true, ROW_BANNER);
		((View) textView("赛车狂飙").getParent()).performClick();
		// After going back from the interstitial, goDetail starts DetailActivity with the banner
		// row's serial 101 as FFID.
		DynamicCha.btnClickBack(activity);
		DynamicCha.goDetail(activity);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(101, started.getIntExtra(Constants.FFID, 0));

		// A DetailActivity built from that intent shows the ad named by the extra.
		DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, started).setup().get();
		assertEquals("赛车狂飙", ((TextView) detail.findViewById(R.id.ad_title)).getText().toString());
	}

	@Test
	public void umengNameIsLabelAndVersion() {
		assertEquals("WindTc_tc1.0_1.0", WindTcUtil.getUMengName(activity));
	}
}
