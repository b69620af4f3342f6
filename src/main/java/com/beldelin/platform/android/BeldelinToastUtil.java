/*
 * Keeps at most one progress dialog in a static field: showing a new one first dismisses the old
 * one, and hiding when none is shown does nothing.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.app.ProgressDialog;

public class BeldelinToastUtil {
	private static ProgressDialog progressDialog;

	public static void showProgressDialog(Activity activity, String title, String message) {
		hideProgressDialog();
		progressDialog = ProgressDialog.show(activity, title, message);
	}

	public static void hideProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
