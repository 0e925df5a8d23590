/*
 * Builds and posts status-bar notifications with the app icon. createNotification posts a plain
 * notification under id 0, while createNotificationAndStartActivity posts one under id 1 that
 * opens a given activity on a named fragment, so each method replaces its own previous
 * notification. Light, sound and vibration defaults come from the "MyPrefs" shared preferences,
 * which must be loaded before notificationSwitchSetup runs.
 */
package com.velnonex.VirtualQueueFYP.Util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.NotificationCompat;

import com.velnonex.VirtualQueueFYP.R;

public class NotificationBuilder {

	SharedPreferences sharedpreferences;
	public static final String MyPREFERENCES = "MyPrefs";
	public static final String Light = "lightKey";
	public static final String Vibration = "vibrationKey";
	public static final String Sound = "soundKey";

	/**
	 * Bit flags that notificationSwitchSetup ORs together and never resets, so a reused builder
	 * keeps its earlier bits.
	 */
	int defaults = 0;
	int light, vibration, sound, lightDuration, lightGap;

	public void createNotification(Context ctx, String contentTitle,
			String contentText) {
		Notification n = new Notification.Builder(ctx)
				.setContentTitle(contentTitle).setContentText(contentText)
				.setSmallIcon(R.drawable.virtual_queue_3).setAutoCancel(true)
				.build();

		NotificationManager notificationManager = (NotificationManager) ctx
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(0, n);

	}

	public void createNotificationAndStartActivity(Class<?> cls, String fragmentName,
			Context ctx, String title, String description, String ticker) {

		sharedpreferences = ctx.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

		notificationSwitchSetup();

		Intent myIntent = new Intent(ctx, cls);
		// The target activity reads this extra to choose which fragment to show.
		myIntent.putExtra("HomeActivityFragment", fragmentName);
		PendingIntent pendingIntent = PendingIntent.getActivity(ctx, 0,
				myIntent, Intent.FLAG_ACTIVITY_NEW_TASK);

		Notification notif = new NotificationCompat.Builder(ctx)
				.setContentTitle(title).setContentText(description)
				.setTicker(ticker).setWhen(System.currentTimeMillis())
				.setDefaults(defaults).setContentIntent(pendingIntent)
				.setAutoCancel(true)
				.setSmallIcon(R.drawable.virtual_queue_3_small).build();

		NotificationManager notificationManager = (NotificationManager) ctx
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(1, notif);
	}

	public void notificationSwitchSetup() {

		// A key that was never saved turns its effect off, because contains fails before
		// getBoolean's true default can apply.
		if (sharedpreferences.contains(Light)
				&& sharedpreferences.getBoolean(Light, true)) {
			defaults |= Notification.DEFAULT_LIGHTS;
		}

		if (sharedpreferences.contains(Sound)
				&& sharedpreferences.getBoolean(Sound, true)) {
			defaults |= Notification.DEFAULT_SOUND;
		}

		if (sharedpreferences.contains(Vibration)
				&& sharedpreferences.getBoolean(Vibration, true)) {
			defaults |= Notification.DEFAULT_VIBRATE;
		}
	}

}
