/*
 * Starts the activity as a normal launch would and prints what the screen shows. It prints the
 * month label, then the title of any dialog that is showing, such as the Hemisphere chooser on a
 * first start. Last it prints each grid cell's text and tag, separated by a tab. It asserts
 * nothing, so it only fails if the activity cannot start.
 */
package com.evredex.mooncalendar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as the home screen does and prints what the screen shows. Run it with
 * mvn -q test -Dtest=MoonCalendarLauncher
 * on a screen tall enough for six weeks of cells.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class MoonCalendarLauncher {

	@Test
	public void launch() {
		MoonCalendarActivity activity = Robolectric.buildActivity(MoonCalendarActivity.class).setup().get();
		System.out.println("Month: " + ((Button) activity.findViewById(R.id.currentMonth)).getText());
		Dialog dialog = ShadowDialog.getLatestDialog();
		// On later starts no dialog is shown, so a dialog is printed only when one is actually
		// showing.
		if (dialog != null && dialog.isShowing()) {
			System.out.println("Dialog: " + shadowOf(dialog).getTitle());
		}
		GridView grid = (GridView) activity.findViewById(R.id.calendar);
		for (int i = 0; i < grid.getChildCount(); i++) {
			View cell = grid.getChildAt(i).findViewById(R.id.calendar_day_gridcell);
			// Cells without a tag print with an empty second column.
			System.out.println(((Button) cell).getText() + "\t" + (cell.getTag() != null ? cell.getTag() : ""));
		}
	}
}
