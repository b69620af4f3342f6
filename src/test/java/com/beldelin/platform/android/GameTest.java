/*
 * Gives each channel test a shared setup. The static block starts the platform server on port
 * 18080 once, when the class first loads. The test object itself is every listener and writes each
 * callback into heard as text. await and lastLog let a test wait for answers that arrive through
 * the main looper and read what the SDK classes logged.
 */
package com.beldelin.platform.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.beldelin.server.BeldelinServer;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** The app from the manifest, with the platform server; the test is the game's listener. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest implements Beldelin.initCallback, Beldelin.PurchaseDialogListener,
		Beldelin.LoginListener, Beldelin.LogoutListener, Beldelin.ExitCallback {
	static {
		try {
			BeldelinServer.main(new String[] {"18080"});
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	final List<String> heard = new ArrayList<String>();
	final BeldelinProxy proxy = BeldelinProxy.getInstance();
	final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	void await(int count) throws InterruptedException {
		// Polls at most 250 times with 20 ms sleeps, about 5 s in all, idling the main looper so
		// posted listener calls run. When time runs out it returns quietly and leaves the
		// assertions to fail.
		for (int i = 0; i < 250 && heard.size() < count; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static String lastLog(String tag) {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
		return logs.isEmpty() ? "" : logs.get(logs.size() - 1).msg;
	}

	@Override
	public void onComplete(int retCode, String retMsg) {
		heard.add(retCode + " " + retMsg);
	}

	@Override
	public void onComplete(int retCode, String retMsg, BeldelinEntity entity) {
		// A login of user u1 reads 0 login success u1; a failed login ends in null.
		heard.add(retCode + " " + retMsg + " " + (entity == null ? null : entity.getUserId()));
	}

	@Override
	public void onLogout(String msg) {
		heard.add("logout " + msg);
	}

	@Override
	public void onComplete() {
		heard.add("exit onComplete");
	}

	@Override
	public void onNodialog() {
		heard.add("exit onNodialog");
	}
}
