// Stand-in for the RocketCn SDK's payment request.
package com.bytedance.ugame.rocketapi.pay;

public class UnionPayInfo {
	public int amount;
	public String callbackUrl;
	public String cpOrderId;
	public String productDesc;
	public String extraInfo;
	public String productId;
	public String productName;
	public String sdkOpenId;
}
