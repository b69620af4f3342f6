/*
 * Static helpers that sit between the game, its channel stubs and the platform server, plus the
 * callback interfaces those stubs report through. request posts name and value pairs to the server
 * on a new thread, reads the JSON answer's retcode, retmsg and data, and gives them to a listener
 * on the main thread. login wraps request: it turns a successful answer into a BeldelinEntity and
 * remembers the user id. getOrder sends that id together with the subject and ext list stored by
 * earlier calls, so those calls and a login come first.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.beldelin.smsy.kl.BuildConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class Beldelin {
	public interface initCallback {
		void onComplete(int retCode, String retMsg);
	}

	public interface PurchaseDialogListener {
		void onComplete(int retCode, String retMsg);
	}

	public interface LoginListener {
		void onComplete(int retCode, String retMsg, BeldelinEntity entity);
	}

	public interface RegistListener extends LoginListener {
	}

	public interface GetOrderListener {
		void onComplete(int retCode, String retMsg, BeldelinDataEntity data);
	}

	public interface ExitCallback {
		void onComplete();

		void onNodialog();
	}

	public interface LogoutListener {
		void onLogout(String msg);
	}

	/**
	 * Empty until a login succeeds; login then sets it from the answer's user_id, and getOrder
	 * sends it. These three statics outlive any Activity.
	 */
	private static String userId = "";
	private static String productSubject = "";
	private static List<String> payOrderExt = new ArrayList<String>();

	public static boolean isDebug() {
		return BuildConfig.DEBUG;
	}

	public static String getPayInterfaceUrl(String path) {
		return BeldelinProxy.getInstance().getMetaData().getString("Beldelin.server") + path;
	}

	public static String getUserId() {
		return userId;
	}

	public static void appLogin(Activity activity, final LoginListener listener) {
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		final EditText name = new EditText(activity);
		name.setHint("user name");
		final EditText password = new EditText(activity);
		password.setHint("password");
		password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		layout.addView(name);
		layout.addView(password);
		// Only the Login button reports back; dismissing the dialog any other way never calls the
		// listener.
		new AlertDialog.Builder(activity).setView(layout).setPositiveButton("Login", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// TextUtils.isEmpty checks only the length, so a password of spaces passes and is
				// sent. A blank field answers -1 at once, with no request.
				if (TextUtils.isEmpty(name.getText()) || TextUtils.isEmpty(password.getText())) {
					listener.onComplete(-1, "user name and password are required", null);
					return;
				}
				login(listener, "login", "name", name.getText().toString(), "password", password.getText().toString());
			}
		}).show();
	}

	public static void thirdPartyLogin(Activity activity, String params, String channel, boolean debug,
			RegistListener listener) {
		login(listener, "thirdPartyLogin", "channel", channel, "params", params, "debug", String.valueOf(debug));
	}

	public static void prepareSingleChannelPurchase(Activity activity, String productSubject,
													PurchaseDialogListener listener) {
		Beldelin.productSubject = productSubject;
	}

	public static void setPayOrderExt(List<String> list) {
		// The list is kept by reference, so later edits to it show in the next getOrder. A null
		// list makes getOrder throw NullPointerException in the caller, before any request is
		// made.
		payOrderExt = list;
	}

	public static void getOrder(String channel, GetOrderListener listener) {
		// With one ext entry a":"1, the ext pair is {"a":"1"}, which goes out URL-encoded as
		// %7B%22a%22%3A%221%22%7D.
		request(listener, "order", "channel", channel, "user_id", userId, "subject", productSubject,
				"ext", BeldelinUtil.listToJson(payOrderExt));
	}

	/**
	 * Runs on the main thread, because request posts there. A non-zero retcode passes through with
	 * a null entity. A zero retcode whose data lacks user_id, or has an indulge_time that cannot
	 * be read as a long, becomes -1 with the JSON error's message, and userId stays as it was.
	 */
	private static void login(final LoginListener listener, String path, String... params) {
		request(new GetOrderListener() {
			@Override
			public void onComplete(int retCode, String retMsg, BeldelinDataEntity data) {
				BeldelinEntity entity = null;
				if (retCode == 0) {
					try {
						JSONObject user = new JSONObject(data.getData());
						entity = new BeldelinEntity(user.getString("user_id"), user.getLong("indulge_time"));
						userId = entity.getUserId();
					} catch (JSONException e) {
						retCode = -1;
						retMsg = e.getMessage();
					}
				}
				listener.onComplete(retCode, retMsg, entity);
			}
		}, path, params);
	}

	/** Posts the name and value pairs off the main thread; the listener hears on the main thread. */
	private static void request(final GetOrderListener listener, final String path, final String... params) {
		final String url = getPayInterfaceUrl(path);
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				int retCode;
				String retMsg;
				String data = null;
				try {
					StringBuilder form = new StringBuilder();
					// Params alternate name and value, and only values are encoded, so name ann
					// and password a b give name=ann&password=a+b. An odd count runs past the
					// array, and the catch below turns that into -1.
					for (int i = 0; i < params.length; i += 2) {
						form.append(i == 0 ? "" : "&").append(params[i]).append('=')
								.append(URLEncoder.encode(params[i + 1], "UTF-8"));
					}
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					connection.setDoOutput(true);
					connection.getOutputStream().write(form.toString().getBytes("UTF-8"));
					// The \A delimiter makes next() return the whole body as one token. Both an
					// empty body and an HTTP error status (where getInputStream throws) end in -1.
					JSONObject answer = new JSONObject(new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next());
					retCode = answer.getInt("retcode");
					retMsg = answer.getString("retmsg");
					// data is kept as JSON text and is null when the answer has none.
					data = answer.has("data") ? answer.getJSONObject("data").toString() : null;
				} catch (Exception e) {
					BeldelinUtil.logd("Beldelin", path + " failed: " + e);
					retCode = -1;
					// String.valueOf turns a missing message into the text null, so retMsg itself
					// is never null.
					retMsg = String.valueOf(e.getMessage());
				}
				final int code = retCode;
				final String msg = retMsg;
				// The listener always gets an entity, even on failure; in that case its data is
				// null.
				final BeldelinDataEntity entity = new BeldelinDataEntity(data);
				main.post(new Runnable() {
					@Override
					public void run() {
						listener.onComplete(code, msg, entity);
					}
				});
			}
		}).start();
	}
}
