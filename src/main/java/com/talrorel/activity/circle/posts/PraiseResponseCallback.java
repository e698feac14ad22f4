/*
 * Applies the server reply to a praise toggle on the post in PostDetailActivity. An analytics
 * event is logged on every response before the code is checked.
 */
package com.talrorel.activity.circle.posts;

import com.android.volley.VolleyError;
import com.talrorel.connector.ResponseListener;
import com.talrorel.entity.respose.BaseResponse;
import com.talrorel.utils.AnalyticsUtils;

import org.json.JSONObject;

class PraiseResponseCallback implements ResponseListener {
	final PostDetailActivity activity;
	PraiseResponseCallback(PostDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public <T> void onSuccess(JSONObject response, T code) {
		AnalyticsUtils.trackEvent(activity.activity, "content_text_vote");
		BaseResponse base = (BaseResponse) code;
		if (base.getCode().equals("00000")) {
			// The count is adjusted from the old flag before the flag flips. For example, praised
			// with 5 becomes unpraised with 4, and unpraised with 5 becomes praised with 6.
			activity.post.setPraiseCount(activity.post.isPraised() ? (activity.post
					.getPraiseCount() - 1) : (activity.post.getPraiseCount() + 1));
			activity.post.setPraised( !activity.post.isPraised());
			activity.refreshPraiseView();
		} else {
			activity.showMessage("网络环境不给力，请检查网络");
		}
	}

	@Override
	public void onError(long requestId, VolleyError error) {
		activity.showMessage("网络环境不给力，请检查网络");
	}

}
