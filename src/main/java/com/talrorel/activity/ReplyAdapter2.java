package com.talrorel.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrorel.R;
import com.talrorel.entity.ThemeReply;
import com.talrorel.utils.DateUtils;
import com.talrorel.utils.UIHelper;

/**
 * Rows of a meeting theme's replies (activity.replies): who spoke, when, and what.
 */
class ReplyAdapter2 extends BaseAdapter {

	final MeetingDetailActivity activity;

	ReplyAdapter2(MeetingDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.replies.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.replies.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_theme_reply, parent, false);
		}
		ThemeReply reply = activity.replies.get(position);
		((TextView) convertView.findViewById(R.id.theme_reply_user)).setText(UIHelper.getDisplayName(reply.getUser()));
		((TextView) convertView.findViewById(R.id.theme_reply_time)).setText(DateUtils.formatRelativeTime(String.valueOf(reply.getTime())));
		((TextView) convertView.findViewById(R.id.theme_reply_content)).setText(reply.getContent());
		return convertView;
	}
}
