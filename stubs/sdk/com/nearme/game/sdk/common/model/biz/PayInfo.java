// Stand-in for the vendor SDK's payment request.
package com.nearme.game.sdk.common.model.biz;

public class PayInfo {
	private final String orderId;
	private final String attach;
	private final int amount;
	private String productName;
	private String productDesc;
	private String callbackUrl;
	private int type;

	public PayInfo(String orderId, String attach, int amount) {
		this.orderId = orderId;
		this.attach = attach;
		this.amount = amount;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}

	public void setCallbackUrl(String callbackUrl) {
		this.callbackUrl = callbackUrl;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public String toString() {
		return "orderId=" + orderId + " attach=" + attach + " amount=" + amount + " productName=" + productName
				+ " productDesc=" + productDesc + " callbackUrl=" + callbackUrl + " type=" + type;
	}
}
