/*
 * Applies the server reply to a reply-praise request. It updates the reply at the click listener's
 * position in the outer activity's replies list, then redraws the adapter.
 */
package com.talrorel.activity.circle.posts;

import com.android.volley.VolleyError;
import com.talrorel.connector.ResponseListener;
import com.talrorel.entity.respose.BaseResponse;

import org.json.JSONObject;

class ReplyPraiseResponseCallback implements ResponseListener {
	final ReplyPraiseClickListener clickListener;

	ReplyPraiseResponseCallback(ReplyPraiseClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public <T> void onSuccess(JSONObject response, T code) {
		BaseResponse base = (BaseResponse) code;
		if (base.getCode().equals("00000")) {
			// The count moves from the old flag before the flag flips, so a praised reply with 3
			// becomes unpraised with 2. The list is read at response time, so position must still
			// index the same reply.
			clickListener.adapter.outer.replies.get(clickListener.position).setPraiseCount(
					clickListener.adapter.outer.replies.get(clickListener.position)
							.isPraised() ? clickListener.adapter.outer.replies.get(
							clickListener.position).getPraiseCount() - 1
							: clickListener.adapter.outer.replies.get(
									clickListener.position).getPraiseCount() + 1);
			clickListener.adapter.outer.replies.get(clickListener.position).setPraised(
					!clickListener.adapter.outer.replies.get(clickListener.position)
							.isPraised());
			clickListener.adapter.notifyDataSetChanged();
		} else {
			clickListener.adapter.outer.showMessage("网络环境不给力，请检查网络");
		}
	}

	@Override
	public void onError(long requestId, VolleyError error) {
		clickListener.adapter.outer.showMessage("网络环境不给力，请检查网络");
	}
}
