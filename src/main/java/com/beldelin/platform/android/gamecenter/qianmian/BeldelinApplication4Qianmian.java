/*
 * Creates the platform proxy when the process starts, so the meta-data and channel stub are in
 * place before any Activity runs. It also offers initSdk, which starts the RocketCn SDK.
 */
package com.beldelin.platform.android.gamecenter.qianmian;

import android.app.Activity;
import android.app.Application;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinProxy;
import com.bytedance.ugame.rocketapi.RocketCn;
import com.bytedance.ugame.rocketapi.callback.SdkEventCallback;

/** The application: it starts the platform, and inits the RocketCn SDK for the qianmian stub. */
public class BeldelinApplication4Qianmian extends Application {
	public static boolean isInit;

	private static BeldelinApplication4Qianmian instance;

	public static BeldelinApplication4Qianmian getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before the proxy's onCreate, so any code the stub runs there already finds
		// getInstance() non-null.
		instance = this;
		BeldelinProxy.getInstance().onCreate(this);
	}

	public void initSdk(Activity activity, final Beldelin.initCallback callback) {
		RocketCn.getInstance().init(activity, new SdkEventCallback() {
			@Override
			public void onCallback() {
				// isInit becomes true only in the SDK's callback and is never cleared here. It is
				// set before the game hears of success.
				isInit = true;
				callback.onComplete(0, "init success.");
			}
		});
	}
}
