/*
 * Checks the clock widget under Robolectric. Before each test, two widgets are placed through the
 * shadow widget manager, which already runs the provider's update and so the first draw and alarm.
 * Tests read each widget's Time text view and the shadow alarm queue. They cover the first draw
 * with a single RTC alarm at the next whole minute, drawing an explicit time, firing the alarm to
 * redraw and reschedule, and disabling to clear the alarm.
 */
package com.talsaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.oomglive.s8hill.R;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class WidgetClockTest {

	private Context context;
	private ShadowAppWidgetManager widgets;
	private ShadowAlarmManager alarms;
	private int[] ids;

	@Before
	public void placeTwoWidgets() {
		context = RuntimeEnvironment.getApplication();
		widgets = shadowOf(AppWidgetManager.getInstance(context));
		alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
		// Two widgets yet one expected alarm shows that scheduling again replaces the pending
		// alarm rather than adding another.
		ids = new int[] {widgets.createWidget(WidgetClock.class, R.layout.digitalclock),
				widgets.createWidget(WidgetClock.class, R.layout.digitalclock)};
	}

	private String shown(int i) {
		return ((TextView) widgets.getViewFor(ids[i]).findViewById(R.id.Time)).getText().toString();
	}

	/**
	 * Rounds now down to the minute and adds one, so 10:42:37.500 becomes 10:43:00.000, when the
	 * alarm must fire.
	 */
	private long nextMinute() {
		Calendar next = Calendar.getInstance();
		next.set(Calendar.SECOND, 0);
		next.set(Calendar.MILLISECOND, 0);
		next.add(Calendar.MINUTE, 1);
		return next.getTimeInMillis();
	}

	@Test
	public void placingShowsTheTimeAndSchedulesOneAlarm() {
		String now = WidgetClockReceiver.TIME_FORMAT.format(Calendar.getInstance().getTime());
		assertEquals(now, shown(0));
		assertEquals(now, shown(1));
		assertEquals(1, alarms.getScheduledAlarms().size());
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(AlarmManager.RTC, alarm.type);
		assertEquals(nextMinute(), alarm.triggerAtTime);
	}

	@Test
	public void updateWidgetsShowsTheGivenTime() {
		Calendar time = Calendar.getInstance();
		time.set(Calendar.HOUR_OF_DAY, 7);
		time.set(Calendar.MINUTE, 5);
		WidgetClockReceiver.updateWidgets(context, time);
		assertEquals("07:05", shown(0));
		assertEquals("07:05", shown(1));
	}

	@Test
	public void theAlarmRedrawsThroughTheManifestAndSchedulesTheNext() throws Exception {
		// getNextScheduledAlarm removes the alarm from the shadow queue, so the non-null peek at
		// the end can only be the rescheduled one.
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		// Drawing a stale 03:03 first makes the later check prove that the alarm redrew the
		// widgets.
		WidgetClockReceiver.updateWidgets(context, new Calendar.Builder().setTimeOfDay(3, 3, 0).build());
		// Sending only queues the broadcast; idling the main looper delivers it to the receiver
		// the manifest declares.
		alarm.operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(WidgetClockReceiver.TIME_FORMAT.format(Calendar.getInstance().getTime()), shown(1));
		assertNotNull(alarms.peekNextScheduledAlarm());
	}

	@Test
	public void disablingLeavesNoAlarm() {
		// Disabling cancels the alarm that placing the widgets scheduled, leaving the queue empty.
		new WidgetClock().onDisabled(context);
		assertNull(alarms.peekNextScheduledAlarm());
	}
}
