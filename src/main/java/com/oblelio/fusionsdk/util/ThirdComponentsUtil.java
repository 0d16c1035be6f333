/*
 * A single shared instance whose ad and analytics hooks only write log lines, while
 * addLocalNotification schedules a real alarm. When the alarm fires, it broadcasts to
 * LocalNotificationReceiver, which turns the title and content extras into a notification.
 */
package com.oblelio.fusionsdk.util;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.oblelio.fusionsdk.entity.FsPayParams;
import com.oblelio.fusionsdk.entity.GameRoleInfo;

/**
 * Hands events to the channel's third-party ad and analytics components. None is in this build, so
 * each event is only logged; local notifications are real (AlarmManager and
 * LocalNotificationReceiver).
 */
public class ThirdComponentsUtil {
	private static ThirdComponentsUtil _instance = null;

	public static ThirdComponentsUtil getInstance() {
		if (_instance == null) {
			_instance = new ThirdComponentsUtil();
		}
		return _instance;
	}

	public void init(Activity activity, String channelTag) {
		JyLog.i("ThirdComponentsUtil init channelTag = " + channelTag);
	}

	public void pay(Activity activity, FsPayParams fsPayParams) {
		JyLog.i("ThirdComponentsUtil pay money = " + fsPayParams.getPayMoney());
	}

	public void submitGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo) {
		JyLog.i("ThirdComponentsUtil submitGameRoleInfo dataType = " + gameRoleInfo.getDataType());
	}

	/**
	 * Schedules a notification with title and content at timeStamp, a Unix time in seconds.
	 */
	public void addLocalNotification(Activity activity, String title, String content, String timeStamp) {
		try {
			// Converts seconds to milliseconds, so "90" becomes 90000. A value that is not a
			// number throws NumberFormatException and nothing is scheduled.
			long triggerAtMillis = Long.parseLong(timeStamp) * 1000L;
			Intent intent = new Intent(activity, LocalNotificationReceiver.class);
			intent.putExtra(LocalNotificationReceiver.EXTRA_TITLE, title);
			intent.putExtra(LocalNotificationReceiver.EXTRA_CONTENT, content);
			// The request code is the timestamp in seconds. Two notifications for the same second
			// therefore share one PendingIntent, and FLAG_UPDATE_CURRENT makes the later title and
			// content win. Different seconds give separate alarms. Newer Android versions require
			// a mutability flag such as FLAG_IMMUTABLE.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, (int) (triggerAtMillis / 1000L), intent,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
			alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent);
			JyLog.i("ThirdComponentsUtil addLocalNotification at " + timeStamp + ": " + title);
		} catch (NumberFormatException e) {
			JyLog.e("ThirdComponentsUtil addLocalNotification timeStamp is not a number: " + timeStamp, e);
		}
	}
}
