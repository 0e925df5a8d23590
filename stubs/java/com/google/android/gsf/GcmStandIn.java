// STAND-IN for Google's GCM on the phone (GCM cannot be had here).
// register answers the Parse SDK's REGISTER with a new registration id, as GSF does, so that the
// installation gets a deviceToken. deliver collects the pushes that the server's push adapter
// stand-in (stubs/server/gcm-push-adapter.js) keeps for that id and hands each to the app as GCM
// does: a com.google.android.c2dm.intent.RECEIVE broadcast to the app's GcmBroadcastReceiver.
package com.google.android.gsf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

public final class GcmStandIn {

	public static final String REGISTER = "com.google.android.c2dm.intent.REGISTER";

	private GcmStandIn() {
	}

	/** Answers a REGISTER from the app with a registration id; returns that id. */
	public static String register(Context context) {
		String registrationId = "gcm-" + UUID.randomUUID();
		Intent reply = new Intent("com.google.android.c2dm.intent.REGISTRATION");
		reply.setPackage(context.getPackageName());
		reply.addCategory(context.getPackageName());
		reply.putExtra("registration_id", registrationId);
		context.sendBroadcast(reply);
		return registrationId;
	}

	/** Delivers what waits on the server for that registration id; returns how many pushes. */
	public static int deliver(Context context, String registrationId) throws IOException, JSONException {
		JSONArray messages = new JSONArray(get(new URL(serverUrl(context), "/gcm/" + registrationId)));
		for (int i = 0; i < messages.length(); i++) {
			JSONObject message = messages.getJSONObject(i);
			Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE");
			push.setPackage(context.getPackageName());
			push.addCategory(context.getPackageName());
			push.putExtra("data", message.getString("data"));
			push.putExtra("channel", message.getString("channel"));
			push.putExtra("push_id", message.getString("push_id"));
			push.putExtra("time", message.getString("time"));
			context.sendBroadcast(push);
		}
		return messages.length();
	}

	/** The app's backend, from its manifest; the stand-in's pushes wait on the same server. */
	private static URL serverUrl(Context context) throws IOException {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			return new URL(info.metaData.getString("com.parse.SERVER_URL"));
		} catch (PackageManager.NameNotFoundException e) {
			throw new IOException(e);
		}
	}

	private static String get(URL url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		try {
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}
}
