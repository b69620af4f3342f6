/*
 * Small shared helpers for debug logging, building the ext JSON text and lenient integer parsing.
 */
package com.beldelin.platform.android;

import android.util.Log;

import java.util.List;

public class BeldelinUtil {
	public static void logd(String tag, String msg) {
		Log.d(tag, msg);
	}

	/** Each entry is one pair's inner text, key":"value. */
	public static String listToJson(List<String> list) {
		// Entries a":"1 and b":"2 give {"a":"1","b":"2"}; an empty list gives {}.
		StringBuilder json = new StringBuilder("{");
		for (String entry : list) {
			json.append(json.length() > 1 ? ",\"" : "\"").append(entry).append('"');
		}
		return json.append('}').toString();
	}

	public static int parseInt(String text) {
		try {
			// Null, non-digit text and values beyond int range all give 0.
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
