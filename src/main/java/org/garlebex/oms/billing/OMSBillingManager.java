/*
 * Routes in-app purchases through GameCenterSDK single payments and, on success, records them
 * through PurchaseHelper.addPurchase. initContext must run before any pay call so the SDK is
 * initialised, and billingHostActivity must be set or paid products are dropped after logging.
 * parsePayInfo maps a product id to a PayInfo with a fixed amount; unknown ids yield null and are
 * granted at once without payment. payNew records the product id itself, while payOld records a
 * separate caller-supplied string.
 */
package org.garlebex.oms.billing;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.SinglePayCallback;
import com.nearme.game.sdk.common.model.biz.PayInfo;

import java.util.Random;

import org.garlebex.purchase.PurchaseHelper;

public class OMSBillingManager{

	public static final String BILLING_TAG = "OMS_BILLING";
	/**
	 * Shared host for the payment screen and the failure toast; while it is null, paid products
	 * log an error and neither success nor failure is reported.
	 */
	public static Activity billingHostActivity;
	public static String APP_SECRET = "YOUR_APP_SECRET";
	
    public static void initContext(Context context){
    	GameCenterSDK.init(APP_SECRET, context);
    }
	
	public static void payNew(final String productId){
		final PayInfo payInfo = parsePayInfo(productId);
		// Products without pay info are granted directly
		if(payInfo==null){
			onPaySuccess(productId);
			return;
		}
		// Returns without calling onPayFail, so a missing host produces no result for the caller.
		if(billingHostActivity==null){
			Log.e(BILLING_TAG, "payNew: billingHostActivity is NULL");
			return;
		}
		
		GameCenterSDK.getInstance().doSinglePay(billingHostActivity, payInfo, new SinglePayCallback() {
			@Override
			public void onSuccess(String resultMsg) {
				Log.d(BILLING_TAG, "payNew: success on GCS Billing");
				onPaySuccess(productId);
			}
			
			@Override
			public void onFailure(String resultMsg, int resultCode) {
				Log.e(BILLING_TAG, "payNew onFailure, "+ resultMsg +" "+ resultCode);
				// Every failure except result code 1004 shows a toast; onPayFail runs in both
				// cases.
				if (1004 != resultCode) {
					Toast.makeText(billingHostActivity, "支付失败，请稍后再试", Toast.LENGTH_SHORT).show();
                }
				onPayFail();
			}
			
			@Override
			public void onCallCarrierPay(PayInfo payInfo,boolean isTriedByOtherChannel) {
				Log.e(BILLING_TAG, "payNew onFailure, no callCarrierPay");
				onPayFail();
			}
		});
	}
	
	public static void payOld(final String productId, final String callBackStr){
		PayInfo payInfo = parsePayInfo(productId);
		// Products without pay info are granted directly
		if(payInfo==null){
			// payOld records callBackStr instead of productId, both for free products here and
			// after a successful SDK payment.
			onPaySuccess(callBackStr);
			return;
		}
		if(billingHostActivity==null){
			Log.e(BILLING_TAG, "payOld: billingHostActivity is NULL");
			return;
		}
		
		GameCenterSDK.getInstance().doSinglePay(billingHostActivity, payInfo, new SinglePayCallback() {
			@Override
			public void onSuccess(String resultMsg) {
				Log.d(BILLING_TAG, "payOld: success on GCS Billing");
				onPaySuccess(callBackStr);
			}
			
			@Override
			public void onFailure(String resultMsg, int resultCode) {
				Log.e(BILLING_TAG, "payOld onFailure, "+resultMsg +" " +resultCode);
				if (1004 != resultCode) {
					Toast.makeText(billingHostActivity, "支付失败，请稍后再试",
							Toast.LENGTH_SHORT).show();
				}
				onPayFail();
			}
			@Override
			public void onCallCarrierPay(PayInfo payInfo,
					boolean isTriedByOtherChannel) {
				Log.e(BILLING_TAG, "payOld onFailure, no callCarrierPay");
				onPayFail();
			}
		});
	}
	
	private static void onPaySuccess(String productId) {
		Log.d(BILLING_TAG, "OMS onPaySuccess{"+productId+"}");
		// Exceptions from addPurchase are caught and printed so they never propagate to the pay
		// methods or the SDK callback.
		try {
			PurchaseHelper.addPurchase(productId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static void onPayFail() {
		Log.d(BILLING_TAG, "OMS onPayFail");
	}
	/**
	 * Compares the id against each known product in turn and builds a PayInfo for the match; a
	 * null id throws NullPointerException at the first equals call.
	 */
	public static PayInfo parsePayInfo(String productId){
		PayInfo payInfo = null;
		if(productId.equals("knight")){
			// The order id is the current time in milliseconds plus a random 0 to 999, so 5000 ms
			// plus a draw of 42 gives "5042"; the third argument is the amount, 600 for this
			// product.
			payInfo = new PayInfo(String.valueOf(System.currentTimeMillis()+new Random().nextInt(1000)),"老鼠骑士", 600);
			payInfo.setProductDesc("老鼠骑士");
			payInfo.setProductName("老鼠骑士");
			payInfo.setShowCpSmsChannel(false);
			payInfo.setUseCachedChannel(true);
		}
		if(productId.equals("laboratory")){
			payInfo = new PayInfo(String.valueOf(System.currentTimeMillis()+new Random().nextInt(1000)),"实验室老鼠", 1400);
			payInfo.setProductDesc("实验室老鼠");
			payInfo.setProductName("实验室老鼠");
			payInfo.setShowCpSmsChannel(false);
			payInfo.setUseCachedChannel(true);
		}	
		if(productId.equals("ghost")){
			payInfo = new PayInfo(String.valueOf(System.currentTimeMillis()+new Random().nextInt(1000)),"幽灵鼠", 1000);
			payInfo.setProductDesc("幽灵鼠");
			payInfo.setProductName("幽灵鼠");
			payInfo.setShowCpSmsChannel(false);
			payInfo.setUseCachedChannel(true);
		}	
		if(productId.equals("gold")){
			payInfo = new PayInfo(String.valueOf(System.currentTimeMillis()+new Random().nextInt(1000)),"金色老鼠", 1200);
			payInfo.setProductDesc("金色老鼠");
			payInfo.setProductName("金色老鼠");
			payInfo.setShowCpSmsChannel(false);
			payInfo.setUseCachedChannel(true);
		}
		if(productId.equals("home")){
			payInfo = new PayInfo(String.valueOf(System.currentTimeMillis()+new Random().nextInt(1000)),"家鼠", 800);
			payInfo.setProductDesc("家鼠");
			payInfo.setProductName("家鼠");
			payInfo.setShowCpSmsChannel(false);
			payInfo.setUseCachedChannel(true);
		}	
		if(productId.equals("gray")){
			payInfo = new PayInfo(String.valueOf(System.currentTimeMillis()+new Random().nextInt(1000)),"灰色老鼠", 1800);
			payInfo.setProductDesc("灰色老鼠");
			payInfo.setProductName("灰色老鼠");
			payInfo.setShowCpSmsChannel(false);
			payInfo.setUseCachedChannel(true);
		}	
		if(productId.equals("decorative")){
			payInfo = new PayInfo(String.valueOf(System.currentTimeMillis()+new Random().nextInt(1000)),"装饰性老鼠", 1600);
			payInfo.setProductDesc("装饰性老鼠");
			payInfo.setProductName("装饰性老鼠");
			payInfo.setShowCpSmsChannel(false);
			payInfo.setUseCachedChannel(true);
		}
		
		// Null when no id matched, which both pay methods treat as a product granted without
		// payment.
		return payInfo;
	}
}
