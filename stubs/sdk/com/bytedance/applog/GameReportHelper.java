// Stand-in for the vendor's game event reporting: each event is logged.
package com.bytedance.applog;

import android.util.Log;

public class GameReportHelper {
	public static void onEventCreateGameRole(String roleId) {
		Log.d("GameReportHelper", "onEventCreateGameRole " + roleId);
	}

	public static void onEventUpdateLevel(int level) {
		Log.d("GameReportHelper", "onEventUpdateLevel " + level);
	}

	public static void onEventLogin(String method, boolean success) {
		Log.d("GameReportHelper", "onEventLogin " + method + "," + success);
	}
}
