/*
 * Checks the app's alarm receivers through Robolectric. One test schedules two alarms with the
 * activity's setAlarm, fires the one due first through the shadow alarm manager, and checks both
 * the posted notification and the alarm list left in preferences. The other test stores three
 * alarms as JSON under "alarms", sends the boot-completed broadcast and checks which alarms are
 * armed again. Preferences, the alarm manager and the stored-list reader are
 * MoonCalendarActivityTest's static helpers, so both classes read the same "myPrefs" file. The
 * main looper is idled after each broadcast so the receiver has run before anything is asserted.
 */
package com.evredex.mooncalendar;

import static com.evredex.mooncalendar.MoonCalendarActivityTest.alarmManager;
import static com.evredex.mooncalendar.MoonCalendarActivityTest.prefs;
import static com.evredex.mooncalendar.MoonCalendarActivityTest.storedAlarms;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * The alarm's broadcast and the reboot, delivered through the manifest's filters.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmReceiversTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void firedAlarmPostsItsNotificationAndLeavesTheList() {
		// A hemisphere is stored before setup, as the activity tests do whenever they are not
		// testing the first start.
		prefs().edit().putInt("hemisphere", 0).commit();
		MoonCalendarActivity activity = Robolectric.buildActivity(MoonCalendarActivity.class).setup().get();
		Calendar day = at6(1);
		activity.setAlarm(id(day), day.getTimeInMillis(), R.drawable.moon3_, "Waxing crescent", "first");
		day = at6(2);
		activity.setAlarm(id(day), day.getTimeInMillis(), R.drawable.moon4_, "Waxing crescent", "second");

		// Tomorrow's alarm triggers before the day after's, so it is the one fired.
		ScheduledAlarm first = shadowOf(alarmManager()).peekNextScheduledAlarm();
		shadowOf(alarmManager()).fireAlarm(first);
		// Runs the receiver, which is queued on the main looper, before the notification is read.
		shadowOf(Looper.getMainLooper()).idle();

		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification is posted under the alarm's own id, so the yyyymmdd id finds it.
		Notification notification = shadowOf(manager).getNotification(id(at6(1)));
		assertEquals(R.drawable.moon3_, notification.icon);
		assertEquals("Waxing crescent", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("first", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// The fired alarm must be removed from the stored list, while the other one stays.
		List<Alarm> left = storedAlarms();
		assertEquals(1, left.size());
		assertEquals(id(at6(2)), left.get(0).getAlarmId());
	}

	@Test
	public void rebootRearmsTodaysAndComingAlarmsAndDropsPastOnes() {
		// Yesterday, today and tomorrow, each at 6:00. Today's alarm is expected back even if the
		// test runs after 6:00, so the receiver is held to keeping alarms by their day.
		List<Alarm> alarms = Arrays.asList(alarm(-1), alarm(0), alarm(1));
		prefs().edit().putString("alarms", new Gson().toJson(alarms)).commit();

		// Goes through the manifest's receiver filters, as a real reboot would.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();

		List<ScheduledAlarm> armed = shadowOf(alarmManager()).getScheduledAlarms();
		assertEquals(2, armed.size());
		for (ScheduledAlarm scheduled : armed) {
			assertEquals(AlarmManager.RTC_WAKEUP, scheduled.type);
		}
		// The armed alarms are expected in trigger order, today's first.
		assertEquals(at6(0).getTimeInMillis(), armed.get(0).triggerAtTime);
		assertEquals(at6(1).getTimeInMillis(), armed.get(1).triggerAtTime);
		List<Alarm> kept = storedAlarms();
		assertEquals(2, kept.size());
		assertEquals(id(at6(0)), kept.get(0).getAlarmId());
		assertEquals(id(at6(1)), kept.get(1).getAlarmId());
	}

	/**
	 * Adding days before fixing the time rolls across month and year ends; for example, 31
	 * December plus 1 gives 1 January at 06:00:00.000.
	 */
	private static Calendar at6(int daysFromToday) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, daysFromToday);
		day.set(Calendar.HOUR_OF_DAY, 6);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		return day;
	}

	/**
	 * The alarm id: its date in yyyymmdd form.
	 */
	private static int id(Calendar day) {
		// MONTH counts from 0, hence the +1; 5 February 2025 gives 20250000 + 200 + 5 = 20250205.
		return day.get(Calendar.YEAR) * 10000 + (day.get(Calendar.MONTH) + 1) * 100 + day.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * A new-moon alarm at 6:00 on the given day. Its text names the offset, such as "day -1".
	 */
	private static Alarm alarm(int daysFromToday) {
		Calendar day = at6(daysFromToday);
		return new Alarm(id(day), day.getTimeInMillis(), R.drawable.moon0_, "New moon", "day " + daysFromToday);
	}
}
