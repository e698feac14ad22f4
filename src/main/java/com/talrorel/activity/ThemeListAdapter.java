package com.talrorel.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrorel.R;

/**
 * Rows of the themes added to the meeting being published (PublishTitleMeetingActivity.selectedThemes),
 * by title.
 */
class ThemeListAdapter extends BaseAdapter {

	final PublishTitleMeetingActivity activity;

	ThemeListAdapter(PublishTitleMeetingActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return PublishTitleMeetingActivity.selectedThemes.size();
	}

	@Override
	public Object getItem(int position) {
		return PublishTitleMeetingActivity.selectedThemes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_publish_theme, parent, false);
		}
		((TextView) convertView.findViewById(R.id.publish_theme_title)).setText(
				(position + 1) + "." + PublishTitleMeetingActivity.selectedThemes.get(position).getTitle());
		return convertView;
	}
}
