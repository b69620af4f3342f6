/*
 * Runs the platform as the application builds it, on the qianmian channel with the RocketCn SDK,
 * so there is no shared setup step. Tests read callbacks from heard and lines from the SDK log,
 * and they reset the static state that earlier tests leave behind.
 */
package com.beldelin.platform.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.beldelin.platform.android.gamecenter.qianmian.BeldelinApplication4Qianmian;
import com.beldelin.smsy.kl.MainActivity;
import com.bytedance.ugame.rocketapi.RocketCn;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

public class QianmianTest extends GameTest {
	/** as a new process starts: statics outlive a test's application */
	static void logOut() throws ReflectiveOperationException {
		// Beldelin has no setter for userId, so reflection clears it.
		Field userId = Beldelin.class.getDeclaredField("userId");
		userId.setAccessible(true);
		userId.set(null, "");
	}

	void logIn() throws InterruptedException {
		proxy.init(activity, this);
		proxy.doLogin(activity, this);
		// init answers at once, so this waits only for the login.
		await(heard.size() + 1);
		assertEquals("0 login success " + Beldelin.getUserId(), heard.get(heard.size() - 1));
	}

	@Test
	public void startInitsAndLogsIn() throws Exception {
		// Clearing the id first makes the final check prove that this start's login set it.
		logOut();
		Robolectric.buildActivity(MainActivity.class).setup();
		await(1);
		assertEquals("login:0,login success", lastLog("MainActivity"));
		assertNotEquals("", Beldelin.getUserId());
	}

	@Test
	public void initGoesThroughInitSdkOnce() {
		// isInit is static and may still be true from an earlier test. Both inits succeed, yet
		// RocketCn logs its init only once.
		BeldelinApplication4Qianmian.isInit = false;
		proxy.init(activity, this);
		proxy.init(activity, this);
		assertEquals(List.of("0 init success.", "0 init success."), heard);
		assertEquals(1, ShadowLog.getLogsForTag("RocketCn").size());
	}

	@Test
	public void loginLimitsPlayUnder18Only() throws Exception {
		proxy.logoutListener = this;
		RocketCn.getInstance().setAgeType(18);
		logIn();
		// For age 18, nothing fires within two hours.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(2));
		RocketCn.getInstance().setAgeType(12);
		proxy.doLogin(activity, this);
		proxy.doLogin(activity, this);
		await(4);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(2));
		assertEquals("logout indulge", heard.get(4));
		// Two logins at age 12 give a single logout, indulge, because each setIndulgeTime removes
		// the pending countdown before posting a new one. heard then holds the init, three logins
		// and that one logout.
		assertEquals(5, heard.size());
	}

	@Test
	public void reLoginSwitchesAccount() throws Exception {
		proxy.logoutListener = this;
		logIn();
		String first = Beldelin.getUserId();
		proxy.reLogin(activity, this);
		await(4);
		// switchLogin reports a logout first, then logs in the next RocketCn account, which brings
		// a different user id.
		assertEquals("logout onLogout", heard.get(2));
		assertEquals("0 login success " + Beldelin.getUserId(), heard.get(3));
		assertNotEquals(first, Beldelin.getUserId());
	}

	@Test
	public void purchaseSendsItsOwnProductId() throws Exception {
		logOut();
		proxy.purchase(activity, "Gems", 6, 1, "6 gems", this);
		await(1);
		assertEquals("3 not logged in", heard.get(0));
		logIn();
		RocketCn.getInstance().setPaying(true);
		proxy.purchase(activity, "Gems", 6, 1, "6 gems", this);
		await(4);
		// For the six-argument call, the price 6 serves as productId and the amount stays 6 with
		// no scaling. \1 requires cpOrderId and extraInfo to be equal.
		assertTrue(lastLog("RocketCn").matches("unionPay amount=6 cpOrderId=(\\S+) extraInfo=\\1 productId=6 .*"));
		proxy.purchase(activity, "p60", "Gems", 30, 1, "60 gems", this);
		await(5);
		// With a category given, the category p60 is what goes out as productId.
		assertTrue(lastLog("RocketCn").contains(" productId=p60 "));
		proxy.purchase(activity, "Gems", 12, 1, "12 gems", this);
		await(6);
		assertTrue(lastLog("RocketCn").matches("unionPay amount=12 .* productId=12 .*"));
		assertEquals("0 qianmian onPaySuccess", heard.get(5));
		RocketCn.getInstance().setPaying(false);
		proxy.purchase(activity, "Gems", 18, 1, "18 gems", this);
		await(7);
		assertTrue(lastLog("RocketCn").startsWith("unionPay amount=18 "));
		// With payments off, RocketCn calls nothing back, so await(7) runs its full 5 s and heard
		// stays at 6 entries.
		assertEquals(6, heard.size());
	}

	String report(String... keyValues) {
		Bundle roleParam = new Bundle();
		for (int i = 0; i < keyValues.length; i += 2) {
			roleParam.putString(keyValues[i], keyValues[i + 1]);
		}
		proxy.submitRoleInfo(activity, roleParam);
		// Puts the pairs into a Bundle as strings. The result is the latest GameReportHelper line,
		// which can come from an earlier call.
		return lastLog("GameReportHelper");
	}

	@Test
	public void roleReportsFollowSubmitType() {
		assertEquals("onEventCreateGameRole r1", report("submitType", "createRole", "roleId", "r1"));
		assertEquals("onEventCreateGameRole " + Beldelin.getUserId(), report("submitType", "createRole"));
		assertEquals("onEventUpdateLevel 7", report("submitType", "upgrade", "roleLevel", "7"));
		assertEquals("onEventUpdateLevel 0", report("submitType", "upgrade"));
		assertEquals("onEventLogin ,true", report("submitType", "enterServer"));
		report("roleId", "r2");
		// A missing roleId falls back to the user id and a missing roleLevel to 0. A Bundle
		// without submitType reports nothing, which leaves five lines.
		assertEquals(5, ShadowLog.getLogsForTag("GameReportHelper").size());
	}

	@Test
	public void exitHasNoDialog() {
		proxy.exit(activity, this);
		assertEquals(List.of("exit onNodialog"), heard);
	}
}
