/*
 * Adapts the Beldelin proxy interface to the RocketCn SDK. init reads the app id, reports
 * readiness or starts SDK setup on the UI thread, and registers a logout callback. doLogin and
 * reLogin obtain an SDK user, keep its sdkOpenId and trade its token with the Beldelin server
 * through thirdPartyLogin; on success, setIndulge calls beldelinProxy.setIndulgeTime only for an
 * age type under 18. A purchase asks the server for an order and then calls unionPay with it,
 * sending the sdkOpenId kept from login. The productId field carries an id from the seven-argument
 * purchase into the six-argument one, and submitRoleInfo forwards role events to GameReportHelper.
 */
package com.beldelin.platform.android.gamecenter.qianmian;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.applog.GameReportHelper;
import com.bytedance.ugame.rocketapi.RocketCn;
import com.bytedance.ugame.rocketapi.account.UserInfoResult;
import com.bytedance.ugame.rocketapi.callback.SdkEventCallback;
import com.bytedance.ugame.rocketapi.callback.SdkLoginCallback;
import com.bytedance.ugame.rocketapi.callback.SdkPayCallback;
import com.bytedance.ugame.rocketapi.pay.UnionPayInfo;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinProxyStub;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class BeldelinProxyStubImpl4qianmian implements BeldelinProxyStub {

    /**
     * Read from metadata in init; String.valueOf turns whatever type is stored there into text.
     */
    String appId = "";
    /**
     * Set by each successful login or account switch and sent with every payment; it stays empty
     * until a login succeeds.
     */
    String sdkOpenId = "";
    /**
     * One-shot hand-off from the seven-argument purchase; the six-argument purchase reads it and
     * clears it.
     */
    String productId  = "";

    /**
     * Set in init; setIndulge and the logout callback both use it.
     */
    BeldelinProxy beldelinProxy;

    /**
     * Sends app_id and the SDK token to the Beldelin server under the channel qianmian. The
     * server's result goes to the listener unchanged, and setIndulge runs first only when the code
     * is 0.
     */
    private void thirdPartyLogin(final Activity activity, UserInfoResult userInfoResult,
                                 final Beldelin.LoginListener listener) {
        List<String> list = new ArrayList<String>();
        list.add("app_id\":\"" + appId);
        list.add("access_token\":\"" + userInfoResult.data.getToken());
        String params = BeldelinUtil.listToJson(list);
        BeldelinToastUtil.showProgressDialog(activity,"","加载中……");
        Beldelin.thirdPartyLogin(activity, params, "qianmian", Beldelin.isDebug(), new Beldelin.RegistListener() {
            @Override
            public void onComplete(int retCode, String retMsg, BeldelinEntity entity) {
                BeldelinToastUtil.hideProgressDialog();
                if (retCode == 0) {
                    setIndulge(entity);
                }
                listener.onComplete(retCode, retMsg, entity);
            }
        });
    }

    /**
     * Fills a UnionPayInfo from a server order. The order id serves as both cpOrderId and
     * extraInfo, and productDesc serves as both description and product name.
     */
    private void pay(final Activity activity, String productDesc, final String cpOrderId, int amount,
                     String productId, final Beldelin.PurchaseDialogListener listener) {
        UnionPayInfo payInfo = new UnionPayInfo();
        payInfo.amount = amount;
        payInfo.callbackUrl = Beldelin.getPayInterfaceUrl("qianmian/payinterface.php");
        payInfo.cpOrderId = cpOrderId;
        payInfo.productDesc = productDesc;
        payInfo.extraInfo = cpOrderId;
        // without a product id from the caller the amount is used as product id
        payInfo.productId = TextUtils.isEmpty(productId) ? String.valueOf(amount) : productId;
        payInfo.productName = productDesc;
        payInfo.sdkOpenId = sdkOpenId;
        // Only onPay is overridden, and it reports 0 with a fixed message; cpOrderId is captured
        // so that the log names the order.
        RocketCn.getInstance().unionPay(activity, payInfo, new SdkPayCallback() {
            @Override
            public void onPay(String orderId) {
                BeldelinUtil.logd("KunlunProxyStubImpl4qianmian", "onPay:" + cpOrderId);
                listener.onComplete(0, "qianmian onPaySuccess");
            }
        });
    }

    /**
     * An age type of 18 or more only logs one message. Below 18, for example an age type of 17,
     * the login entity is passed to setIndulgeTime and a different message is logged.
     */
    private void setIndulge(BeldelinEntity entity) {
        if (RocketCn.getInstance().getAgeType() >= 18) {
            BeldelinUtil.logd("KunlunProxyStubImpl4qianmian",
                    "\u6210\u5e74\u4eba\u6e38\u620f\uff0c\u4e0d\u542f\u52a8\u9632\u6c89\u8ff7");
        } else {
            beldelinProxy.setIndulgeTime(entity);
            BeldelinUtil.logd("KunlunProxyStubImpl4qianmian",
                    "\u672a\u6210\u5e74\u4eba\u6e38\u620f\uff0c\u542f\u52a8\u9632\u6c89\u8ff7");
        }
    }

    @Override
    public void init (final Activity activity, final Beldelin.initCallback callback) {
        BeldelinUtil.logd("KunlunProxyStubImpl4qianmian", "init");
        beldelinProxy = BeldelinProxy.getInstance();
        appId = String.valueOf(beldelinProxy.getMetaData().get("Beldelin.qianmian.appId"));
        // Once application-level setup has finished, readiness depends on the device id: an empty
        // id reports -1 and any other id reports 0. Otherwise initSdk runs on the UI thread and
        // receives the callback, so initSdk reports the result.
        if(BeldelinApplication4Qianmian.isInit){
            if (TextUtils.isEmpty(RocketCn.getInstance().getDeviceID(activity))){
                callback.onComplete(-1, "init failed.");
            } else {
                callback.onComplete(0,"init success.");
            }

        }else{
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    BeldelinApplication4Qianmian.getInstance().initSdk(activity, callback);
                }
            });
        }
        //设置切换账号回调
        RocketCn.getInstance().setLogoutCallback(new SdkEventCallback() {
            @Override
            public void onCallback() {
                // This callback is registered in both init branches, so an SDK logout reaches the
                // game's logoutListener as "onLogout", and nothing happens when no listener is
                // set.
                if (beldelinProxy.logoutListener != null)
                    beldelinProxy.logoutListener.onLogout("onLogout");
            }
        });

    }

    @Override
    public void doLogin(final Activity activity, final Beldelin.LoginListener listener) {
        BeldelinUtil.logd("KunlunProxyStubImpl4qianmian", "doLogin");
        RocketCn.getInstance().login(activity, new SdkLoginCallback(){
            @Override
            public void onLogin(String code, String message, UserInfoResult userInfoResult) {
                // A null result or null data fails with -1 and a null entity; the SDK's code and
                // message are not inspected.
                if (userInfoResult == null || userInfoResult.data == null){
                    listener.onComplete(-1, "login failed.", null);
                } else {
                    // Stored before the server exchange, so it stays set even if thirdPartyLogin
                    // then fails.
                    sdkOpenId = userInfoResult.data.getSdkOpenId();
                    thirdPartyLogin(activity, userInfoResult, listener);
                }
            }
        });

    }

    /**
     * productSubject becomes the SDK description and name, while productDesc goes only to
     * prepareSingleChannelPurchase.
     */
    @Override
    public void purchase(final Activity activity, final String productSubject, final int price,
                         final int count, final String productDesc, final Beldelin.PurchaseDialogListener listener) {
        BeldelinUtil.logd("KunlunProxyStubImpl4qianmian", "purchase:" + productSubject + "," + price + "," + count + "," + productDesc);
        Beldelin.prepareSingleChannelPurchase(activity,productDesc,listener);
        // the id that the seven-argument purchase set belongs to this purchase alone
        final String productId = this.productId;
        this.productId = "";

        BeldelinToastUtil.showProgressDialog(activity,"","加载中……");
        List<String> list = new ArrayList<String>();
        // The order extras carry only the price, in the key\":\"value fragment form.
        list.add("price\":\"" + price);
        Beldelin.setPayOrderExt(list);

        Beldelin.getOrder("qianmian", new Beldelin.GetOrderListener() {
            @Override
            public void onComplete(int retCode, String retMsg, BeldelinDataEntity data) {
                BeldelinToastUtil.hideProgressDialog();
                // Server errors pass through unchanged; a reply without a parsable order_id
                // reports -1.
                if (retCode != 0) {
                    listener.onComplete(retCode, retMsg);
                    return;
                }
                try {
                    String orderId = new JSONObject(data.getData()).getString("order_id");
                    // The price goes to pay as the amount, so a price of 30 with no product id
                    // sends amount 30 and product id "30".
                    pay(activity, productSubject, orderId, price, productId, listener);
                } catch (JSONException e) {
                    listener.onComplete(-1, "qianmian get order failed");
                }
            }
        });
    }

    @Override
    public void purchase(final Activity activity, final String productId, final String productSubject, final int price,
                         final int count, final String productDesc, final Beldelin.PurchaseDialogListener listener) {
        BeldelinUtil.logd("KunlunProxyStubImpl4qianmian", "purchase");
        // Stored in the field because the six-argument overload reads it there and clears it
        // before requesting the order.
        this.productId  = productId;
        purchase(activity,productSubject,price,count,productDesc,listener);
    }

    /**
     * submitType chooses one event. createRole sends roleId, or the current user id when roleId is
     * absent. upgrade parses roleLevel, so "12" gives 12, and uses 0 when roleLevel is absent or
     * empty. Any other type, such as "enterServer", reports a login event. A Bundle without
     * submitType only logs.
     */
    public void submitRoleInfo(final Activity activity, Bundle roleParam){
        if(!roleParam.containsKey("submitType")){
            BeldelinUtil.logd("KunlunProxyStubImpl4qianmian","beldelin err：please set SUBMIT_TYPE");
        } else if("createRole".equals(roleParam.getString("submitType"))) {
            String userId = Beldelin.getUserId();
            String roleId = roleParam.containsKey("roleId") ? roleParam.getString("roleId") : userId;
            GameReportHelper.onEventCreateGameRole(roleId);
        } else if("upgrade".equals(roleParam.getString("submitType"))){
            int roleLevel = roleParam.containsKey("roleLevel") && !TextUtils.isEmpty(roleParam.getString("roleLevel")) ? BeldelinUtil.parseInt(roleParam.getString("roleLevel")) : 0;
            GameReportHelper.onEventUpdateLevel(roleLevel);
        }else {
            GameReportHelper.onEventLogin("",true);
        }
    }

    @Override
    public void reLogin(final Activity activity, final Beldelin.LoginListener listener) {
        BeldelinUtil.logd("KunlunProxyStubImpl4qianmian", "reLogin");
        // Handles the result the same way as doLogin, but goes through switchLogin and uses its
        // own failure message.
        RocketCn.getInstance().switchLogin(activity, new SdkLoginCallback() {
            @Override
            public void onLogin(String code, String message, UserInfoResult userInfoResult) {
                if (userInfoResult == null || userInfoResult.data == null) {
                    listener.onComplete(-1, "switch account failed.", null);
                } else {
                    sdkOpenId = userInfoResult.data.getSdkOpenId();
                    thirdPartyLogin(activity, userInfoResult, listener);
                }
            }
        });
    }

    @Override
    public void exit(final Activity activity, final Beldelin.ExitCallback callback) {
        BeldelinUtil.logd("KunlunProxyStubImpl4qianmian", "exit");
        // Answers at once through onNodialog and makes no SDK call.
        callback.onNodialog();
    }

    /**
     * onCreate, the other lifecycle methods and onActivityResult only log.
     */
    @Override
    public void onCreate (final Application application) {
        BeldelinUtil.logd("KunlunProxyStubImpl4qianmian", "onCreate");
    }

    @Override
    public void onStop (final Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4qianmian", "onStop");
    }

    @Override
    public void onResume (final Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4qianmian", "onResume");

    }

    @Override
    public void onPause (final Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4qianmian", "onPause");

    }

    @Override
    public void onRestart (final Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4qianmian", "onRestart");
    }

    @Override
    public void onDestroy (final Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4qianmian", "onDestroy");
    }

    @Override
    public void onActivityResult (final Activity activity, int requestCode, int resultCode, Intent data) {
        BeldelinUtil.logd("KunlunProxyStubImpl4qianmian", "onActivityResult");
    }

}
