// Stand-in for the RocketCn SDK's callback of the same name.
package com.bytedance.ugame.rocketapi.callback;

import com.bytedance.ugame.rocketapi.account.UserInfoResult;

public interface SdkLoginCallback {
	void onLogin(String code, String message, UserInfoResult userInfoResult);
}
