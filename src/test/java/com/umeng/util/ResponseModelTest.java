/*
 * Checks how the parsed ad list and the hub answer pick their entries, with no ad on screen. The
 * list is parsed by ResponseUtil.getDefaultResponse and read back by repeated getFFRelation calls.
 * The hub answer is read back by repeated HubResponseModel.getAdResponse calls.
 */
package com.umeng.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import adserver.AdServerStub;

import com.garvenia.model.resp.AdResponse;
import com.garvenia.model.resp.HubResponseModel;
import com.umeng.model.ResponseModel;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** The rules the ads rest on: the ad list's round robin and look-ups, and the hub answer's. */
public class ResponseModelTest extends AdTestBase {
	/**
	 * Channels and ad types are passed to the model as their enum ordinals.
	 */
	private static final int SELF = Constants.ADQdao.Q_SELF.ordinal(), HUB = Constants.ADQdao.Q_HUB.ordinal();
	private static final int BANNER = Constants.AdType.AD_BANNER.ordinal(), CHA = Constants.AdType.AD_CHA.ordinal();

	/** The sample list plus a second own interstitial, 104. */
	private static ResponseModel parsed() throws Exception {
		JSONObject list = new JSONObject(AdServerStub.read("adlist.json"));
		JSONArray rows = list.getJSONArray("rows");
		// A copy of the own interstitial row with serial 104 gives that type two rows, 102 and
		// then 104.
		rows.put(new JSONObject(rows.getJSONObject(ROW_CHA).toString()).put("fgserialno", 104));
		// getDefaultResponse fills the static ResponseUtil.response, which is what this method
		// returns.
		ResponseUtil.getDefaultResponse(list.toString());
		return ResponseUtil.response;
	}

	@Test
	public void eachChannelAndTypeTakesItsRowsInTurn() throws Exception {
		ResponseModel model = parsed();
		// Rows of one channel and type come in turn and wrap: 102, 104, then 102 again. The single
		// banner row gives 101 each time.
		assertEquals(102, (int) model.getFFRelation(SELF, CHA).getFgserialno());
		assertEquals(104, (int) model.getFFRelation(SELF, CHA).getFgserialno());
		assertEquals(102, (int) model.getFFRelation(SELF, CHA).getFgserialno());
		assertEquals(101, (int) model.getFFRelation(SELF, BANNER).getFgserialno());
		assertEquals(101, (int) model.getFFRelation(SELF, BANNER).getFgserialno());
		assertEquals(201, (int) model.getFFRelation(HUB, CHA).getFgserialno());
		assertEquals("space-cha", model.getFFRelation(HUB, CHA).getCadhub().getSpaceid());
		// A channel with no rows gives null.
		assertNull(model.getFFRelation(Constants.ADQdao.Q_PP.ordinal(), CHA));
	}

	@Test
	public void lookUpsAnswerPerChannelTypeAndSerial() throws Exception {
		ResponseModel model = parsed();
		assertTrue(model.hasContext(SELF, Constants.AdType.AD_KAI.ordinal()));
		assertTrue(model.hasContext(HUB, BANNER));
		assertFalse(model.hasContext(HUB, Constants.AdType.AD_KAI.ordinal()));
		assertFalse(model.hasContext(SELF, Constants.AdType.AD_TUI.ordinal()));
		// The three-argument form looks up a serial within one channel and type, so 104 is found
		// under interstitials and not under banners.
		assertEquals(104, (int) model.getFFRelation(SELF, CHA, 104).getFgserialno());
		assertNull(model.getFFRelation(SELF, BANNER, 104));
	}

	@Test
	public void hubAnswerTakesItsAdsInTurnAndABrokenOneIsNotReady() throws Exception {
		JSONObject answer = new JSONObject(AdServerStub.read("hub.json"));
		JSONArray ads = answer.getJSONArray("spaceInfo").getJSONObject(0).getJSONArray("adResponse");
		// A copy of the first ad, marked with extInfo second, makes two ads. They are served
		// first, then second, then the same first object again.
		ads.put(new JSONObject(ads.getJSONObject(0).toString()).put("extInfo", "second"));
		HubResponseModel model = HubResponseModel.getDefaultResponseModel(answer.toString());
		assertTrue(HubResponseModel.isReady());
		AdResponse first = model.getAdResponse();
		assertEquals("second", model.getAdResponse().getExtInfo());
		assertSame(first, model.getAdResponse());

		// Ready is cleared first, so the check below shows that an answer that is not JSON leaves
		// it false.
		HubResponseModel.setReady(false);
		HubResponseModel.getDefaultResponseModel("<html>busy</html>");
		assertFalse(HubResponseModel.isReady());
	}
}
