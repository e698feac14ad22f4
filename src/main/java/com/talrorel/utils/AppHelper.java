package com.talrorel.utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The days a meeting can be set on, for the date and time picker (UIHelper.showDateTimePicker):
 * init() makes them from today on, 30 days, each with its name and the milliseconds of its start.
 */
public class AppHelper {

	public static final List<String> dayNames = new ArrayList<String>();
	public static final List<Long> dayStarts = new ArrayList<Long>();

	public static void init() {
		dayNames.clear();
		dayStarts.clear();
		Calendar day = Calendar.getInstance();
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		for (int i = 0; i < 30; i++) {
			dayStarts.add(day.getTimeInMillis());
			dayNames.add(new SimpleDateFormat("MM月dd日  EEEE").format(day.getTime()));
			day.add(Calendar.DAY_OF_MONTH, 1);
		}
	}
}
