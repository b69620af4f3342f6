// Stand-in for the RocketCn SDK's login result.
package com.bytedance.ugame.rocketapi.account;

public class UserInfoResult {
	public final UserInfo data = new UserInfo();

	public UserInfoResult(String sdkOpenId, String token) {
		data.sdkOpenId = sdkOpenId;
		data.token = token;
	}

	public static class UserInfo {
		private String sdkOpenId;
		private String token;

		public String getSdkOpenId() {
			return sdkOpenId;
		}

		public String getToken() {
			return token;
		}
	}
}
