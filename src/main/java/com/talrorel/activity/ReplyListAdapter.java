/*
 * Binds CircleDetailActivity.replyMsgs to reply rows and wires each row to start a reply to it. A
 * tap sets the activity's replyTarget, puts the replied-to name in the send box hint and raises
 * the keyboard. This happens only when the topic is loaded and allows interaction.
 */
package com.talrorel.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrorel.R;
import com.talrorel.entity.ReplyMsg;
import com.talrorel.utils.DateUtils;
import com.talrorel.utils.UIHelper;

/**
 * The replies of a topic: author, the author answered, text and time. A tap on a reply answers
 * that reply.
 */
class ReplyListAdapter extends RowsAdapter<ReplyMsg> {
	final CircleDetailActivity activity;

	ReplyListAdapter(CircleDetailActivity activity) {
		super(activity.replyMsgs);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_circle_reply, parent, false);
		}
		final ReplyMsg reply = items.get(position);
		String name = UIHelper.getDisplayName(reply.getUser());
		// Without a replied-to user the row shows only the author's name; otherwise the target's
		// name follows the author's after a connecting word.
		if (reply.getReplyUser() != null) {
			name += " 回复 " + UIHelper.getDisplayName(reply.getReplyUser());
		}
		((TextView) convertView.findViewById(R.id.reply_user)).setText(name);
		((TextView) convertView.findViewById(R.id.reply_content)).setText(reply.getContent());
		((TextView) convertView.findViewById(R.id.reply_time)).setText(DateUtils.formatRelativeTime(reply.getTime()));
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// getCanInteracts must equal 1. Any other value, or a null topic, leaves the tap
				// with no effect.
				if (activity.topic != null && activity.topic.getCanInteracts() == 1) {
					activity.replyTarget = reply;
					activity.sendLayout.setHintString("回复" + UIHelper.getDisplayName(reply.getUser()));
					UIHelper.showSoftInput(activity.commentEditText);
				}
			}
		});
		return convertView;
	}
}
