/*
 * Long-pressing a reply row opens the outer activity's more popup with that reply's details. It
 * passes the row's tv_content text, the reply's id and author, the post's rich flag, and 1 and 3
 * as type codes.
 */
package com.talrorel.activity.circle.posts;

import android.view.View;
import android.widget.TextView;

import com.talrorel.entity.circle.CirclePostReply;
import com.talrorel.school.add.R;

class ReplyLongClickListener implements View.OnLongClickListener {
	final PostDetailActivity.ReplyListAdapter adapter;
	final CirclePostReply reply;
	ReplyLongClickListener(PostDetailActivity.ReplyListAdapter adapter, CirclePostReply reply) {
		this.adapter = adapter;
		this.reply = reply;
	}

	@Override
	public boolean onLongClick(View view) {
		String copyText = ((TextView) view.findViewById(R.id.tv_content)).getText()
				.toString();
		adapter.outer.showMorePopup(copyText, 1, reply
				.getId(), reply.getAuthorId(), 3, adapter.outer.post
				.getRichFlag());
		return true;
	}
}
