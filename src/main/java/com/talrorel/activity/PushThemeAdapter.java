package com.talrorel.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrorel.R;
import com.talrorel.entity.Theme;

/**
 * Rows of the ready-made meeting themes (PushMeetingActivity.themes): the title, and 已添加 on a
 * theme the meeting already has.
 */
class PushThemeAdapter extends BaseAdapter {

	final PushMeetingActivity activity;

	PushThemeAdapter(PushMeetingActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return PushMeetingActivity.themes.size();
	}

	@Override
	public Object getItem(int position) {
		return PushMeetingActivity.themes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_push_theme, parent, false);
		}
		Theme theme = PushMeetingActivity.themes.get(position);
		((TextView) convertView.findViewById(R.id.push_theme_title)).setText(theme.getTitle());
		convertView.findViewById(R.id.push_theme_added).setVisibility(theme.isAdded() ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
