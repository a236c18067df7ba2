/*
 * Runs MoonCalendarActivity through Robolectric the way a user would. launch stores a hemisphere
 * in "myPrefs", or leaves it unset to get the first-start chooser, and then builds the activity.
 * Helpers click views, choose months through the date picker and read the grid cells. Each cell's
 * tag is a comma-separated string: day-MonthName-year, then the moon's age, the phase text and the
 * visible percentage. Moon-event cells also carry " GMT,". The static helpers prefs, storedAlarms
 * and alarmManager are shared with AlarmReceiversTest.
 */
package com.evredex.mooncalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.Menu;
import android.view.SubMenu;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The activity's jobs, run as a user would: through the screen, its dialogs and its menu. The
 * screen is tall enough for six weeks of cells.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class MoonCalendarActivityTest {
	/**
	 * Read once when the test object is built. The expected month, year and past or future days
	 * all come from it.
	 */
	private final Calendar today = Calendar.getInstance();
	private final int year = today.get(Calendar.YEAR);
	private MoonCalendarActivity activity;

	@Test
	public void firstStartShowsTheMonthAndStoresTheChosenHemisphere() {
		// No hemisphere is stored, so the activity is expected to open the Hemisphere chooser.
		launch(-1);
		assertEquals(monthName(today.get(Calendar.MONTH)) + " " + year, label());
		Button todayCell = cell(today.get(Calendar.DAY_OF_MONTH) + "-" + monthName(today.get(Calendar.MONTH)) + "-" + year);
		// Today's cell is expected to use this text colour.
		assertEquals(0xFFE7E729, todayCell.getCurrentTextColor());
		int events = 0;
		for (Button cell : cells()) {
			// Cells whose tag holds " GMT," are the ones with a moon event, and each of them is
			// expected to have this background colour.
			if (cell.getTag() != null && ((String) cell.getTag()).contains(" GMT,")) {
				events++;
				assertEquals(0xFFC52222, ((ColorDrawable) cell.getBackground()).getColor());
			}
		}
		assertTrue(events > 0);

		AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Hemisphere", shadowOf(chooser).getTitle());
		// Choosing item 0 must close the dialog and store hemisphere 0.
		shadowOf(chooser).clickOnItem(0);
		assertFalse(chooser.isShowing());
		assertEquals(0, prefs().getInt("hemisphere", -1));
		// The grid is drawn again with the northern images.
		assertImages(true);
	}

	@Test
	public void arrowsAndDatePickerMoveTheMonthAcrossTheYearsEnd() {
		launch(0);
		pickMonth(year, Calendar.DECEMBER);
		assertEquals("December " + year, label());
		// The 31st being present shows that the grid holds the whole of December.
		cell("31-December-" + year);
		// One step forward from December must move to January of the next year. Two steps back
		// then land on November.
		click(R.id.nextMonth);
		assertEquals("January " + (year + 1), label());
		cell("31-January-" + (year + 1));
		click(R.id.prevMonth);
		click(R.id.prevMonth);
		assertEquals("November " + year, label());
		cell("30-November-" + year);
	}

	@Test
	public void monthLabelNamesTheMonthShownOnTheLastDaysOfAMonth() throws Exception {
		launch(0);
		// The label takes its day from _calendar: make that the 31st.
		Field calendar = MoonCalendarActivity.class.getDeclaredField("_calendar");
		calendar.setAccessible(true);
		((Calendar) calendar.get(activity)).set(year, Calendar.JANUARY, 31);
		pickMonth(year, Calendar.JANUARY);
		// With the day set to 31, the next month must still be labelled February, although
		// February has no 31st.
		click(R.id.nextMonth);
		assertEquals("February " + year, label());
	}

	@Test
	public void optionsMenuSwitchesTheHemisphereAndShowsAbout() {
		launch(0);
		// With a hemisphere already stored, no dialog is expected at start.
		assertNull(ShadowDialog.getLatestDialog());
		// The first menu item holds the hemisphere submenu. Its checks follow the stored choice.
		SubMenu hemispheres = menu().getItem(0).getSubMenu();
		assertTrue(hemispheres.getItem(0).isChecked());
		assertFalse(hemispheres.getItem(1).isChecked());

		// Item id 12 is expected to store hemisphere 1 and redraw with the southern images.
		shadowOf(activity).clickMenuItem(12);
		assertEquals(1, prefs().getInt("hemisphere", -1));
		assertImages(false);
		assertTrue(menu().getItem(0).getSubMenu().getItem(1).isChecked());

		// Item id 2 opens the About dialog, which its close button dismisses.
		shadowOf(activity).clickMenuItem(2);
		Dialog about = ShadowDialog.getLatestDialog();
		assertEquals("About Moon Calendar", shadowOf(about).getTitle());
		about.findViewById(R.id.closeButton).performClick();
		assertFalse(about.isShowing());
	}

	@Test
	public void dayInfoShowsThePhaseAndPastDaysGetNoAlarm() {
		launch(0);
		Calendar next = (Calendar) today.clone();
		// Setting day 1 before the month step keeps the date inside the next month whatever today
		// is.
		next.set(Calendar.DAY_OF_MONTH, 1);
		next.add(Calendar.MONTH, 1);
		click(R.id.nextMonth);
		String date = "15-" + monthName(next.get(Calendar.MONTH)) + "-" + next.get(Calendar.YEAR);
		// The tag fields give the expected dialog contents: [1] the age picks the image, [2] is
		// the text and [3] is the visible percentage.
		String[] tag = ((String) cell(date).getTag()).split(",");
		Dialog info = openDay(date);
		assertEquals(date, shadowOf(info).getTitle());
		assertEquals(tag[2], ((TextView) info.findViewById(R.id.text)).getText().toString());
		assertEquals(drawable("moon" + tag[1]), resId(((ImageView) info.findViewById(R.id.image)).getDrawable()));
		assertEquals(tag[3] + "% visible", ((TextView) info.findViewById(R.id.text2)).getText().toString());
		// The 15th of next month is in the future, so an alarm can be set.
		assertTrue(info.findViewById(R.id.alarmButton).isEnabled());
		info.findViewById(R.id.closeButton).performClick();
		assertFalse(info.isShowing());

		// Two steps back show the previous month, whose 15th has passed, so the alarm button must
		// be disabled.
		click(R.id.prevMonth);
		click(R.id.prevMonth);
		Calendar previous = (Calendar) next.clone();
		previous.add(Calendar.MONTH, -2);
		info = openDay("15-" + monthName(previous.get(Calendar.MONTH)) + "-" + previous.get(Calendar.YEAR));
		assertFalse(info.findViewById(R.id.alarmButton).isEnabled());
	}

	@Test
	public void alarmToggleSetsAndCancelsTheSixOClockAlarm() {
		launch(0);
		// February 5 of next year is always in the future, so the toggle is enabled.
		int alarmYear = year + 1;
		pickMonth(alarmYear, Calendar.FEBRUARY);
		String date = "5-February-" + alarmYear;
		ToggleButton toggle = (ToggleButton) openDay(date).findViewById(R.id.alarmButton);
		toggle.performClick();
		assertEquals("Alarm enabled", ShadowToast.getTextOfLatestToast());
		// The toggle must schedule an RTC_WAKEUP alarm for 06:00 on that day, and store one alarm.
		ScheduledAlarm alarm = shadowOf(alarmManager()).peekNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.triggerAtTime);
		assertEquals(alarmYear, at.get(Calendar.YEAR));
		assertEquals(Calendar.FEBRUARY, at.get(Calendar.MONTH));
		assertEquals(5, at.get(Calendar.DAY_OF_MONTH));
		assertEquals(6, at.get(Calendar.HOUR_OF_DAY));
		assertEquals(0, at.get(Calendar.MINUTE));
		List<Alarm> stored = storedAlarms();
		assertEquals(1, stored.size());
		// The id is the date in yyyymmdd form.
		assertEquals(alarmYear * 10000 + 205, stored.get(0).getAlarmId());

		// Reopening the day must show the toggle checked, taken from the stored alarm. Clicking it
		// again cancels both the system alarm and the stored entry.
		toggle = (ToggleButton) openDay(date).findViewById(R.id.alarmButton);
		assertTrue(toggle.isChecked());
		toggle.performClick();
		assertEquals("Alarm disabled", ShadowToast.getTextOfLatestToast());
		assertTrue(shadowOf(alarmManager()).getScheduledAlarms().isEmpty());
		assertTrue(storedAlarms().isEmpty());
	}

	@Test
	public void moonEventsFallOnTheirDatesAndFebruaryHasItsLeapDay() {
		launch(0);
		pickMonth(2024, Calendar.JANUARY);
		// Event times in tags are given in GMT, so only the hour is checked.
		assertTrue(((String) cell("11-January-2024").getTag()).contains("New moon - 11:"));
		assertTrue(((String) cell("25-January-2024").getTag()).contains("Full moon - 17:"));
		// Two full moons in one month.
		pickMonth(2023, Calendar.AUGUST);
		assertTrue(((String) cell("1-August-2023").getTag()).contains("Full moon - 18:"));
		assertTrue(((String) cell("31-August-2023").getTag()).contains("Full moon - 1:"));
		pickMonth(2024, Calendar.FEBRUARY);
		// 2024 is a leap year and 2023 is not, so 29 February exists only in the first.
		cell("29-February-2024");
		pickMonth(2023, Calendar.FEBRUARY);
		assertNull(find("29-February-2023"));
	}

	@Test
	public void gridStartsTheWeekOnTheLocalesFirstDay() {
		// September 2024 begins on a Sunday.
		launch(0);
		pickMonth(2024, Calendar.SEPTEMBER);
		// Under the default locale the week starts on Sunday, so 1 September is the first cell.
		assertTrue(((String) cells().get(0).getTag()).startsWith("1-September-2024,"));
		Locale locale = Locale.getDefault();
		try {
			// In France the week starts on Monday. Sunday 1 September then sits in column 6, and
			// the row begins with 26 August.
			Locale.setDefault(Locale.FRANCE);
			launch(0);
			pickMonth(2024, Calendar.SEPTEMBER);
			assertEquals("26", cells().get(0).getText().toString());
			assertTrue(((String) cells().get(6).getTag()).startsWith("1-September-2024,"));
		} finally {
			// Restored in finally so later tests run under the original locale even if an
			// assertion fails.
			Locale.setDefault(locale);
		}
	}

	private void launch(int hemisphere) {
		// A negative value leaves the preference unset, which gives the first-start case.
		if (hemisphere >= 0) {
			prefs().edit().putInt("hemisphere", hemisphere).commit();
		}
		activity = Robolectric.buildActivity(MoonCalendarActivity.class).setup().get();
	}

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
	}

	static List<Alarm> storedAlarms() {
		// With nothing stored, Gson gets an empty string and returns null, which becomes an empty
		// list.
		List<Alarm> alarms = new Gson().fromJson(prefs().getString("alarms", ""), new TypeToken<ArrayList<Alarm>>() {
		}.getType());
		return alarms == null ? new ArrayList<Alarm>() : alarms;
	}

	static AlarmManager alarmManager() {
		return (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
	}

	/**
	 * Indexed by Calendar's month numbers, which count from 0 for January.
	 */
	private String monthName(int month) {
		return activity.getResources().getStringArray(R.array.monthNames)[month];
	}

	private String label() {
		return ((Button) activity.findViewById(R.id.currentMonth)).getText().toString();
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
	}

	/**
	 * Clicking the month label opens the picker. The date is set to day 1 of the wanted month and
	 * confirmed. Idling the looper lets the grid redraw before it is read.
	 */
	private void pickMonth(int year, int month) {
		click(R.id.currentMonth);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(year, month, 1);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Runs both create and prepare, so the checked items reflect the hemisphere stored at this
	 * moment.
	 */
	private Menu menu() {
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		activity.onPrepareOptionsMenu(menu);
		return menu;
	}

	private List<Button> cells() {
		// Idles first so any pending redraw has finished before the children are read.
		shadowOf(Looper.getMainLooper()).idle();
		GridView grid = (GridView) activity.findViewById(R.id.calendar);
		List<Button> cells = new ArrayList<Button>();
		for (int i = 0; i < grid.getChildCount(); i++) {
			cells.add((Button) grid.getChildAt(i).findViewById(R.id.calendar_day_gridcell));
		}
		return cells;
	}

	private Button find(String date) {
		for (Button cell : cells()) {
			// The comma ends the date key, so only the whole date matches. Cells without a tag are
			// skipped.
			if (cell.getTag() != null && ((String) cell.getTag()).startsWith(date + ",")) {
				return cell;
			}
		}
		// null means the date is not on the grid, as with 29 February 2023.
		return null;
	}

	private Button cell(String date) {
		Button cell = find(date);
		// Fails with the date as its message when the cell is missing.
		assertNotNull(date, cell);
		return cell;
	}

	private Dialog openDay(String date) {
		cell(date).performClick();
		return ShadowDialog.getLatestDialog();
	}

	private int drawable(String name) {
		// Gives 0 when no drawable has that name.
		return activity.getResources().getIdentifier(name, "drawable", activity.getPackageName());
	}

	private static int resId(Drawable drawable) {
		// The resource id the drawable was loaded from, so images can be compared by id.
		return shadowOf(drawable).getCreatedFromResId();
	}

	/**
	 * Each day of the month shows its age's image; the southern set mirrors ages 1 to 29.
	 */
	private void assertImages(boolean north) {
		for (Button cell : cells()) {
			if (cell.getTag() != null) {
				int age = Integer.parseInt(((String) cell.getTag()).split(",")[1]);
				// Age 0 uses the same image in both hemispheres. For example, age 5 gives moon5_
				// in the north and moon25_ in the south.
				int image = north || age == 0 ? age : 30 - age;
				// Index 3 is the bottom compound drawable, where the cell shows its image.
				assertEquals(cell.getTag().toString(), drawable("moon" + image + "_"), resId(cell.getCompoundDrawables()[3]));
			}
		}
	}
}
