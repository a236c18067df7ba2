package com.evredex.mooncalendar;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as the home screen does and prints what the screen shows. Run it with
 * mvn -q test -Dtest=MoonCalendarLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class MoonCalendarLauncher {

	@Test
	public void launch() {
		MoonCalendarActivity activity = Robolectric.buildActivity(MoonCalendarActivity.class).setup().get();
		System.out.println("Month: " + ((Button) activity.findViewById(R.id.currentMonth)).getText());
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			TextView title = (TextView) dialog.findViewById(android.R.id.title);
			System.out.println("Dialog: " + (title != null ? title.getText() : shadowTitle(dialog)));
		}
		GridView grid = (GridView) activity.findViewById(R.id.calendar);
		for (int i = 0; i < grid.getChildCount(); i++) {
			View cell = grid.getChildAt(i).findViewById(R.id.calendar_day_gridcell);
			System.out.println(((Button) cell).getText() + "\t" + (cell.getTag() != null ? cell.getTag() : ""));
		}
	}

	private static CharSequence shadowTitle(Dialog dialog) {
		return org.robolectric.Shadows.shadowOf(dialog).getTitle();
	}
}
