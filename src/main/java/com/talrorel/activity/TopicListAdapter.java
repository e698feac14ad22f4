/*
 * Shows the activity's topics as one title per row in the publish list.
 */
package com.talrorel.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrorel.R;
import com.talrorel.entity.Topic;

/**
 * The recommended topics a user may publish, by title.
 */
class TopicListAdapter extends RowsAdapter<Topic> {
	final PublishListActivity activity;

	TopicListAdapter(PublishListActivity activity) {
		// The rows are the topics list the activity holds when this adapter is built.
		super(activity.topics);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when none is recycled; the title is set on every call so a reused
		// row shows its current topic.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_publish_topic, parent, false);
		}
		((TextView) convertView.findViewById(R.id.publish_topic_title)).setText(items.get(position).getTitle());
		return convertView;
	}
}
