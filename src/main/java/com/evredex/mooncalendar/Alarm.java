package com.evredex.mooncalendar;

/**
 * This class describes an alarm. 
 * 
 */
public class Alarm {
	
	/**
	 * Gson stores fields by name, so renaming one breaks lists already saved. The id is also the
	 * request code and notification id, so alarms with equal ids replace each other.
	 */
	private int alarmId;		// alarm id = date of alarm (in yyyymmdd format)
	/**
	 * Wall-clock epoch milliseconds, used as the RTC_WAKEUP trigger time.
	 */
	private long dateInMs;		// alarm time in ms
	private int icon;			// Icon ID
	private String title;		// alarm title
	private String description;	// description
	
	/** 
	 * Constructor.
	 * 
	 * @param alarmId The alarm id = date of alarm (in yyyymmdd format). 
	 * @param dateInMs Alarm time in ms.
	 * @param icon Icon resource ID. 
	 * @param title A title in a string. 
	 * @param description A description in a string. 
	 */
	public Alarm(int alarmId, long dateInMs, int icon, String title, String description) {
		this.alarmId = alarmId;
		this.dateInMs = dateInMs;
		this.icon = icon;
		this.title = title;
		this.description = description;
	}
	 
	/**
	 * @return The alarm id = date of alarm (in yyyymmdd format). 
	 */
	public int getAlarmId() {
		return alarmId;
	}
	
	/**
	 * @return Alarm time in ms.
	 */
	public long getDateInMs() {
		return dateInMs;
	}
	
	/**
	 * @return Icon resource ID. 
	 */
	public int getIcon() {
		return icon;
	}
	
	/**
	 * @return Alarm title. 
	 */
	public String getTitle() {
		return title;
	}
	
	/**
	 * @return Alarm description. 
	 */
	public String getDescription() {
		return description;
	}
	
}
