package com.talrorel.framgent;

import android.view.View;
import android.widget.PopupWindow;

import com.talrorel.activity.PushMeetingActivity;
import com.talrorel.utils.AnalyticsUtils;

/**
 * The publish menu's meeting entry: the menu closes and a new meeting starts (its draft cleared
 * first), with the choice of its themes.
 */
class MeetingMenuClickListener implements View.OnClickListener {

	final SchoolFramgent framgent;
	final PopupWindow popup;

	MeetingMenuClickListener(SchoolFramgent framgent, PopupWindow popup) {
		this.framgent = framgent;
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		// The menu is closed before the event is tracked and the page opens.
		popup.dismiss();
		AnalyticsUtils.trackEvent(framgent.activity, "circle_publish_meeting");
		// The draft is cleared before the meeting page starts.
		framgent.clearPublishCache();
		PushMeetingActivity.start(framgent.activity, null);
	}
}
