/*
 * Runs OMSBillingManager's payNew and payOld under Robolectric and judges grants by
 * PurchaseHelper's log lines, since its list is private. Before each test a real Activity becomes
 * billingHostActivity and goes to initContext. Answer swaps the SDK's shared instance so a payment
 * can succeed, fail or go to carrier pay. Ids that parsePayInfo does not know are expected to be
 * granted at once, and known ones only on success.
 */
package org.garlebex.oms.billing;

import static org.garlebex.oms.billing.OMSBillingManager.BILLING_TAG;
import static org.junit.Assert.*;

import android.app.Activity;

import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.SinglePayCallback;
import com.nearme.game.sdk.common.model.biz.PayInfo;

import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OMSBillingManagerTest{

	// Put in place of the stand-in's instance by the tests alone, to give the billing SDK's other answers
	static class Answer extends GameCenterSDK{
		final Consumer<SinglePayCallback> answer;
		Answer(Consumer<SinglePayCallback> answer){
			this.answer = answer;
			// Takes over the static instance that getInstance returns, so every later payment in
			// the test reaches this answer.
			instance = this;
		}
		@Override
		public void doSinglePay(Activity activity, PayInfo payInfo, SinglePayCallback callback){
			answer.accept(callback);
		}
	}

	@Before
	public void setUp(){
		// setup() drives the activity through create, start and resume, so the manager gets a live
		// host.
		OMSBillingManager.billingHostActivity = Robolectric.buildActivity(Activity.class).setup().get();
		OMSBillingManager.initContext(OMSBillingManager.billingHostActivity);
	}

	private static List<String> logged(String tag){
		return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).toList();
	}

	private static List<String> granted(){
		// PurchaseHelper's tag is private, so this literal must match it.
		return logged("PURCHASE_HELPER");
	}

	@Test
	public void payNewGrantsFreeIdsAndLeavesPricedOnesUnpaid(){
		OMSBillingManager.payNew("coins");
		OMSBillingManager.payNew("knight");
		assertEquals("支付失败，请稍后再试", ShadowToast.getTextOfLatestToast());
		assertTrue(logged(BILLING_TAG).contains("OMS onPayFail"));
		// Only the free id is granted; knight met the default unpaid answer.
		assertEquals(List.of("addPurchase{coins}"), granted());
	}

	@Test
	public void payOldGrantsTheCallBackStr(){
		OMSBillingManager.payOld("gems", "order-42");
		// gems is not a priced id, so it is granted at once, under the callback string rather than
		// the product id.
		assertEquals(List.of("addPurchase{order-42}"), granted());
	}

	@Test
	public void parsePayInfoKnowsTheSevenMice(){
		for(String productId : new String[]{"knight", "laboratory", "ghost", "gold", "home", "gray", "decorative"}){
			assertNotNull(productId, OMSBillingManager.parsePayInfo(productId));
		}
		assertNull(OMSBillingManager.parsePayInfo("coins"));
	}

	@Test
	public void paidAnswerGrantsTheProductIdOrTheCallBackStr(){
		new Answer(callback -> callback.onSuccess("paid"));
		OMSBillingManager.payNew("ghost");
		OMSBillingManager.payOld("gold", "order-7");
		assertEquals(List.of("addPurchase{ghost}", "addPurchase{order-7}"), granted());
	}

	@Test
	public void failuresEndInOnPayFailAndGrantNothing(){
		new Answer(callback -> callback.onFailure("cancelled", 1004));
		OMSBillingManager.payNew("home");
		OMSBillingManager.payOld("home", "order-1");
		// This failure shows no toast, though the default unpaid answer in the first test does.
		assertEquals(0, ShadowToast.shownToastCount());
		new Answer(callback -> callback.onCallCarrierPay(null, false));
		OMSBillingManager.payNew("gray");
		OMSBillingManager.payOld("gray", "order-2");
		// Each of the four calls logs onPayFail once, whether it failed or went to carrier pay.
		assertEquals(4, Collections.frequency(logged(BILLING_TAG), "OMS onPayFail"));
		assertEquals(List.of(), granted());
	}

	@Test
	public void withoutHostActivityOnlyFreeIdsAreGranted(){
		OMSBillingManager.billingHostActivity = null;
		OMSBillingManager.payNew("decorative");
		OMSBillingManager.payOld("laboratory", "order-3");
		OMSBillingManager.payNew("coins");
		assertTrue(logged(BILLING_TAG).containsAll(List.of("payNew: billingHostActivity is NULL", "payOld: billingHostActivity is NULL")));
		assertEquals(List.of("addPurchase{coins}"), granted());
	}
}
