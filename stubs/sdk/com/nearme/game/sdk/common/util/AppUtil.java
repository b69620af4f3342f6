// Stand-in for the vendor SDK's app utility: it ends the game.
package com.nearme.game.sdk.common.util;

import android.app.Activity;
import android.os.Process;
import android.util.Log;

public class AppUtil {
	public static void exitGameProcess(Activity activity) {
		Log.d("AppUtil", "exitGameProcess");
		activity.finish();
		Process.killProcess(Process.myPid());
	}
}
