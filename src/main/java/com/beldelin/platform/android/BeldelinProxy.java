/*
 * Keeps one shared proxy. Its onCreate reads the application's meta-data and builds the stub class
 * named by Beldelin.channel. It must run before every other method, since stub, handler and
 * metaData start out null. The proxy also runs the play-time countdown: setIndulgeTime restarts a
 * delayed main-thread task that tells logoutListener to log out with the message indulge.
 * submitRoleInfo is not in the stub interface, so it is looked up by reflection and dropped when a
 * stub lacks it.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/** The game's entry: it hands each call on to the stub that the Beldelin.channel meta-data names. */
public class BeldelinProxy implements BeldelinProxyStub {
	private static final BeldelinProxy instance = new BeldelinProxy();

	/**
	 * Set by the game; while it is null, the countdown ends without any effect.
	 */
	public Beldelin.LogoutListener logoutListener;

	private Bundle metaData;
	private BeldelinProxyStub stub;
	private Handler handler;
	private final Runnable indulge = new Runnable() {
		@Override
		public void run() {
			if (logoutListener != null) {
				logoutListener.onLogout("indulge");
			}
		}
	};

	public static BeldelinProxy getInstance() {
		return instance;
	}

	public Bundle getMetaData() {
		return metaData;
	}

	public void setIndulgeTime(BeldelinEntity entity) {
		handler.removeCallbacks(indulge);
		// Seconds become milliseconds: an indulge_time of 7200 fires after 7,200,000 ms, which is
		// two hours. Removing first means only the latest login's countdown stays pending.
		handler.postDelayed(indulge, entity.getIndulgeTime() * 1000);
	}

	public void submitRoleInfo(Activity activity, Bundle roleParam) {
		try {
			// getMethod finds only public methods. A missing method, or one that throws, is logged
			// and the call is dropped.
			stub.getClass().getMethod("submitRoleInfo", Activity.class, Bundle.class).invoke(stub, activity, roleParam);
		} catch (ReflectiveOperationException e) {
			BeldelinUtil.logd("BeldelinProxy", "submitRoleInfo not handed on: " + e);
		}
	}

	@Override
	public void onCreate(Application application) {
		handler = new Handler(Looper.getMainLooper());
		try {
			metaData = application.getPackageManager().getApplicationInfo(application.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			String channel = metaData.getString("Beldelin.channel");
			// The channel qianmian gives
			// com.beldelin.platform.android.gamecenter.qianmian.BeldelinProxyStubImpl4qianmian,
			// which needs a public no-argument constructor.
			stub = (BeldelinProxyStub) Class.forName("com.beldelin.platform.android.gamecenter." + channel
					+ ".BeldelinProxyStubImpl4" + channel).getConstructor().newInstance();
		} catch (Exception e) {
			// A missing meta-data bundle, an unknown channel and a failing constructor all surface
			// as this one exception.
			throw new IllegalStateException("no channel stub", e);
		}
		// This call sits outside the try, so the stub's own failures reach the caller unwrapped.
		// Calling onCreate again, as the tests do, replaces the stub.
		stub.onCreate(application);
	}

	@Override
	public void init(Activity activity, Beldelin.initCallback callback) {
		stub.init(activity, callback);
	}

	@Override
	public void doLogin(Activity activity, Beldelin.LoginListener listener) {
		stub.doLogin(activity, listener);
	}

	@Override
	public void reLogin(Activity activity, Beldelin.LoginListener listener) {
		stub.reLogin(activity, listener);
	}

	@Override
	public void purchase(Activity activity, String productId, int price, int count, String productSubject,
			Beldelin.PurchaseDialogListener listener) {
		stub.purchase(activity, productId, price, count, productSubject, listener);
	}

	@Override
	public void purchase(Activity activity, String category, String productId, int price, int count,
			String productSubject, Beldelin.PurchaseDialogListener listener) {
		stub.purchase(activity, category, productId, price, count, productSubject, listener);
	}

	@Override
	public void exit(Activity activity, Beldelin.ExitCallback callback) {
		stub.exit(activity, callback);
	}

	@Override
	public void onStop(Activity activity) {
		stub.onStop(activity);
	}

	@Override
	public void onResume(Activity activity) {
		stub.onResume(activity);
	}

	@Override
	public void onPause(Activity activity) {
		stub.onPause(activity);
	}

	@Override
	public void onRestart(Activity activity) {
		stub.onRestart(activity);
	}

	@Override
	public void onDestroy(Activity activity) {
		stub.onDestroy(activity);
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		stub.onActivityResult(activity, requestCode, resultCode, data);
	}
}
