/*
 * Opens the post detail for the tapped topic, logging the click first.
 */
package com.talrorel.activity.circle;

import android.view.View;
import android.widget.AdapterView;

import com.talrorel.activity.circle.posts.PostDetailActivity;
import com.talrorel.utils.AnalyticsUtils;

/**
 * Opens the tapped topic; the list's header rows are skipped.
 */
class TopicItemClickListener implements AdapterView.OnItemClickListener {
	final GroupTopicListActivity activity;

	TopicItemClickListener(GroupTopicListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// List positions count header rows; with two headers, position 2 is topic 0.
		int index = position - activity.topicList.getHeaderViewsCount();
		// Taps on a header (negative index) or past the last topic, such as a footer, are ignored.
		if (index >= 0 && index < activity.topics.size()) {
			AnalyticsUtils.trackEvent(activity, "theme_themelist_click");
			PostDetailActivity.startFromXxt(activity, activity.topics.get(index).getCirclePostId(), activity.groupId, false);
		}
	}
}
