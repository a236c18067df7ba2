package com.evredex.mooncalendar;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * This receiver is called when an alarm event is fired
 *
 */
public class AlarmReceiver extends BroadcastReceiver {
	/**
	 * Overrided method when an alarm event is fired. 
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
	    // Create the notification
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// A missing id defaults to 1. The id is also the notification id, so equal ids replace a
		// shown notification.
		int id = intent.getIntExtra("id", 1);
		int icon = intent.getIntExtra("icon", R.drawable.icon);
		CharSequence contentTitle = intent.getStringExtra("title");
		CharSequence contentText = intent.getStringExtra("description");
		// The timestamp is the firing time, not the stored dateInMs.
		long when = System.currentTimeMillis();
		Notification notification = new Notification(icon, contentTitle, when);
		// Sound notification enabled and lights
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.defaults |= Notification.DEFAULT_LIGHTS;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		Intent notificationIntent = new Intent(context, MoonCalendarActivity.class);
		// Request code and flags are 0, so every alarm notification shares one PendingIntent to
		// the activity.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
		notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);
		notificationManager.notify(id, notification);
		
		// Retrieve in the shared preferences the current list of alarms
	    SharedPreferences setPref = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
	    String pref = setPref.getString("alarms", "");
	    Gson gson = new Gson();
	    List<Alarm> alarmsList = gson.fromJson(pref, new TypeToken<ArrayList<Alarm>>(){}.getType());
	    if (alarmsList == null) {
			// Create the list if it does not exist
	    	alarmsList = new ArrayList<Alarm>();
        }
        
	    // Remove the alarm in the list, so this alarm is not restarted in case of reboot.
	    int i = 0;
	    for (Alarm alarm : alarmsList) {
	    	if (alarm.getAlarmId() == id) {
	    		// Only the first match is removed. The break is required because going on with a
	    		// for-each after remove throws ConcurrentModificationException.
	    		alarmsList.remove(i);
	    		break;
	    	}
	    	i ++;
	    }
	    
	    // Update the list of alarms in the shared preferences.
	    String jsonAlarm = gson.toJson(alarmsList);
        SharedPreferences.Editor editor = setPref.edit();
        editor.putString("alarms", jsonAlarm);
        // commit() writes synchronously, so the list is saved before onReceive returns.
        editor.commit();
	}
}
