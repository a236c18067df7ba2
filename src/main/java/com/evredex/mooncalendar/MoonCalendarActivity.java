/*
 * Shows a month grid of days, each with a moon-phase icon, and lets the user move between months,
 * pick a date, choose a hemisphere and set alarms for single days. The activity keeps the shown
 * month and year in its fields, and every change goes through setGridCellAdapterToDate. That
 * method builds a new GridCellAdapter, which works out the month's new and full moons, gives every
 * cell a moon age and draws the cells. Tapping a cell hands its comma-joined tag to
 * showInfoDialog, whose toggle calls setAlarm or cancelAlarm. Those two schedule or cancel a
 * broadcast through the shared AlarmManager and keep a Gson-encoded alarm list in the "myPrefs"
 * preferences, next to the saved hemisphere.
 */
package com.evredex.mooncalendar;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.startapp.android.publish.StartAppSDK;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * Moon Calendar app.
 * 
 */
public class MoonCalendarActivity extends Activity implements OnClickListener {
	private static final String tag = "MoonCalendarActivity";
	/**
	 * Pattern for the month label button: full month name and four-digit year, applied through
	 * DateFormat.format.
	 */
	private static final String dateTemplate = "MMMM yyyy";
	/**
	 * Id passed to showDialog and removeDialog; onCreateDialog maps it to the date picker.
	 */
	static final int DATE_DIALOG_ID = 0;

	/**
	 * Starts at launch time and is later moved to day 1 of the shown month; onCreateDialog reads
	 * its month length, so it must stay in step with month and year.
	 */
	private Calendar _calendar;
	/**
	 * month is 1-based (1 to 12) throughout the activity, unlike Calendar's 0-based months; day
	 * only seeds the date picker; weekStartDay is a Calendar day constant that offsets the grid.
	 */
	private int month, year, day, weekStartDay;
	private GridCellAdapter adapter;
	private Button currentMonthButton;
	private GridView calendarView;
	private ImageView nextMonth, prevMonth;
	/**
	 * Launch time in milliseconds; showInfoDialog offers alarms only for cells whose 6:00 time is
	 * not earlier than this.
	 */
	private long todayInMillis;
	private SubMenu submenu1, submenu2, submenu3;
	/**
	 * 0 is north, 1 is south and -1 means not yet chosen; the adapter uses the northern images
	 * only for 0, so any other value, the unset -1 included, shows the southern set.
	 */
	private int hemisphere;
	/**
	 * Set in onCreate and used by setAlarm and cancelAlarm; being static, it is shared by every
	 * instance of the activity.
	 */
	public static AlarmManager alarms;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/**
		 * Startapp initialization
		 */
		StartAppSDK.init(this, "YOUR_DEVELOPER_ID", "YOUR_APP_ID", true);
		// One private preference file holds both the hemisphere choice and the alarm list.
		SharedPreferences prefs = getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
		_calendar = Calendar.getInstance(Locale.getDefault());
		day = _calendar.get(Calendar.DAY_OF_MONTH);
		// Calendar months are 0-based; adding 1 gives the 1-12 form used by the rest of the class.
		month = _calendar.get(Calendar.MONTH) + 1;
		year = _calendar.get(Calendar.YEAR);
		todayInMillis = _calendar.getTimeInMillis();
		Log.d(tag, "First day of week: " + _calendar.getFirstDayOfWeek());
		Log.d(tag, "Default locale: " + Locale.getDefault());
		Log.d(tag, "Calendar Instance:= Month: " + month + " Year: " + year);

		weekStartDay = _calendar.getFirstDayOfWeek();
		// This layout is used when weeks start on Sunday. weekStartDay also sets the blank cells
		// in printMonth.
		if (weekStartDay == Calendar.SUNDAY)
			setContentView(R.layout.simple_calendar_view_us);
		else
			setContentView(R.layout.simple_calendar_view);

		prevMonth = (ImageView) this.findViewById(R.id.prevMonth);
		prevMonth.setOnClickListener(this);

		currentMonthButton = (Button) this.findViewById(R.id.currentMonth);
		currentMonthButton.setText(DateFormat.format(dateTemplate, _calendar.getTime()));
		currentMonthButton.setOnClickListener(this);

		nextMonth = (ImageView) this.findViewById(R.id.nextMonth);
		nextMonth.setOnClickListener(this);

		calendarView = (GridView) this.findViewById(R.id.calendar);

		// Initialised
		adapter = new GridCellAdapter(getApplicationContext(), R.id.calendar_day_gridcell, month, year);
		adapter.notifyDataSetChanged();
		calendarView.setAdapter(adapter);
		alarms = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// -1 is the default when no choice was ever saved, so the chooser below opens on first
		// launch.
		hemisphere = prefs.getInt("hemisphere", -1);
		if (hemisphere == -1) {
			// Order matters: the tapped index is saved directly as the hemisphere value, so north
			// must come first (0) and south second (1).
			String[] values = { (String) getText(R.string.north), (String) getText(R.string.south) };
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getText(R.string.hemisphere));
			// Index 0 is only highlighted, not saved; nothing is written until an item is tapped.
			builder.setSingleChoiceItems(values, 0, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					SharedPreferences prefs = getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = prefs.edit();
					hemisphere = item;
					editor.putInt("hemisphere", item);
					editor.commit();
					dialog.dismiss();
					// The grid is rebuilt because each cell's icon is chosen from the hemisphere
					// when the cell is drawn.
					setGridCellAdapterToDate(month, year);
				}
			});
			AlertDialog alert = builder.create();
			alert.show();
		}
	}

	/**
	 * Adds the hemisphere submenu, with a checkable group of items, and the
	 * about submenu.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// The ids 11, 12 and 2 are matched by literal values in onOptionsItemSelected, so both
		// places must change together.
		int MNU_GROUP_1 = 101;
		int SMNU_OPC1 = 11;
		int SMNU_OPC2 = 12;
		int MNU_OPC1 = 1;
		int MNU_OPC2 = 2;

		/*
		 * Opcion 1: Selección del hemisferio
		 */
		submenu1 = menu.addSubMenu(Menu.NONE, MNU_OPC1, Menu.NONE, getText(R.string.hemisphere));
		submenu1.setIcon(R.drawable.ic_options);
		submenu1.add(MNU_GROUP_1, SMNU_OPC1, Menu.NONE, getText(R.string.north));
		submenu1.add(MNU_GROUP_1, SMNU_OPC2, Menu.NONE, getText(R.string.south));
		// Exclusive checkable group: checking one item unchecks the other.
		submenu1.setGroupCheckable(MNU_GROUP_1, true, true);
		/*
		 * Opcion 2: About
		 */
		submenu2 = menu.addSubMenu(Menu.NONE, MNU_OPC2, Menu.NONE, getText(R.string.about));
		submenu2.setIcon(R.drawable.ic_info);

		return true;
	}

	/**
	 * Called right before the menu is shown. We are using it here to mark the
	 * correct hemisphere
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The values 0 and 1 match the order of the two items added to submenu1; with -1 neither
		// item is checked.
		if (hemisphere == 0)
			submenu1.getItem(0).setChecked(true);
		else if (hemisphere == 1)
			submenu1.getItem(1).setChecked(true);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		SharedPreferences prefs;
		SharedPreferences.Editor editor;
		// Compares the stored value 0 or 1 with the tapped item's id; any tap whose id differs
		// runs the switch and then rebuilds the grid, About included.
		if (hemisphere == item.getItemId()) {
			/*
			 * Nothing to do. User selected the current hemisphere
			 */
		} else {
			prefs = getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
			editor = prefs.edit();
			switch (item.getItemId()) {
			// Each choice updates both the field and the saved preference, so the next launch
			// skips the chooser.
			case 11: // North
				hemisphere = 0;
				editor.putInt("hemisphere", 0);
				editor.commit();
				break;
			case 12: // South
				hemisphere = 1;
				editor.putInt("hemisphere", 1);
				editor.commit();
				break;
			case 2: // About
				showAbout();
				break;
			}
			setGridCellAdapterToDate(month, year);
		}
		// Returning false lets the platform go on with its own handling of the item.
		return false;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DATE_DIALOG_ID:
			// DatePickerDialog takes a 0-based month. _calendar holds the month shown, and the day
			// is kept within it so the picker does not roll into the next month.
			dialog = new DatePickerDialog(this, mDateSetListener, year, month - 1,
					Math.min(day, _calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
			break;
		}
		return dialog;
	}

	/**
	 * Callback handler for DatePickerDialog
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		// The picker's monthOfYear is 0-based, so it is shifted to the activity's 1-12 form before
		// the rebuild.
		public void onDateSet(DatePicker view, int yearD, int monthOfYear, int dayOfMonth) {
			year = yearD;
			month = monthOfYear + 1;
			day = dayOfMonth;
			setGridCellAdapterToDate(month, year);
		}
	};

	/**
	 * 
	 * @param month
	 * @param year
	 */
	private void setGridCellAdapterToDate(int month, int year) {
		// A new adapter is built rather than updated, because the adapter's month and year are
		// final and its moon days are computed only in its constructor.
		adapter = new GridCellAdapter(getApplicationContext(), R.id.calendar_day_gridcell, month, year);
		// Here _calendar is set just for the month label; the grid comes from month and year. Day 1
		// is in every month, so the month does not roll over.
		_calendar.set(year, month - 1, 1);
		currentMonthButton.setText(DateFormat.format(dateTemplate, _calendar.getTime()));
		adapter.notifyDataSetChanged();
		calendarView.setAdapter(adapter);
	}

	/**
	 * Show and handle Moon info dialog
	 * @param date
	 * @param moonAgeStr
	 * @param moonPerc
	 * @param bigIcon
	 * @param icon
	 * @param dateInMillis
	 * @param alarmIdent
	 */
	private void showInfoDialog(final String date, final String moonAgeStr, int moonPerc, int bigIcon, final int icon, final long dateInMillis,
			final int alarmIdent) {

		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.info_dialog);
		dialog.setTitle(date);
		TextView text = (TextView) dialog.findViewById(R.id.text);
		text.setText(moonAgeStr);
		ImageView image = (ImageView) dialog.findViewById(R.id.image);
		image.setImageResource(bigIcon);
		TextView textVisible = (TextView) dialog.findViewById(R.id.text2);
		textVisible.setText(moonPerc + "% " + getText(R.string.visible));
		final ToggleButton alarmBtn = (ToggleButton) dialog.findViewById(R.id.alarmButton);
		// Past days get a disabled toggle; the comparison uses the cell's 6:00 time against the
		// launch time.
		if (todayInMillis <= dateInMillis) {
			alarmBtn.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// A ToggleButton has already flipped its state when onClick runs, so checked
					// means the user just turned the alarm on.
					if (alarmBtn.isChecked()) {
						setAlarm(alarmIdent, dateInMillis, icon, moonAgeStr, date);
					} else {
						cancelAlarm(alarmIdent);
					}
				}
			});
			// The toggle starts checked when a broadcast for this id is still pending from an
			// earlier setAlarm.
			PendingIntent pendingIntent = checkAlarm(alarmIdent);
			if (pendingIntent != null) {
				alarmBtn.setChecked(true);
			}
		} else {
			alarmBtn.setEnabled(false);
		}

		Button closeBtn = (Button) dialog.findViewById(R.id.closeButton);
		closeBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Shows Moon Calendar app info dialog
	 */
	private void showAbout() {
		final Dialog dialog = new Dialog(this);
		dialog.setTitle(getResources().getString(R.string.about) + " " + getResources().getString(R.string.app_name));
		dialog.setContentView(R.layout.about_dialog);

		Button closeButton = (Button) dialog.findViewById(R.id.closeButton);
		closeButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * Creates an alarm to inform a new moon phase
	 * @param id
	 * @param dateInMs
	 * @param icon
	 * @param title
	 * @param description
	 */
	public void setAlarm(int id, long dateInMs, int icon, String title, String description) {
		// The action together with the request code id identifies the alarm; checkAlarm and
		// cancelAlarm rebuild the same action and id to find it, since extras are ignored when
		// PendingIntents are matched.
		Intent intent = new Intent("MC_ALARM_ACTION");
		intent.putExtra("id", id);
		intent.putExtra("icon", icon);
		intent.putExtra("title", title);
		intent.putExtra("description", description);
		// FLAG_UPDATE_CURRENT swaps in the new extras if a PendingIntent with this id exists, and
		// setting the same PendingIntent again replaces its earlier scheduled time.
		PendingIntent alarmIntent = PendingIntent.getBroadcast(MoonCalendarActivity.this, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		// RTC_WAKEUP measures wall-clock time and wakes the device when the broadcast is due.
		alarms.set(AlarmManager.RTC_WAKEUP, dateInMs, alarmIntent);
		Toast.makeText(getApplicationContext(), R.string.alarmEnabled, Toast.LENGTH_SHORT).show();

		SharedPreferences prefs = getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
		Gson gson = new Gson();
		Type listType = new TypeToken<ArrayList<Alarm>>() {
		}.getType();
		// With nothing stored, the default "" parses to null, handled below by starting an empty
		// list.
		List<Alarm> alarmList = gson.fromJson(prefs.getString("alarms", ""), listType);
		if (alarmList == null) {
			alarmList = new ArrayList<Alarm>();
		}
		Alarm a = new Alarm(id, dateInMs, icon, title, description);
		// Each call appends one entry, and the whole list is then rewritten under the same key.
		alarmList.add(a);
		String json = gson.toJson(alarmList);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("alarms", json);
		editor.commit();
	}

	/**
	 * Cancels an alarm
	 * @param id
	 */
	public void cancelAlarm(int id) {
		// Null means no broadcast is pending for this id; the toast and the list cleanup still
		// run.
		PendingIntent pendingIntent = checkAlarm(id);
		if (pendingIntent != null) {
			alarms.cancel(pendingIntent);
			// Cancelling the PendingIntent itself makes later checkAlarm calls return null, so the
			// toggle shows unchecked next time.
			pendingIntent.cancel();
		}
		Toast.makeText(getApplicationContext(), R.string.alarmDisabled, Toast.LENGTH_SHORT).show();

		SharedPreferences prefs = getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
		Gson gson = new Gson();
		Type listType = new TypeToken<ArrayList<Alarm>>() {
		}.getType();
		List<Alarm> alarmList = gson.fromJson(prefs.getString("alarms", ""), listType);
		if (alarmList == null) {
			alarmList = new ArrayList<Alarm>();
		}
		int i = 0;
		// Only the first entry with the id is removed; the break ends the loop right after the
		// removal, before the for-each iterator is used again, which avoids a
		// ConcurrentModificationException.
		for (Alarm a : alarmList) {
			if (a.getAlarmId() == id) {
				alarmList.remove(i);
				break;
			}
			i++;
		}
		String json = gson.toJson(alarmList);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("alarms", json);
		editor.commit();
	}

	/**
	 * Check if an alarm is active
	 * @param id
	 * @return
	 */
	public PendingIntent checkAlarm(int id) {
		// Built with the same action and no extras; because matching ignores extras, this finds
		// the PendingIntent that setAlarm made for the same id.
		Intent intent = new Intent("MC_ALARM_ACTION");
		// FLAG_NO_CREATE returns the existing PendingIntent or null, and never creates one.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(MoonCalendarActivity.this, id, intent,
				PendingIntent.FLAG_NO_CREATE);
		return pendingIntent;
	}

	@Override
	public void onClick(View view) {
		// Example: month 1 of 2024 steps back to month 12 of 2023; every other month just
		// decrements.
		if (view == prevMonth) {
			if (month <= 1) {
				month = 12;
				year--;
			} else {
				month--;
			}
			Log.d(tag, "Setting Prev Month in GridCellAdapter: " + "Month: " + month + " Year: " + year);
			setGridCellAdapterToDate(month, year);
		} else if (view == nextMonth) {
			// month never exceeds 12, so > 11 catches only December, which wraps to month 1 of the
			// next year.
			if (month > 11) {
				month = 1;
				year++;
			} else {
				month++;
			}
			Log.d(tag, "Setting Next Month in GridCellAdapter: " + "Month: " + month + " Year: " + year);
			setGridCellAdapterToDate(month, year);
		} else if (view == currentMonthButton) {
			// Made anew each time, so the picker opens on the month shown.
			removeDialog(DATE_DIALOG_ID);
			showDialog(DATE_DIALOG_ID);
		}
	}

	@Override
	public void onDestroy() {
		Log.d(tag, "Destroying View ...");
		super.onDestroy();
	}

	// Inner Class
	public class GridCellAdapter extends BaseAdapter implements OnClickListener {
		private static final String tag = "GridCellAdapter";
		private final Context _context;

		/**
		 * Each entry is "day-COLOR-monthName-year", where COLOR is GREY for neighbouring months,
		 * BLUE for today and WHITE otherwise; getView splits it on '-', so a '-' inside a month
		 * name would shift the fields.
		 */
		private final List<String> list;
		/**
		 * The shown month, 1-based as in the activity, and its year; both are fixed for the
		 * adapter's lifetime.
		 */
		private final int month, year;

		private int daysInMonth;
		private int currentDayOfMonth;
		private int currentWeekDay;
		private int currentRealMonth;
		private int currentYear;
		/**
		 * Moon age, 0 to 29, on day 1 of the shown month; printMonth counts forward from it.
		 */
		private int phaseValue;

		// Month names and days per month
		private final String[] months = getResources().getStringArray(R.array.monthNames);
		/**
		 * February is listed as 28 days; printMonth adds the leap day itself.
		 */
		private final int[] daysOfMonth = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
		/**
		 * Indexed by the moon age 0-29 from phaseList, so the array must keep 30 entries in this
		 * order.
		 */
		private final int[] MOON_IMAGES_NORTH = { R.drawable.moon0_, R.drawable.moon1_, R.drawable.moon2_, R.drawable.moon3_,
				R.drawable.moon4_, R.drawable.moon5_, R.drawable.moon6_, R.drawable.moon7_, R.drawable.moon8_, R.drawable.moon9_,
				R.drawable.moon10_, R.drawable.moon11_, R.drawable.moon12_, R.drawable.moon13_, R.drawable.moon14_, R.drawable.moon15_,
				R.drawable.moon16_, R.drawable.moon17_, R.drawable.moon18_, R.drawable.moon19_, R.drawable.moon20_, R.drawable.moon21_,
				R.drawable.moon22_, R.drawable.moon23_, R.drawable.moon24_, R.drawable.moon25_, R.drawable.moon26_, R.drawable.moon27_,
				R.drawable.moon28_, R.drawable.moon29_ };
		/**
		 * The same images mirrored: any age k above 0 maps to image 30-k, so age 7 shows moon23_,
		 * while age 0 keeps moon0_.
		 */
		private final int[] MOON_IMAGES_SOUTH = { R.drawable.moon0_, R.drawable.moon29_, R.drawable.moon28_, R.drawable.moon27_,
				R.drawable.moon26_, R.drawable.moon25_, R.drawable.moon24_, R.drawable.moon23_, R.drawable.moon22_, R.drawable.moon21_,
				R.drawable.moon20_, R.drawable.moon19_, R.drawable.moon18_, R.drawable.moon17_, R.drawable.moon16_, R.drawable.moon15_,
				R.drawable.moon14_, R.drawable.moon13_, R.drawable.moon12_, R.drawable.moon11_, R.drawable.moon10_, R.drawable.moon9_,
				R.drawable.moon8_, R.drawable.moon7_, R.drawable.moon6_, R.drawable.moon5_, R.drawable.moon4_, R.drawable.moon3_,
				R.drawable.moon2_, R.drawable.moon1_ };
		/**
		 * Larger images for the info dialog, indexed the same way as the small ones.
		 */
		private final int[] MOON_IMAGES_NORTH_BIG = { R.drawable.moon0, R.drawable.moon1, R.drawable.moon2, R.drawable.moon3,
				R.drawable.moon4, R.drawable.moon5, R.drawable.moon6, R.drawable.moon7, R.drawable.moon8, R.drawable.moon9,
				R.drawable.moon10, R.drawable.moon11, R.drawable.moon12, R.drawable.moon13, R.drawable.moon14, R.drawable.moon15,
				R.drawable.moon16, R.drawable.moon17, R.drawable.moon18, R.drawable.moon19, R.drawable.moon20, R.drawable.moon21,
				R.drawable.moon22, R.drawable.moon23, R.drawable.moon24, R.drawable.moon25, R.drawable.moon26, R.drawable.moon27,
				R.drawable.moon28, R.drawable.moon29 };
		/**
		 * Mirrored like MOON_IMAGES_SOUTH, with age k above 0 showing image 30-k.
		 */
		private final int[] MOON_IMAGES_SOUTH_BIG = { R.drawable.moon0, R.drawable.moon29, R.drawable.moon28, R.drawable.moon27,
				R.drawable.moon26, R.drawable.moon25, R.drawable.moon24, R.drawable.moon23, R.drawable.moon22, R.drawable.moon21,
				R.drawable.moon20, R.drawable.moon19, R.drawable.moon18, R.drawable.moon17, R.drawable.moon16, R.drawable.moon15,
				R.drawable.moon14, R.drawable.moon13, R.drawable.moon12, R.drawable.moon11, R.drawable.moon10, R.drawable.moon9,
				R.drawable.moon8, R.drawable.moon7, R.drawable.moon6, R.drawable.moon5, R.drawable.moon4, R.drawable.moon3,
				R.drawable.moon2, R.drawable.moon1 };
		private Button gridcell;
		/**
		 * Phase age for each cell, kept parallel to list; 42 cells are six weeks, the most
		 * printMonth builds (up to 6 lead-in days plus 31 days, padded to 42).
		 */
		private int[] phaseList;
		/**
		 * Day numbers, within the shown month, of up to two new moons and two full moons; 0 means
		 * none was found, which getView's > 0 checks rely on.
		 */
		private int newMoonDay1;
		/**
		 * Becomes nonzero once a cell is labelled first quarter, so later cells in this adapter
		 * read as gibbous; lastQuarter does the same on the waning side.
		 */
		private int firstQuarter;
		private int fullMoonDay1;
		private int lastQuarter;
		private int newMoonDay2;
		private int fullMoonDay2;
		/**
		 * Times in hour:minute form from calcMoonPhase, without zero padding, so 5 hours 7 minutes
		 * reads "5:7".
		 */
		private String newMoonStartTime1;
		private String newMoonStartTime2;
		private String fullMoonStartTime1;
		private String fullMoonStartTime2;

		// Days Offset
		private static final int DAY_OFFSET = 1;

		/**
		 * Builds the cells of the given month
		 * @param context
		 * @param textViewResourceId
		 * @param month
		 * @param year
		 */
		public GridCellAdapter(Context context, int textViewResourceId, int month, int year) {
			super();
			this._context = context;
			this.list = new ArrayList<String>();
			this.phaseList = new int[42];
			this.month = month;
			this.year = year;

			// Today's date, used only to colour today's cell BLUE.
			Calendar calendar = Calendar.getInstance();
			setCurrentDayOfMonth(calendar.get(Calendar.DAY_OF_MONTH));
			setCurrentWeekDay(calendar.get(Calendar.DAY_OF_WEEK));
			setRealCurrentMonth(calendar.get(Calendar.MONTH));
			currentYear = calendar.get(Calendar.YEAR);
			// Must run first, because it fills newMoonDay1 and fullMoonDay1, which phaseValue is
			// derived from.
			calcMoonPhase();
			// In this part we find how old is the moon
			if (newMoonDay1 == 0) {
				// No new moon this month: day 1's age is counted back from the full moon, which
				// gets age 15. Example: fullMoonDay1 = 14 gives mod(-14, 30) = 16, plus 16 is 32,
				// and day 14 then gets (32 + 13) mod 30 = 15.
				phaseValue = mod(-fullMoonDay1, 30) + 16;
			} else {
				// Example: newMoonDay1 = 10 gives mod(-10, 30) = 20, plus 1 is 21, and day 10 then
				// gets (21 + 9) mod 30 = 0, a new moon.
				phaseValue = mod(-newMoonDay1, 30) + 1;
			}
			// Print Month
			printMonth(month, year);

		}

		/**
		 * Java's % keeps the sign of x; this moves the result to the sign of y, so mod(-10, 30)
		 * gives 20 instead of -10. With y = 30 the result is always 0 to 29.
		 */
		public int mod(int x, int y) {
			int result = x % y;
			if (y < 0 && result > 0)
				result += y;
			else if (y > 0 && result < 0)
				result += y;
			return result;
		}

		/**
		 * Get month's name
		 * @param month
		 * @return
		 */
		private String getMonthAsString(int month) {
			// month is 0-based here, unlike the adapter's month field.
			return months[month];
		}

		/**
		 * Get month's days number
		 * @param month
		 * @return
		 */
		private int getNumberOfDaysOfMonth(int month) {
			return daysOfMonth[month];
		}

		/**
		 * Get a cell
		 */
		@Override
		public String getItem(int position) {
			return list.get(position);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		/**
		 * Computes the new moon and full moon days (and their GMT times) of
		 * the current month
		 */
		private void calcMoonPhase() {
			double FM1 = 0;
			double FM2 = 0;
			double NM1 = 0;
			double NM2 = 0;
			String Tt1 = "";
			String Tt2 = "";
			String Tt3 = "";
			String Tt4 = "";
			double K1, K2, K3, JD, IP, DP, NP, RP;
			// Results are kept only for events that fall in exactly this year and 1-based month.
			int Y = year;
			// M is the 1-based month, the same form Mq takes in the date conversion in the loop.
			int M = month;
			int D = -1;
			double Yq = Y - Math.floor((12 - M) / 10); // -1 for
														// January and
														// February,
														// otherwise 0
			double Mq = M + 9;
			if (Mq >= 12)
				Mq = Mq - 12;
			K1 = Math.floor(365.25 * (Yq + 4712));
			K2 = Math.floor(30.6 * Mq + 0.5);
			K3 = Math.floor(Math.floor((Yq / 100) + 49) * 0.75) - 38;
			JD = K1 + K2 + D + 59;
			if (JD > 2299160)
				JD = JD - K3;
			IP = 0;
			double RAD = 0.017453292500000002; /* degrees to radians */
			double K, T, T2, T3, J0, F0, M0, M1, B1, F;
			double M5, Mp, Ml;
			// K is a cycle count from 1900 at the given rate and T is centuries from 1899.5; J0
			// and F0 are the whole and fractional day of the starting event, and M0, M1 and B1 are
			// three angles in degrees, each reduced to a fraction of 360 plus a base value.
			K = Math.floor((Y - 1900) * 12.3685);
			T = (Y - 1899.5) / 100;
			T2 = T * T;
			T3 = T * T * T;
			J0 = 2415020 + 29 * K;
			F0 = 0.0001178 * T2 - 0.000000155 * T3;
			F0 = 0.75933 + F0 + 0.53058868 * K;
			F0 = F0 - 0.000837 * T - 0.000335 * T2;
			M0 = K * 0.08084821133;
			M0 = 360 * (M0 - Math.floor(M0)) + 359.2242;
			M0 = M0 - 0.0000333 * T2;
			M0 = M0 - 0.00000347 * T3;
			M1 = K * 0.07171366128;
			M1 = 360 * (M1 - Math.floor(M1)) + 306.0253;
			M1 = M1 + 0.0107306 * T2;
			M1 = M1 + 0.00001236 * T3;
			B1 = K * 0.08519585128;
			B1 = 360 * (B1 - Math.floor(B1)) + 21.2964;
			B1 = B1 - 0.0016528 * T2;
			B1 = B1 - 0.00000239 * T3;
			// Each of the 29 steps moves 14 days past J0 and half a unit of K in the angle terms
			// (K5 = K9 / 2); IP alternates, so even steps count as new moons and odd steps as full
			// moons, and the last step lands 392 days past J0.
			for (double K9 = 0; K9 < 29; K9++) {
				JD = J0 + 14 * K9;
				F = F0 + 0.765294 * K9;
				double K5 = K9 / 2;
				M5 = RAD * (M0 + 29.10535608 * K5);
				Mp = RAD * (M1 + 385.81691806 * K5);
				Ml = RAD * (B1 + 390.67050646 * K5);
				// Sine corrections of the three angles, converted to radians, adjust the
				// fractional day F.
				F = F - 0.4068 * Math.sin(Mp);
				F = F + (0.1734 - 0.000393 * T) * Math.sin(M5);
				F = F + 0.0161 * Math.sin(2 * Mp);
				F = F + 0.0104 * Math.sin(2 * Ml);
				F = F - 0.0074 * Math.sin(M5 - Mp);
				F = F - 0.0051 * Math.sin(M5 + Mp);
				F = F + 0.0021 * Math.sin(2 * M5);
				F = F + 0.0010 * Math.sin(2 * Ml - Mp);
				// Whole days of F move into JD, leaving F in [0, 1).
				JD = JD + Math.floor(F);
				F = F - Math.floor(F); /* frac part */
				DP = JD;
				RP = F;
				// K is reused here as a flag; for years before 1583 the correction of DP below is
				// skipped.
				K = 1;
				if (Y < 1583)
					K = 0;
				// Adding 0.5 shifts the fraction; a result of 1 or more rolls DP on to the next
				// day.
				RP = RP + 0.5;
				if (RP >= 1) {
					RP = RP - 1;
					DP = DP + 1;
				}
				if (K == 1) {
					K2 = Math.floor(DP / 36524.25 - 51.122640);
					DP = DP + 1 + K2 - Math.floor(K2 / 4);
				}
				// K2 through NP turn the day count DP into a day of month with its fraction (DP),
				// a 1-based month (Mq) and a year (Yq).
				K2 = DP + 1524;
				K3 = Math.floor(K2 / 365.25 - 0.3343);
				K1 = Math.floor(365.25 * K3);
				NP = Math.floor((K2 - K1) / 30.61);
				DP = K2 - K1 - Math.floor(30.61 * NP) + RP;
				Mq = NP - 1;
				Yq = K3 - 4716;
				// NP values of 14 and 15 become months 1 and 2, which then take the following Yq.
				if (NP > 13.5)
					Mq = Mq - 12;
				if (Mq < 2.5)
					Yq = Yq + 1;
				K1 = Math.floor(DP);
				// The fractional day becomes hours and minutes; a fraction of 0.75 gives 18.0
				// hours, so H = 18 and MIN = 0.
				double RK1 = 24 * (DP - K1);
				int H = (int) Math.floor(RK1);
				int MIN = (int) Math.floor(60 * (RK1 - H));
				// Only the first two new moons found in the shown month and year are kept; a month
				// can hold two, for example one on day 1 and another on day 30.
				if ((IP == 0.0) && Mq == M && Yq == Y) {
					if (NM1 == 0) {
						NM1 = K1;
						Tt1 = H + ":" + MIN;
					} else if (NM2 == 0) {
						NM2 = K1;
						Tt2 = H + ":" + MIN;
					}
				}
				if ((IP == 1.0) && Mq == M && Yq == Y) {
					if (FM1 == 0) {
						FM1 = K1;
						Tt3 = H + ":" + MIN;
					} else if (FM2 == 0) {
						FM2 = K1;
						Tt4 = H + ":" + MIN;
					}
				}
				IP = IP + 1; /* alternate between new moon and full moon */
				if (IP == 2) {
					IP = 0;
				}
			}
			newMoonDay1 = (int) NM1;
			newMoonStartTime1 = Tt1;
			newMoonDay2 = (int) NM2;
			newMoonStartTime2 = Tt2;
			fullMoonDay1 = (int) FM1;
			fullMoonStartTime1 = Tt3;
			fullMoonDay2 = (int) FM2;
			fullMoonStartTime2 = Tt4;
			// Quarter days are not computed here; they are reset so getWaxingText and
			// getWaningText can each label one cell.
			firstQuarter = 0;
			lastQuarter = 0;
			Log.d(tag, "newMoonDay1: " + newMoonDay1);
			Log.d(tag, "newMoonDay2: " + newMoonDay2);
			Log.d(tag, "fullMoonDay1: " + fullMoonDay1);
			Log.d(tag, "fullMoonDay2: " + fullMoonDay2);
		}

		/**
		 * Prints month names and days
		 * @param mm
		 * @param yy
		 */
		private void printMonth(int mm, int yy) {
			Log.d(tag, "==> printMonth: mm: " + mm + " yy: " + yy);
			int trailingSpaces = 0;
			int daysInPrevMonth = 0;
			int prevMonth = 0;
			int prevYear = 0;
			int nextMonth = 0;
			int nextYear = 0;
			int phase;
			int currentPhase;

			// currentMonth is 0-based for the tables and GregorianCalendar, while mm stays 1-based
			// for the leap checks.
			int currentMonth = mm - 1;
			daysInMonth = getNumberOfDaysOfMonth(currentMonth);

			// Gregorian Calendar : MINUS 1, set to FIRST OF MONTH
			GregorianCalendar cal = new GregorianCalendar(yy, currentMonth, 1);

			// December and January carry the next or previous month across the year boundary;
			// other months stay in yy.
			if (currentMonth == 11) {
				prevMonth = currentMonth - 1;
				daysInPrevMonth = getNumberOfDaysOfMonth(prevMonth);
				nextMonth = 0;
				prevYear = yy;
				nextYear = yy + 1;
			} else if (currentMonth == 0) {
				prevMonth = 11;
				prevYear = yy - 1;
				nextYear = yy;
				daysInPrevMonth = getNumberOfDaysOfMonth(prevMonth);
				nextMonth = 1;
			} else {
				prevMonth = currentMonth - 1;
				nextMonth = currentMonth + 1;
				nextYear = yy;
				prevYear = yy;
				daysInPrevMonth = getNumberOfDaysOfMonth(prevMonth);
			}

			// Compute how many cells to leave before the first day of the
			// month, counted from the first day of the week.
			trailingSpaces = (cal.get(Calendar.DAY_OF_WEEK) + 7 - weekStartDay) % 7;

			Log.d(tag, "Calendar day of week: " + cal.DAY_OF_WEEK);

			// Leap year adjustments
			if (cal.isLeapYear(cal.get(Calendar.YEAR)) && mm == 2)
				++daysInMonth;
			// In a leap year February gains a day, and when March is shown the lead-in days come
			// from a 29-day February.
			if (cal.isLeapYear(cal.get(Calendar.YEAR)) && mm == 3)
				++daysInPrevMonth;
			// globalCont indexes phaseList in step with list, so both hold one entry per cell.
			int globalCont = 0;
			// Starts trailingSpaces days before day 1 so that day 1 gets phaseValue; with
			// phaseValue 21 and 2 lead-in cells, the lead-in cells get 19 and 20 and day 1 gets
			// 21.
			currentPhase = mod(phaseValue - trailingSpaces, 30);
			// Trailing Month days
			for (int i = 0; i < trailingSpaces; i++) {
				phase = mod(currentPhase, 30);
				phaseList[globalCont] = phase;
				currentPhase++;
				globalCont++;

				// Previous-month days end at that month's last day; with a 30-day month and 2
				// lead-in cells, 30 - 2 + DAY_OFFSET + i gives 29 and 30.
				list.add(String.valueOf((daysInPrevMonth - trailingSpaces + DAY_OFFSET) + i) + "-" + "GREY" + "-"
						+ getMonthAsString(prevMonth) + "-" + prevYear);
			}
			// Current Month Days
			for (int i = 1; i <= daysInMonth; i++) {
				phase = mod(currentPhase, 30);
				phaseList[globalCont] = phase;
				currentPhase++;
				globalCont++;
				// Only today's cell is BLUE; getRealCurrentMonth is 0-based, like currentMonth.
				if (i == getCurrentDayOfMonth() && currentMonth == getRealCurrentMonth() && yy == currentYear) {
					list.add(String.valueOf(i) + "-" + "BLUE" + "-" + getMonthAsString(currentMonth) + "-" + yy);
				} else {
					list.add(String.valueOf(i) + "-" + "WHITE" + "-" + getMonthAsString(currentMonth) + "-" + yy);
				}
			}

			// Leading Month days
			for (int i = 0; i < list.size() % 7; i++) {
				phase = mod(currentPhase, 30);
				phaseList[globalCont] = phase;
				currentPhase++;
				globalCont++;
				list.add(String.valueOf(i + 1) + "-" + "GREY" + "-" + getMonthAsString(nextMonth) + "-" + nextYear);
			}
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;
			// A recycled view is reused; a new cell is inflated only when none is passed in.
			if (row == null) {
				LayoutInflater inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				row = inflater.inflate(R.layout.calendar_day_gridcell, parent, false);
			}
			// Fields: 0 is the day number, 1 the colour keyword, 2 the month name, 3 the year.
			String[] day_color = list.get(position).split("-");
			String theday = day_color[0];
			String themonth = day_color[2];
			String theyear = day_color[3];

			int day = Integer.valueOf(theday);
			if (day != 0) {
				gridcell = (Button) row.findViewById(R.id.calendar_day_gridcell);
				gridcell.setText(theday);
				Calendar c = Calendar.getInstance(Locale.getDefault());
				// Put the alarm in 6:00 every day by default
				c.set(year, month - 1, Integer.parseInt(theday), 6, 0, 0);
				// The date in yyyymmdd form: year "2024", month 3, day "5" give "20240305", which
				// onClick parses as the alarm request code. month is the adapter's month, which
				// matches the cell because only non-grey cells get a tag.
				String alarmId = theyear + String.format(Locale.US, "%02d%02d", month, day);
				int image;
				// position lines up with phaseList because printMonth filled both in the same
				// order.
				if (hemisphere == 0) {
					image = MOON_IMAGES_NORTH[phaseList[position]];
				} else {
					image = MOON_IMAGES_SOUTH[phaseList[position]];
				}
				gridcell.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(image));
				if (day_color[1].equals("GREY")) {
					// Grey cells get no tag and no click listener.
					gridcell.setTextColor(Color.LTGRAY);
				} else {
					// The 0-29 age that onClick later uses to pick the big and small icons.
					int moonAge = phaseList[position];
					String moonText = "";
					int moonPerc = 0;
					// A day equal to a computed new or full moon gets a red background, a fixed 0
					// or 100 percent and its GMT time.
					if (day == newMoonDay1) { // NEW MOON
						moonText = getString(R.string.newMoon) + " - " + newMoonStartTime1 + " GMT";
						moonPerc = 0;
						gridcell.setBackgroundColor(Color.parseColor("#C52222"));
					} else if (day == newMoonDay2) { // ALSO NEW MOON
						moonText = getString(R.string.newMoon) + " - " + newMoonStartTime2 + " GMT";
						moonPerc = 0;
						gridcell.setBackgroundColor(Color.parseColor("#C52222"));
					} else if (day == fullMoonDay1) { // FULL MOON
						moonText = getString(R.string.fullMoon) + " - " + fullMoonStartTime1 + " GMT";
						moonPerc = 100;
						gridcell.setBackgroundColor(Color.parseColor("#C52222"));
					} else if (day == fullMoonDay2) { // ALSO FULL MOON
						moonText = getString(R.string.fullMoon) + " - " + fullMoonStartTime2 + " GMT";
						moonPerc = 100;
						gridcell.setBackgroundColor(Color.parseColor("#C52222"));
					} else if ((day > newMoonDay1) && (day < fullMoonDay1)) { // WAXING CRESCENT,
																				// FIRST QUARTER
																				// OR WAXING GIBBOUS
						moonPerc = (100 * (day - newMoonDay1)) / (fullMoonDay1 - newMoonDay1);
						// Linear between new and full moon; with newMoonDay1 5, fullMoonDay1 20
						// and day 12, 100 * 7 / 15 = 46, a waxing crescent.
						moonText = getWaxingText(moonPerc);
					} else if ((day > newMoonDay1) && (day < fullMoonDay2)) { // WAXING CRESCENT,
																				// FIRST QUARTER
																				// OR WAXING GIBBOUS
						moonPerc = (100 * (day - newMoonDay1)) / (fullMoonDay2 - newMoonDay1);
						moonText = getWaxingText(moonPerc);
					} else if ((day > fullMoonDay1) && (day < newMoonDay1)) { // WANING CRESCENT,
																				// LAST QUARTER
																				// OR WANING GIBBOUS
						moonPerc = 100 - (100 * (day - fullMoonDay1)) / (newMoonDay1 - fullMoonDay1);
						// Falls from 100 toward 0 between full and new moon; with fullMoonDay1 8,
						// newMoonDay1 23 and day 15, 100 - 700 / 15 = 54, waning gibbous.
						moonText = getWaningText(moonPerc);
					} else if ((day > fullMoonDay1) && (day < newMoonDay2)) { // WANING CRESCENT,
																				// LAST QUARTER
																				// OR WANING GIBBOUS
						moonPerc = 100 - (100 * (day - fullMoonDay1)) / (newMoonDay2 - fullMoonDay1);
						moonText = getWaningText(moonPerc);
					} else if ((newMoonDay1 < fullMoonDay1) && (day < newMoonDay1) && (newMoonDay1 > 0)) { // WANING
																											// CRESCENT,
																											// LAST
																											// QUARTER
																											// OR
																											// WANING
																											// GIBBOUS
						moonPerc = (newMoonDay1 - day) * 6;
						// Days outside any computed pair are estimated at 6 percent per day from
						// the nearest event; with newMoonDay1 10 and day 4, (10 - 4) * 6 = 36, a
						// waning crescent.
						moonText = getWaningText(moonPerc);
					} else if ((newMoonDay1 > fullMoonDay1) && (day > newMoonDay1) && (newMoonDay1 > 0)) { // WAXING
																											// CRESCENT,
																											// FIRST
																											// QUARTER
																											// OR
																											// WAXING
																											// GIBBOUS
						moonPerc = (day - newMoonDay1) * 6;
						moonText = getWaxingText(moonPerc);
					} else if ((newMoonDay2 > fullMoonDay1) && (day > newMoonDay2) && (newMoonDay2 > 0)) { // WAXING
																											// CRESCENT,
																											// FIRST
																											// QUARTER
																											// OR
																											// WAXING
																											// GIBBOUS
						moonPerc = (day - newMoonDay2) * 6;
						moonText = getWaxingText(moonPerc);
					} else if ((fullMoonDay1 < newMoonDay1) && (day < fullMoonDay1) && (fullMoonDay1 > 0)) { // WAXING
																											// CRESCENT,
																											// FIRST
																											// QUARTER
																											// OR
																											// WAXING
																											// GIBBOUS
						moonPerc = 100 - ((fullMoonDay1 - day) * 6);
						moonText = getWaxingText(moonPerc);
					} else if ((fullMoonDay1 > newMoonDay1) && (day > fullMoonDay1) && (fullMoonDay1 > 0)) { // WANING
																											// CRESCENT,
																											// LAST
																											// QUARTER
																											// OR
																											// WANING
																											// GIBBOUS
						moonPerc = 100 - ((day - fullMoonDay1) * 6);
						moonText = getWaningText(moonPerc);
					} else if ((fullMoonDay2 > newMoonDay1) && (day > fullMoonDay2) && (fullMoonDay2 > 0)) { // WANING
																											// CRESCENT,
																											// LAST
																											// QUARTER
																											// OR
																											// WANING
																											// GIBBOUS
						moonPerc = 100 - ((day - fullMoonDay2) * 6);
						moonText = getWaningText(moonPerc);
					}
					// Packs date, age, phase text, percent, 6:00 time and alarm id, separated by
					// commas, for onClick, so the phase strings must not contain commas; a cell
					// that matches no branch keeps an empty text and 0 percent.
					gridcell.setTag(theday + "-" + themonth + "-" + theyear + "," + moonAge + "," + moonText + "," + moonPerc + ","
							+ c.getTimeInMillis() + "," + alarmId);
					gridcell.setOnClickListener(this);
				}
				// WHITE and BLUE set the text colour here; GREY cells were coloured above.
				if (day_color[1].equals("WHITE")) {
					gridcell.setTextColor(Color.WHITE);
				} else if (day_color[1].equals("BLUE")) {
					gridcell.setTextColor(Color.parseColor("#E7E729"));
				}
			}
			return row;
		}

		/**
		 * Gets waxing moon phase name
		 * @param moonPerc
		 * @return
		 */
		private String getWaxingText(int moonPerc) {
			String moonText;
			// 48 to 53 percent counts as a quarter; only the first such cell asked for gets the
			// label, because firstQuarter is then set from the activity's day field, which is at
			// least 1, and later ones read as gibbous.
			if (moonPerc < 48) {
				moonText = getString(R.string.waxingCrescent);
			} else if (firstQuarter == 0 && (moonPerc >= 48 && moonPerc <= 53)) {
				firstQuarter = day;
				moonText = getString(R.string.firstQuarter);
			} else {
				moonText = getString(R.string.waxingGibbous);
			}
			return moonText;
		}
		
		/**
		 * Gets waning moon phase name
		 * @param moonPerc
		 * @return
		 */
		private String getWaningText(int moonPerc) {
			String moonText;
			// Mirrors getWaxingText for the waning side, with lastQuarter as the one-time marker.
			if (moonPerc < 48) {
				moonText = getString(R.string.waningCrescent);
			} else if (lastQuarter == 0 && (moonPerc >= 48 && moonPerc <= 53)) {
				lastQuarter = day;
				moonText = getString(R.string.lastQuarter);
			} else {
				moonText = getString(R.string.waningGibbous);
			}
			return moonText;
		}

		@Override
		public void onClick(View view) {
			// Only non-grey cells carry a tag and this listener; the tag reads
			// "date,age,text,percent,millis,alarmId".
			String info = (String) view.getTag();
			String infoArray[] = info.split(",");
			Log.d(tag, "Info data: " + info);
			int image;
			int alarmIcon;
			// The age picks the big image for the dialog and the small one for the alarm, both
			// from the same hemisphere's tables.
			if (hemisphere == 0) {
				image = MOON_IMAGES_NORTH_BIG[Integer.parseInt(infoArray[1])];
				alarmIcon = MOON_IMAGES_NORTH[Integer.parseInt(infoArray[1])];
			} else {
				image = MOON_IMAGES_SOUTH_BIG[Integer.parseInt(infoArray[1])];
				alarmIcon = MOON_IMAGES_SOUTH[Integer.parseInt(infoArray[1])];
			}
			// infoArray[5] is the yyyymmdd id, such as 20240305, which fits in an int and becomes
			// the PendingIntent request code.
			showInfoDialog(infoArray[0], infoArray[2], Integer.valueOf(infoArray[3]), image, alarmIcon, Long.parseLong(infoArray[4]),
					Integer.parseInt(infoArray[5]));
		}

		/**
		 * Day of month when the adapter was created, compared in printMonth to mark today.
		 */
		public int getCurrentDayOfMonth() {
			return currentDayOfMonth;
		}

		private void setCurrentDayOfMonth(int currentDayOfMonth) {
			this.currentDayOfMonth = currentDayOfMonth;
		}

		/**
		 * Holds Calendar's DAY_OF_WEEK for today, as set by the constructor.
		 */
		public void setCurrentWeekDay(int currentWeekDay) {
			this.currentWeekDay = currentWeekDay;
		}

		public int getCurrentWeekDay() {
			return currentWeekDay;
		}

		/**
		 * Stores Calendar's 0-based month, compared with printMonth's 0-based currentMonth.
		 */
		public void setRealCurrentMonth(int month) {
			currentRealMonth = month;
		}

		public int getRealCurrentMonth() {
			return currentRealMonth;
		}
	}
}
