package com.talsaria;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import com.oomglive.s8hill.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Every broadcast redraws all clock widgets and schedules one alarm for the next minute, so the
 * chain keeps itself alive.
 */
public class WidgetClockReceiver extends BroadcastReceiver {

 
	public static final DateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm");
	public static final Intent TIMER_INTENT = new Intent("com.alivewallpaperappinfo.ACTION_TIMER");

	
	
@Override
public void onReceive(Context context, Intent intent) {
	
			updateWidgets(context, Calendar.getInstance());
			scheduleNextUpdate(context);
	
}

/*
 * Re-creates the views of every clock widget with the given time and applies them.
 */
public static void updateWidgets(Context context,
									       Calendar calendar) {
	AppWidgetManager manager = AppWidgetManager.getInstance(context);
	if (manager != null) {
		int[] ids = manager.getAppWidgetIds(new ComponentName(context, WidgetClock.class));
		
		for (int appWidgetId : ids) {
			RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.digitalclock);

			views.setTextViewText(R.id.Time, TIME_FORMAT.format(calendar.getTime()));
			manager.updateAppWidget(appWidgetId, views);
		}
	}
}

/**
 * Cancels the last scheduled timer intent if any exist.
 */
public static void cancelAlarm(Context context) {
	// FLAG_NO_CREATE only looks up an existing intent. Request code 1, TIMER_INTENT and
	// FLAG_ONE_SHOT must match the scheduling call, or it won't be found.
	PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1, TIMER_INTENT, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_ONE_SHOT);
	if (pendingIntent != null) {
		AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		manager.cancel(pendingIntent);
		// Cancelling the PendingIntent too makes later FLAG_NO_CREATE lookups return null.
		pendingIntent.cancel();
	}
}

/**
 * Schedules the next widget update at the start of the next minute.
 */
public static void scheduleNextUpdate(Context context) {
	// set up the calendar
	Calendar update = Calendar.getInstance();
	
	
	// 10:41:37.512 becomes 10:41:00.000 and then 10:42:00.000.
	update.set(Calendar.SECOND, 0);
	update.set(Calendar.MILLISECOND, 0); // set to the start of the next minute
	update.add(Calendar.MINUTE, 1);

	AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

	// remove any existing scheduled updates
	cancelAlarm(context);

	// create a new scheduled update
	PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1, TIMER_INTENT, PendingIntent.FLAG_ONE_SHOT);

	// if API is >= KitKat then use exact alarm
	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
		// From KitKat, set() may be deferred, so setExact keeps minute changes on time. RTC
		// doesn't wake the device.
		setAlarm(manager, AlarmManager.RTC, update.getTimeInMillis(), pendingIntent);
	} else {
		manager.set(AlarmManager.RTC, update.getTimeInMillis(), pendingIntent);
	}
	
	
	
}


/**
 * This is kept apart so setExact is only reached on KitKat or later.
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
private static void setAlarm(AlarmManager manager, int type, long triggerAtMillis, PendingIntent pendingIntent) {
	manager.setExact(type, triggerAtMillis, pendingIntent);
}



}
