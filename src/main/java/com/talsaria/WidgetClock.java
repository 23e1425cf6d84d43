/*
 * Hands widget lifecycle callbacks to WidgetClockReceiver. Each update redraws every clock with
 * the current time and schedules the next tick, and disabling, once the last widget is gone,
 * cancels the alarm.
 */
package com.talsaria;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

import java.util.Calendar;

/**
 * The clock widget's provider: it draws the widgets and starts the minute chain, and stops the
 * chain when the last widget goes.
 */
public class WidgetClock extends AppWidgetProvider {

@Override
public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
	WidgetClockReceiver.updateWidgets(context, Calendar.getInstance());
	WidgetClockReceiver.scheduleNextUpdate(context);
}

@Override
public void onDisabled(Context context) {
	WidgetClockReceiver.cancelAlarm(context);
}

}
