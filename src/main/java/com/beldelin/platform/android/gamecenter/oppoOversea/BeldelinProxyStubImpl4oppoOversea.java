/*
 * Adapts the Beldelin proxy interface to GameCenterSDK. onCreate initializes the SDK with a
 * configured app secret, init stores the shared BeldelinProxy, and login is passed to
 * Beldelin.appLogin. A purchase first asks the Beldelin server for an order through getOrder; pay
 * then turns the returned order_id into a PayInfo and hands it to GameCenterSDK.doPay, whose
 * callbacks become listener codes. The beldelinProxy field is set only in init, so pay and reLogin
 * rely on init having run first. exit waits for the SDK's exit callback, and onDestroy ends the
 * game process.
 */
package com.beldelin.platform.android.gamecenter.oppoOversea;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinProxyStub;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.GameExitCallback;
import com.nearme.game.sdk.callback.SinglePayCallback;
import com.nearme.game.sdk.common.model.biz.PayInfo;
import com.nearme.game.sdk.common.util.AppUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class BeldelinProxyStubImpl4oppoOversea implements BeldelinProxyStub {
	/**
	 * Shared proxy that supplies metadata and the logout listener; null until init runs.
	 */
	BeldelinProxy beldelinProxy;

	/**
	 * Builds the payment request for one server order and reports the outcome to the listener: 0
	 * on SDK success, and -1 on SDK failure or on carrier pay.
	 */
	private void pay(final Activity activity, int price, String productName, final String orderId,
			final Beldelin.PurchaseDialogListener listener) {
		// the number contained in the product name is combined with the configured product name
		String digits = productName.replaceAll("[^0-9]", "");
		String name;
		String desc;
		// With a configured product name and at least one digit in the incoming name, the
		// description is those digits as a number followed by the configured name: incoming
		// "coin_060" with configured "X" gives digits "060", amount 60, name "X" and desc "60X".
		// Otherwise name and desc both take the incoming name unchanged.
		if (beldelinProxy.getMetaData().containsKey("Beldelin.oppo.productName") && !digits.equals("")) {
			int amount = Integer.parseInt(digits);
			name = beldelinProxy.getMetaData().getString("Beldelin.oppo.productName");
			desc = amount + name;
		} else {
			desc = productName;
			name = productName;
		}
		// The SDK order reuses the server order id, the second value is that id prefixed with
		// kebi_, and the amount is price times 100, so a price of 6 is sent as 600.
		PayInfo payInfo = new PayInfo(orderId, "kebi_" + orderId, price * 100);
		payInfo.setProductName(name);
		payInfo.setProductDesc(desc);
		payInfo.setCallbackUrl(Beldelin.getPayInterfaceUrl("oppo/payinterface.php"));
		payInfo.setType(1);
		try {
			// getPackageInfo throws when the package is absent, and that case reports -2 to the
			// listener and stops the payment.
			activity.getPackageManager().getPackageInfo("com.nearme.atlas", 0);
		} catch (Exception e) {
			BeldelinUtil.logd("KunlunProxyStubImpl4oppo", "com.nearme.atlas not found");
			listener.onComplete(-2, "oppo onPaymentError");
			return;
		}
		// Each SDK outcome maps to one listener call, and carrier pay is reported as -1 like a
		// failure.
		GameCenterSDK.getInstance().doPay(activity, payInfo, new SinglePayCallback() {
			@Override
			public void onSuccess(String resultMsg) {
				BeldelinUtil.logd("KunlunProxyStubImpl4oppo", "onPaymentSuccess:" + orderId);
				listener.onComplete(0, "oppo onPaymentSuccess");
			}

			@Override
			public void onFailure(String resultMsg, int resultCode) {
				BeldelinUtil.logd("KunlunProxyStubImpl4oppo", "onPaymentFailure:" + orderId + "," + resultCode);
				listener.onComplete(-1, "oppo onPaymentFailure");
			}

			@Override
			public void onCallCarrierPay(PayInfo info, boolean bySelectSMSPay) {
				BeldelinUtil.logd("KunlunProxyStubImpl4oppo", "onCallCarrierPay:" + orderId);
				listener.onComplete(-1, "oppo onCallCarrierPay");
			}
		});
	}

	@Override
	public void init(final Activity activity, final Beldelin.initCallback callback) {
		// pay and reLogin read this field, so init has to run before any purchase or relogin.
		beldelinProxy = BeldelinProxy.getInstance();
		BeldelinUtil.logd("KunlunProxyStubImpl4oppo", "init");
		//oppo appSdk初始化在application里已完成，
		//所以这里可以返回init成功。
		callback.onComplete(0, "finish");
	}

	@Override
	public void doLogin(final Activity activity, final Beldelin.LoginListener listener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4oppo", "login");
		Beldelin.appLogin(activity,listener);
	}

	@Override
	public void reLogin(final Activity activity, final Beldelin.LoginListener listener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4oppo", "logout");
		// Tells the game that its session ended before doLogin starts a fresh login; with no
		// logout listener set, the notice is skipped.
		if (beldelinProxy.logoutListener != null) {
			beldelinProxy.logoutListener.onLogout("onForceReLogin");
		}
		doLogin(activity,listener);
	}

	/**
	 * Requests an order from the server, then pays it. The order callback hides the progress
	 * dialog shown here before it tells the listener anything.
	 */
	@Override
	public void purchase(final Activity activity, final String productId, final int price, final int count,
			final String productSubject, final Beldelin.PurchaseDialogListener listener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4oppo", "purchase:" + productId + "," + price + "," + count + "," + productSubject);
		Beldelin.prepareSingleChannelPurchase(activity,productSubject,listener);
		BeldelinToastUtil.showProgressDialog(activity,"","加载中……");

		List<String> list = new ArrayList<String>();
		// Extras are written as key\":\"value fragments; the paid amount is the price and the
		// coins are 0.
		list.add("pay_amount\":\"" + price);
		list.add("pay_coins\":\"0");
		Beldelin.setPayOrderExt(list);
		Beldelin.getOrder("oppo", new Beldelin.GetOrderListener() {
			@Override
			public void onComplete(int retCode, String retMsg, BeldelinDataEntity data) {
				BeldelinToastUtil.hideProgressDialog();
				// Server errors pass through with their own code and message; a reply without a
				// parsable order_id reports -1.
				if (retCode != 0) {
					listener.onComplete(retCode, retMsg);
					return;
				}
				try {
					String orderId = new JSONObject(data.getData()).getString("order_id");
					// The product id, not the subject, goes to pay as the name whose digits build
					// the description.
					pay(activity, price, productId, orderId, listener);
				} catch (JSONException e) {
					listener.onComplete(-1, "oppo get order failed");
				}
			}
		});
	}

	/**
	 * The category is ignored; this overload behaves like the six-argument purchase.
	 */
	@Override
	public void purchase(final Activity activity, final String category, final String productId, final int price, final int count,
			final String productSubject, final Beldelin.PurchaseDialogListener listener) {
		purchase(activity, productId, price, count, productSubject, listener);
	}

	@Override
	public void exit(final Activity activity, final Beldelin.ExitCallback callback) {
		BeldelinUtil.logd("KunlunProxyStubImpl4oppo", "exit");
		// callback.onComplete runs only when the SDK invokes exitGame.
		GameCenterSDK.getInstance().onExit(activity, new GameExitCallback() {
			@Override
			public void exitGame() {
				callback.onComplete();
			}
		});
	}

	@Override
	public void onCreate(final Application application) {
		BeldelinUtil.logd("KunlunProxyStubImpl4oppo", "onCreate");
		// Runs at application start, before init has set the field, so it reads the metadata
		// through BeldelinProxy.getInstance().
		GameCenterSDK.init(BeldelinProxy.getInstance().getMetaData().getString("Beldelin.oppo.appSecret"), application);
	}

	/**
	 * onStop, onResume, onPause, onRestart and onActivityResult only log.
	 */
	@Override
	public void onStop(final Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4oppo", "onStop");
	}

	@Override
	public void onResume(final Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4oppo", "onResume");
	}

	@Override
	public void onPause(final Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4oppo", "onPause");
	}

	@Override
	public void onRestart(final Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4oppo", "onRestart");
	}

	@Override
	public void onDestroy(final Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4oppo", "onDestroy");
		// Ends the game process through the SDK helper once the activity is destroyed.
		AppUtil.exitGameProcess(activity);
	}

	@Override
	public void onActivityResult(final Activity activity, int requestCode, int resultCode, Intent data) {
		BeldelinUtil.logd("KunlunProxyStubImpl4oppo", "onActivityResult: requestCode=" + requestCode + ",resultCode=" + resultCode
				+ ",data=" + data);

	}
}
