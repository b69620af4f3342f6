// Stand-in for the RocketCn SDK's callback of the same name.
package com.bytedance.ugame.rocketapi.callback;

public interface SdkPayCallback {
	void onPay(String orderId);
}
