/*
 * Handles a tap on a reply's praise control. The post's postFlag is checked first, then the
 * reply's own flag. The praise request is sent only when neither blocks it; otherwise a message is
 * shown.
 */
package com.talrorel.activity.circle.posts;

import android.view.View;

import com.talrorel.api.PostApi;
import com.talrorel.entity.circle.CirclePostReply;
import com.talrorel.utils.AnalyticsUtils;

class ReplyPraiseClickListener implements View.OnClickListener {
	final PostDetailActivity.ReplyListAdapter adapter;
	final CirclePostReply reply;
	final int position;
	ReplyPraiseClickListener(PostDetailActivity.ReplyListAdapter adapter, CirclePostReply reply, int position) {
		this.adapter = adapter;
		this.reply = reply;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		AnalyticsUtils.trackEvent(adapter.outer.activity,
				"content_replylist_vote");
		// A null postFlag, or 3, lets the reply's flag decide. For postFlag, 0 and 1 each show a
		// message, and any other value does nothing.
		if (adapter.outer.postFlag == null || adapter.outer.postFlag == 3) {
			if (reply.getFlag() != null) {
				if (reply.getFlag() == 0) {
					adapter.outer.showMessage("该内容正在审核，暂不能点赞");
				}else if (reply.getFlag() == 1) {
					adapter.outer.showMessage("不能点赞被删除的内容");
				} else {
					praiseReply();
				}
			} else {
				praiseReply();
			}
		} else {
			switch (adapter.outer.postFlag) {
				case 0 :
					adapter.outer.showMessage("帖子举报审核中暂时不能进行互动");
					break;

				case 1 :
					adapter.outer.showMessage("该帖子已被删除");
					break;

				default :
					break;
			}
		}
	}

	/**
	 * The reply is read again from replies at the stored position, not from the held reply. The
	 * request sends 1 when that reply is already praised and 0 otherwise.
	 */
	public void praiseReply() {
		PostApi.operatePostReply(adapter.outer.activity, adapter.outer.getPageName(),
				adapter.outer.replies.get(position).getId(),
				adapter.outer.post.getCircleId(),
				adapter.outer.replies.get(position).isPraised() ? 1 : 0, new ReplyPraiseResponseCallback(this));
	}
}
