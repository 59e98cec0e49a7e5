/*
 * Drives the ad SDK once, end to end, under Robolectric against a local stub back end, and prints
 * each visible result. The stub is started with two JSON files, then Init runs and the main looper
 * is pumped until both the ad list and the hub answer report ready, because the later calls read
 * the static state those loads fill in. ProcessAd, backButtonClicked, showKai and dialog then run
 * in that order on the same Activity, and the requests the stub recorded are printed last.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import adserver.AdServerStub;

import com.garvenia.model.resp.HubResponseModel;
import com.umeng.ui.R;
import com.umeng.util.Constants;
import com.umeng.util.WindTcUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Example, not a test: a game's part under Robolectric. It starts the stand-in ad back end with the
 * sample data of stubs/data, calls the SDK as a game's Activity does, and prints what each call showed
 * and what the stand-in was sent. Run: mvn -B test -Dtest=GameExample
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

	@Test
	public void play() throws Exception {
		AdServerStub server = AdServerStub.serve(AdServerStub.read("adlist.json"), AdServerStub.read("hub.json"));
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

		WindTcUtil.LogOnOff(true);
		new WindTcUtil(true).Init(activity, 20260807);
		// Polls at most 200 times with 50 ms sleeps, about 10 seconds in all, idling the main
		// looper on each pass so callbacks posted by the loaders can run; it stops early once both
		// flags are true.
		for (int i = 0; i < 200 && !(WindTcUtil.isInit && HubResponseModel.isReady()); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		System.out.println("== Init: ad list loaded " + WindTcUtil.isInit + ", hub answer ready " + HubResponseModel.isReady()
				+ ", own banner shown " + (Constants.isShow_banner == 1));

		WindTcUtil.ProcessAd();
		System.out.println("== ProcessAd: interstitial shown " + Constants.isShow_cha + ": " + text(activity, R.id.ad_title)
				+ " / " + text(activity, R.id.ad_sub_title) + " / " + text(activity, R.id.ad_description));

		System.out.println("== backButtonClicked: " + WindTcUtil.backButtonClicked(activity));
		// Idles the looper so work posted by backButtonClicked runs before the interstitial flag
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("   interstitial shown " + Constants.isShow_cha);

		WindTcUtil.showKai();
		System.out.println("== showKai: splash shown " + Constants.isShow_fullpic);

		WindTcUtil.dialog(activity, android.R.drawable.ic_dialog_info);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		System.out.println("== dialog: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage() + " ["
				+ dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText() + "] ["
				+ dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText() + "]");

		// Gives background requests half a second to reach the stub before its request log is
		// printed.
		Thread.sleep(500);
		System.out.println("== The stand-in ad back end was sent:");
		for (String request : server.requests)
			System.out.println("   " + request);
	}

	/**
	 * Throws if the id is not in the current layout, since findViewById then returns null and
	 * getText is called on it.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
