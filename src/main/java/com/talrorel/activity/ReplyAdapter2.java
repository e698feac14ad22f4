/*
 * Binds MeetingDetailActivity.replies by reference to rows showing the replier's display name, the
 * reply time and the content. The time goes through String.valueOf before relative formatting.
 */
package com.talrorel.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrorel.R;
import com.talrorel.entity.ThemeReply;
import com.talrorel.utils.DateUtils;
import com.talrorel.utils.UIHelper;

/**
 * Rows of a meeting theme's replies (activity.replies): who spoke, when, and what.
 */
class ReplyAdapter2 extends RowsAdapter<ThemeReply> {

	final MeetingDetailActivity activity;

	ReplyAdapter2(MeetingDetailActivity activity) {
		super(activity.replies);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated against parent without attaching, so the row keeps its XML layout params.
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_theme_reply, parent, false);
		}
		ThemeReply reply = items.get(position);
		((TextView) convertView.findViewById(R.id.theme_reply_user)).setText(UIHelper.getDisplayName(reply.getUser()));
		((TextView) convertView.findViewById(R.id.theme_reply_time)).setText(DateUtils.formatRelativeTime(String.valueOf(reply.getTime())));
		((TextView) convertView.findViewById(R.id.theme_reply_content)).setText(reply.getContent());
		return convertView;
	}
}
