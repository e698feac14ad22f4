/*
 * Adapter over the static PushMeetingActivity.themes list, so every instance shares the same rows.
 * Each row shows the theme's title, and shows the added marker only when isAdded is true.
 */
package com.talrorel.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrorel.R;
import com.talrorel.entity.Theme;

/**
 * Rows of the ready-made meeting themes (PushMeetingActivity.themes): the title, and 已添加 on a
 * theme the meeting already has.
 */
class PushThemeAdapter extends RowsAdapter<Theme> {

	final PushMeetingActivity activity;

	PushThemeAdapter(PushMeetingActivity activity) {
		super(PushMeetingActivity.themes);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_push_theme, parent, false);
		}
		Theme theme = items.get(position);
		((TextView) convertView.findViewById(R.id.push_theme_title)).setText(theme.getTitle());
		// Set in both branches because a recycled row may still show the marker from another
		// theme.
		convertView.findViewById(R.id.push_theme_added).setVisibility(theme.isAdded() ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
