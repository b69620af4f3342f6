// Stand-in for the RocketCn sign-in and billing SDK: the device's accounts, logged, no real service.
package com.bytedance.ugame.rocketapi;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.bytedance.ugame.rocketapi.account.UserInfoResult;
import com.bytedance.ugame.rocketapi.callback.SdkEventCallback;
import com.bytedance.ugame.rocketapi.callback.SdkLoginCallback;
import com.bytedance.ugame.rocketapi.callback.SdkPayCallback;
import com.bytedance.ugame.rocketapi.pay.UnionPayInfo;

import java.util.UUID;

public class RocketCn {
	private static final RocketCn instance = new RocketCn();
	private String deviceId = "";
	private int account;
	private SdkEventCallback logoutCallback;
	private boolean paying;
	private int ageType = 18;

	public static RocketCn getInstance() {
		return instance;
	}

	public void init(Context context, SdkEventCallback callback) {
		if (deviceId.isEmpty()) {
			deviceId = UUID.randomUUID().toString();
		}
		Log.d("RocketCn", "init deviceId=" + deviceId);
		callback.onCallback();
	}

	public String getDeviceID(Context context) {
		return deviceId;
	}

	public void setLogoutCallback(SdkEventCallback callback) {
		logoutCallback = callback;
	}

	public void login(Activity activity, SdkLoginCallback callback) {
		if (deviceId.isEmpty()) {
			callback.onLogin("-1", "not initialised", null);
			return;
		}
		String sdkOpenId = deviceId + "-" + account;
		Log.d("RocketCn", "login sdkOpenId=" + sdkOpenId);
		callback.onLogin("0", "login success", new UserInfoResult(sdkOpenId, "token-" + sdkOpenId));
	}

	public void switchLogin(Activity activity, SdkLoginCallback callback) {
		if (logoutCallback != null) {
			logoutCallback.onCallback();
		}
		account++;
		login(activity, callback);
	}

	/** For tests: billing pays. */
	public void setPaying(boolean paying) {
		this.paying = paying;
	}

	public void unionPay(Activity activity, UnionPayInfo info, SdkPayCallback callback) {
		Log.d("RocketCn", "unionPay amount=" + info.amount + " cpOrderId=" + info.cpOrderId + " extraInfo=" + info.extraInfo
				+ " productId=" + info.productId + " sdkOpenId=" + info.sdkOpenId);
		if (paying) {
			callback.onPay(info.cpOrderId);
		}
	}

	public int getAgeType() {
		return ageType;
	}

	/** For tests: the age of the device's user. */
	public void setAgeType(int ageType) {
		this.ageType = ageType;
	}
}
