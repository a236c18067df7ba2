package com.evredex.mooncalendar;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * When the device is rebooting, this component is called to restore the loaded alarms
 * 
 * 
 */
public class AlarmReboot extends BroadcastReceiver {
	/**
	 * Overrided method when the reboot event is received. 
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		
		// Retrieve in the shared preferences the current list of alarms
	    SharedPreferences setPref = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
	    // An empty string makes Gson return null, which is handled below.
	    String pref = setPref.getString("alarms", "");
	    Gson gson = new Gson();
	    List<Alarm> alarmsList = gson.fromJson(pref, new TypeToken<ArrayList<Alarm>>(){}.getType());
	    if (alarmsList == null) {
			// Create the list if it does not exist
	    	alarmsList = new ArrayList<Alarm>();
        }
		
		// Get the current date in int format
	    Calendar cal = Calendar.getInstance(Locale.getDefault());
	    int dd = cal.get(Calendar.DAY_OF_MONTH);
        int mm = (cal.get(Calendar.MONTH) + 1);
        int yy = cal.get(Calendar.YEAR);
        String todayStr = String.format(Locale.US, "%04d%02d%02d", yy, mm, dd);
        int today = Integer.valueOf(todayStr);
        
        // Create alarms re-starting
        for (int i= (alarmsList.size() - 1); i >= 0; i--) {
            Alarm alarm = alarmsList.get(i);
            // Check if the alarm has expired
            if (alarm.getAlarmId() < today) {
                // If the alarm id has expired, the alarm is removed from the list
            	alarmsList.remove(i);
            } else {
                // If not, activate the alarm again
                Intent newIntent = new Intent("MC_ALARM_ACTION");
                // These keys must match the ones AlarmReceiver reads.
                newIntent.putExtra("id", alarm.getAlarmId());
        	    newIntent.putExtra("icon", alarm.getIcon());
        	    newIntent.putExtra("title", alarm.getTitle());
        	    newIntent.putExtra("description", alarm.getDescription());
                AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                // The request code is the alarm id, so with FLAG_UPDATE_CURRENT a matching
                // PendingIntent gets the new extras instead of adding a second alarm.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, alarm.getAlarmId(),
                    							newIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                alarmMgr.set(AlarmManager.RTC_WAKEUP, alarm.getDateInMs(), pendingIntent);
	        }
	    }

	    // Update the list of alarms in the shared preferences, without the expired ones.
	    SharedPreferences.Editor editor = setPref.edit();
	    editor.putString("alarms", gson.toJson(alarmsList));
	    editor.commit();
    }
}
