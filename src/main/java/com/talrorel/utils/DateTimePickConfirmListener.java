package com.talrorel.utils;

import android.view.View;
import android.widget.PopupWindow;

import com.talrorel.view.wheel.widget.WheelView;

/**
 * Confirms the date and time picker: the chosen day, hour and minute go to the callback as the
 * time in milliseconds and its text (the day, 上午 or 下午, the hour on a 12-hour clock and the
 * minute, as the publish page writes its default times); then the popup closes.
 */
final class DateTimePickConfirmListener implements View.OnClickListener {

	final WheelView days, hours, minutes;
	final UIHelper.SelectCallback callback;
	final PopupWindow popup;

	DateTimePickConfirmListener(WheelView days, WheelView hours, WheelView minutes, UIHelper.SelectCallback callback,
			PopupWindow popup) {
		this.days = days;
		this.hours = hours;
		this.minutes = minutes;
		this.callback = callback;
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		int day = days.getCurrentItem(), hour = hours.getCurrentItem(), minute = minutes.getCurrentItem();
		long time = AppHelper.dayStarts.get(day) + hour * 3600000L + minute * 60000L;
		String text = AppHelper.dayNames.get(day) + (hour < 12 ? "上午" : "下午") + (hour % 12 == 0 ? 12 : hour % 12) + ":" + minute;
		popup.dismiss();
		callback.onSelect(String.valueOf(time), text);
	}
}
