// Stand-in for the vendor's game center SDK (billing and exit): it logs what it is asked.
package com.nearme.game.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.nearme.game.sdk.callback.GameExitCallback;
import com.nearme.game.sdk.callback.SinglePayCallback;
import com.nearme.game.sdk.common.model.biz.PayInfo;

public class GameCenterSDK {
	private static final GameCenterSDK instance = new GameCenterSDK();
	private static String appSecret;
	private boolean paying;

	public static void init(String appSecret, Context context) {
		GameCenterSDK.appSecret = appSecret;
		Log.d("GameCenterSDK", "init appSecret=" + appSecret);
	}

	public static GameCenterSDK getInstance() {
		return instance;
	}

	/** For tests: billing pays. */
	public void setPaying(boolean paying) {
		this.paying = paying;
	}

	public void doPay(Activity activity, PayInfo payInfo, SinglePayCallback callback) {
		Log.d("GameCenterSDK", "doPay " + payInfo);
		if (paying) {
			callback.onSuccess("paid");
		} else {
			callback.onFailure("unpaid", 1004);
		}
	}

	public void onExit(Activity activity, GameExitCallback callback) {
		Log.d("GameCenterSDK", "onExit");
		callback.exitGame();
	}
}
