/*
 * Starts the platform from the first screen. It calls init, and only on a zero retCode tries a
 * login whose outcome is just logged. It then passes each lifecycle event to the proxy after the
 * framework's own handling.
 */
package com.beldelin.smsy.kl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinUtil;

/** The game's start: it inits the platform, logs the player in and hands its lifecycle on. */
public class MainActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needs the proxy's stub to be built already, by the application's onCreate.
		BeldelinProxy.getInstance().init(this, new Beldelin.initCallback() {
			@Override
			public void onComplete(int retCode, String retMsg) {
				if (retCode != 0) {
					// A failed init ends here: no login is tried and nothing is reported.
					return;
				}
				BeldelinProxy.getInstance().doLogin(MainActivity.this, new Beldelin.LoginListener() {
					@Override
					public void onComplete(int retCode, String retMsg, BeldelinEntity entity) {
						// QianmianTest reads this line, login:0,login success, to check the start.
						BeldelinUtil.logd("MainActivity", "login:" + retCode + "," + retMsg);
					}
				});
			}
		});
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Each lifecycle override calls super first and then the proxy, so the stub sees every
		// event after the Activity has handled it.
		BeldelinProxy.getInstance().onStop(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		BeldelinProxy.getInstance().onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		BeldelinProxy.getInstance().onPause(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		BeldelinProxy.getInstance().onRestart(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BeldelinProxy.getInstance().onDestroy(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		BeldelinProxy.getInstance().onActivityResult(this, requestCode, resultCode, data);
	}
}
