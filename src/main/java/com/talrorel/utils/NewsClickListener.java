/*
 * Click listener that logs the "discover_news" event and then opens either a news article or a
 * news column, depending on the item's relate type.
 */
package com.talrorel.utils;

import android.app.Activity;
import android.view.View;

import com.talrorel.entity.discovery.Information;

final class NewsClickListener implements View.OnClickListener {
	final Activity activity;
	final Information information;

	NewsClickListener(Activity activity, Information information) {
		this.activity = activity;
		this.information = information;
	}

	@Override
	public void onClick(View v) {
		AnalyticsUtils.trackEvent(activity, "discover_news");
		// Relate types -1 and 0 both open the article detail, and 1 opens the column section; any
		// other value only logs the event and opens nothing.
		switch (information.getRelateType()) {
		case -1:
			UIHelper.openNewsDetail(activity, information.getNewsColumnId(), information.getColumnType(), information.getId());
			break;
		case 0:
			UIHelper.openNewsDetail(activity, information.getNewsColumnId(), information.getColumnType(), information.getId());
			break;
		case 1:
			UIHelper.openNewsSection(activity, information.getNewsColumnId(), information.getColumnType());
			break;
		}
	}
}
