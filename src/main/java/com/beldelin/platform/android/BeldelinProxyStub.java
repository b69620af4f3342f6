/*
 * Lists the calls every channel stub must take. BeldelinProxy implements the interface too and
 * passes each method straight on to the stub it built. onCreate receives the Application; the rest
 * follow the game's init, login, purchase and exit steps and its Activity lifecycle.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

/** A channel stub, which BeldelinProxy creates and hands the game's calls on to. */
public interface BeldelinProxyStub {
	void init(Activity activity, Beldelin.initCallback callback);

	void doLogin(Activity activity, Beldelin.LoginListener listener);

	void reLogin(Activity activity, Beldelin.LoginListener listener);

	void purchase(Activity activity, String productId, int price, int count, String productSubject,
			Beldelin.PurchaseDialogListener listener);

	void purchase(Activity activity, String category, String productId, int price, int count,
			String productSubject, Beldelin.PurchaseDialogListener listener);

	void exit(Activity activity, Beldelin.ExitCallback callback);

	void onCreate(Application application);

	void onStop(Activity activity);

	void onResume(Activity activity);

	void onPause(Activity activity);

	void onRestart(Activity activity);

	void onDestroy(Activity activity);

	void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
