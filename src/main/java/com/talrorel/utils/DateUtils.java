/*
 * Turns millisecond timestamps into display text: a coarse Chinese relative age from the current
 * clock, a month-day-hour-minute string, an "HH:mm" time, or a day label relative to today. Each
 * method builds its own formatter per call, and the methods share no state.
 */
package com.talrorel.utils;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 相对时间处理类
 * 
 * 
 */
public class DateUtils {

	/**
	 * 转换相对发表时间(转换前前的时间为毫秒)
	 * 
	 * @param time 毫秒时间戳字符串
	 * @return 相对时间描述，time为空时返回空字符串
	 */
	public static String formatRelativeTime(String time) {
		String str = null;
		if (time != null && !"".equals(time)) {
			// Long.valueOf throws NumberFormatException for non-numeric text; null and "" are
			// handled by the else branch instead.
			long lCreate = Long.valueOf(time);
			long lCur = new Date().getTime();
			// Whole seconds, truncated; a timestamp in the future gives a negative count and falls
			// into 刚刚.
			long timeIntervalSeconds = (lCur - lCreate) / 1000;
			if (timeIntervalSeconds < 60) {
				str = "刚刚";
			} else if (timeIntervalSeconds >= 60 && timeIntervalSeconds < 60 * 60) {
				str = String.valueOf((int) timeIntervalSeconds / 60) + "分钟前";
			} else if (timeIntervalSeconds >= 60 * 60 && timeIntervalSeconds < 60 * 60 * 24) {
				str = String.valueOf((int) timeIntervalSeconds / 3600) + "小时前";
			} else if (timeIntervalSeconds >= 60 * 60 * 24 && timeIntervalSeconds < 60 * 60 * 24 * 30) {
				str = String.valueOf((int) timeIntervalSeconds / 86400) + "天前";
			} else if (timeIntervalSeconds >= 60 * 60 * 24 * 30 && timeIntervalSeconds < 60 * 60 * 24 * 30 * 12) {
				// Months count as 30 days (2592000 s) and years as 360 days (31104000 s); e.g. 90
				// days = 7776000 s gives 3个月前.
				str = String.valueOf((int) timeIntervalSeconds / 2592000) + "个月前";
			} else if (timeIntervalSeconds >= 60 * 60 * 24 * 30 * 12) {
				str = String.valueOf((int) timeIntervalSeconds / 31104000) + "年前";
			}
			return str;
		} else {
			return "";
		}
	}

	/* 将毫秒时间格式化为"月日时分" */
	public static String formatDate(long date) {
		// 'a' adds the AM/PM marker and 'hh' is the 12-hour clock, so 15:05 renders its hour as
		// 03.
		Format format = new SimpleDateFormat("MM月dd日ahh时mm分");
		Date days = new Date(date);
		String str = format.format(days);
		return str;
	}

	/** The hour and minute of a time in milliseconds, as "HH:mm". */
	public static String formatTime(long date) {
		return new SimpleDateFormat("HH:mm").format(new Date(date));
	}

	/** The day of a time in milliseconds as a list section names it: 今天, 明天, 昨天, or its weekday. */
	public static String formatLabel(long date) {
		SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
		long now = System.currentTimeMillis();
		String d = day.format(new Date(date));
		// Days are compared as yyyyMMdd strings in the default time zone, with tomorrow and
		// yesterday taken as now plus or minus 86400000 ms; any other date, however far off, gets
		// only its full weekday name.
		if (d.equals(day.format(new Date(now)))) {
			return "今天";
		} else if (d.equals(day.format(new Date(now + 86400000L)))) {
			return "明天";
		} else if (d.equals(day.format(new Date(now - 86400000L)))) {
			return "昨天";
		}
		return new SimpleDateFormat("EEEE").format(new Date(date));
	}
}
