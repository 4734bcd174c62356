// Stand-in for the game-center billing SDK, which no registry serves: it answers every payment unpaid.
package com.nearme.game.sdk;

import android.app.Activity;
import android.content.Context;

import com.nearme.game.sdk.callback.SinglePayCallback;
import com.nearme.game.sdk.common.model.biz.PayInfo;

public class GameCenterSDK{

	protected static GameCenterSDK instance;

	/**
	 * Ignores both arguments, unlike the real SDK, which initialises with them.
	 */
	public static void init(String appSecret, Context context){
		instance = new GameCenterSDK();
	}

	public static GameCenterSDK getInstance(){
		return instance;
	}

	public void doSinglePay(Activity activity, PayInfo payInfo, SinglePayCallback callback){
		callback.onFailure("unpaid: billing stand-in", -1);
	}
}
