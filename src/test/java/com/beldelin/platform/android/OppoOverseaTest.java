/*
 * Rebuilds the shared proxy for the oppoOversea channel before each test. It fills in that
 * channel's login dialog by hand and checks what the GameCenterSDK class logs. The server, proxy
 * and SDK singleton are shared by all tests, so each test resets what it depends on.
 */
package com.beldelin.platform.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.beldelin.smsy.kl.MainActivity;
import com.nearme.game.sdk.GameCenterSDK;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The app as the oppoOversea channel's build: its meta-data names that channel. */
public class OppoOverseaTest extends GameTest {
	final Application application = RuntimeEnvironment.getApplication();

	Bundle installedMetaData() {
		// Edits to this installed bundle are what the next proxy.onCreate reads, and
		// buildAsOppoOversea relies on that.
		return shadowOf(application.getPackageManager()).getInternalMutablePackageInfo(application.getPackageName()).applicationInfo.metaData;
	}

	@Before
	public void buildAsOppoOversea() {
		installedMetaData().putString("Beldelin.channel", "oppoOversea");
		proxy.onCreate(application);
		// The SDK singleton keeps its paying flag across tests, so it is reset to failing
		// payments.
		GameCenterSDK.getInstance().setPaying(false);
	}

	void login(String name, String password) {
		proxy.doLogin(activity, this);
		// Children 0 and 1 are the name and password fields, in the order Beldelin.appLogin adds
		// them.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		LinearLayout fields = (LinearLayout) shadowOf(dialog).getView();
		((EditText) fields.getChildAt(0)).setText(name);
		((EditText) fields.getChildAt(1)).setText(password);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void createInitsSdkWithAppSecret() {
		// This line is logged by the proxy.onCreate in buildAsOppoOversea; init then answers at
		// once, so no await is needed.
		assertEquals("init appSecret=oppo_app_secret", lastLog("GameCenterSDK"));
		proxy.init(activity, this);
		assertEquals(List.of("0 finish"), heard);
	}

	@Test
	public void dialogLogsAccountIn() throws Exception {
		// A new name for each run, because the server started once in GameTest outlives every
		// test.
		String name = "ann" + System.nanoTime();
		// The empty password is refused on the spot, so its -1 is heard.get(0) before the network
		// login arrives as heard.get(1).
		login(name, "");
		login(name, "secret");
		await(2);
		assertEquals("-1 user name and password are required null", heard.get(0));
		assertEquals("0 login success " + Beldelin.getUserId(), heard.get(1));
		login(name, "wrong");
		await(3);
		assertEquals("1 wrong password null", heard.get(2));
	}

	@Test
	public void reLoginShowsLoginDialog() {
		proxy.logoutListener = this;
		proxy.init(activity, this);
		proxy.reLogin(activity, this);
		// heard.get(0) is the init answer. reLogin first reports a logout and then shows the login
		// dialog again.
		assertEquals("logout onForceReLogin", heard.get(1));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void purchasePaysWithAtlasOnly() throws Exception {
		proxy.init(activity, this);
		login("bob" + System.nanoTime(), "secret");
		await(2);
		proxy.purchase(activity, "gem_060", 6, 1, "gems", this);
		await(3);
		// Without the com.nearme.atlas package installed, purchase reports -2, and the size check
		// shows nothing else is heard.
		assertEquals("-2 oppo onPaymentError", heard.get(2));
		assertEquals(3, heard.size());
		PackageInfo atlas = new PackageInfo();
		atlas.packageName = "com.nearme.atlas";
		shadowOf(application.getPackageManager()).installPackage(atlas);
		proxy.purchase(activity, "gem_060", 6, 1, "gems", this);
		await(4);
		assertEquals("-1 oppo onPaymentFailure", heard.get(3));
		// Price 6 becomes amount 600, and \1 requires attach to be kebi_ followed by the same
		// orderId.
		assertTrue(lastLog("GameCenterSDK").matches("doPay orderId=(\\S+) attach=kebi_\\1 amount=600 productName=Gems"
				+ " productDesc=60Gems callbackUrl=http://localhost:18080/oppo/payinterface.php type=1"));
		GameCenterSDK.getInstance().setPaying(true);
		installedMetaData().remove("Beldelin.oppo.productName");
		proxy.onCreate(application);
		proxy.init(activity, this);
		proxy.purchase(activity, "gem_060", 6, 1, "gems", this);
		await(6);
		assertEquals("0 oppo onPaymentSuccess", heard.get(5));
		// With Beldelin.oppo.productName removed and the proxy rebuilt, both name and description
		// fall back to the productId gem_060. heard.get(4) is the second init.
		assertTrue(lastLog("GameCenterSDK").contains(" productName=gem_060 productDesc=gem_060 "));
	}

	@Test
	public void exitCompletesAndDestroyEndsProcess() {
		proxy.exit(activity, this);
		assertEquals(List.of("exit onComplete"), heard);
		Robolectric.buildActivity(MainActivity.class).setup().destroy();
		// Destroying MainActivity passes onDestroy on, and the stub then logs exitGameProcess
		// under AppUtil.
		assertEquals("exitGameProcess", lastLog("AppUtil"));
	}
}
