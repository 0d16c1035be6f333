/*
 * Receives the alarm broadcast that ThirdComponentsUtil sets up, reads the title and content from
 * the intent extras, and posts a notification with them. The sender and this receiver must use the
 * same extra names, which is why those names are public constants here.
 */
package com.oblelio.fusionsdk.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Posts the local notification that ThirdComponentsUtil.addLocalNotification scheduled.
 */
public class LocalNotificationReceiver extends BroadcastReceiver {
	public static final String EXTRA_TITLE = "fs_notification_title";
	public static final String EXTRA_CONTENT = "fs_notification_content";
	private static final String CHANNEL_ID = "fs_local_notification";

	@Override
	public void onReceive(Context context, Intent intent) {
		String title = intent.getStringExtra(EXTRA_TITLE);
		String content = intent.getStringExtra(EXTRA_CONTENT);
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		// Notification channels exist only from Android O on. Creating an existing channel id
		// again does not add a second channel, so the call runs on every broadcast.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "本地推送", NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		builder.setSmallIcon(android.R.drawable.ic_dialog_info).setContentTitle(title).setContentText(content).setAutoCancel(true);
		JyLog.i("LocalNotificationReceiver notify: " + title);
		// The current time, cast to int, is used as the notification id, so notifications posted
		// at different milliseconds don't replace each other.
		manager.notify((int) System.currentTimeMillis(), builder.build());
	}
}
