package com.talrorel.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrorel.R;

/**
 * The recommended topics a user may publish, by title.
 */
class TopicListAdapter extends BaseAdapter {
	final PublishListActivity activity;

	TopicListAdapter(PublishListActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.topics.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.topics.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_publish_topic, parent, false);
		}
		((TextView) convertView.findViewById(R.id.publish_topic_title)).setText(activity.topics.get(position).getTitle());
		return convertView;
	}
}
