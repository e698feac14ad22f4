package com.talrorel.framgent;

import android.view.View;
import android.widget.PopupWindow;

import com.talrorel.activity.PublishMeetingActivity;
import com.talrorel.application.AppManager;
import com.talrorel.utils.AnalyticsUtils;

/**
 * The publish menu's topic entry: the menu closes and the page that publishes a topic to the
 * school feed opens.
 */
class TopicMenuClickListener implements View.OnClickListener {

	final SchoolFramgent framgent;
	final PopupWindow popup;

	TopicMenuClickListener(SchoolFramgent framgent, PopupWindow popup) {
		this.framgent = framgent;
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		popup.dismiss();
		AnalyticsUtils.trackEvent(framgent.activity, "circle_publish_topic");
		// The result returns under request code 1021, so the handler must match that code.
		AppManager.getInstance().startActivityForResult(framgent.activity, PublishMeetingActivity.class, 1021);
	}
}
