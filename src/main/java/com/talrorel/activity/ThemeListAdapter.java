/*
 * Lists the themes held in the static PublishTitleMeetingActivity.selectedThemes as numbered title
 * rows on the publish screen.
 */
package com.talrorel.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrorel.R;
import com.talrorel.entity.Theme;

/**
 * Rows of the themes added to the meeting being published (PublishTitleMeetingActivity.selectedThemes),
 * by title.
 */
class ThemeListAdapter extends RowsAdapter<Theme> {

	final PublishTitleMeetingActivity activity;

	ThemeListAdapter(PublishTitleMeetingActivity activity) {
		// The list is static, so every adapter built here is handed the same list.
		super(PublishTitleMeetingActivity.selectedThemes);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when none is recycled; the text is set on every call, numbered
		// from 1, so position 0 titled "Intro" reads "1.Intro".
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_publish_theme, parent, false);
		}
		((TextView) convertView.findViewById(R.id.publish_theme_title)).setText(
				(position + 1) + "." + items.get(position).getTitle());
		return convertView;
	}
}
