package com.talrorel.activity.circle;

import android.view.View;

import com.talrorel.activity.circle.adapter.GroupTopicAdapter;

/**
 * Rows of a circle's topics; a tap on a row goes to the list's TopicItemClickListener.
 */
class TopicListAdapter extends GroupTopicAdapter {

	TopicListAdapter(GroupTopicListActivity activity) {
		super(activity.topics, activity, activity.imageLoader);
	}

	/**
	 * No per-row handler is given, so taps are left to the list's own listener.
	 */
	@Override
	public View.OnClickListener createItemClickListener(int position) {
		return null;
	}
}
