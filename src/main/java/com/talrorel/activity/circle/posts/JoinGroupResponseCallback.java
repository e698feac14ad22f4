/*
 * Applies the server reply to a join or leave request on the circle in PostListActivity. When the
 * code is "00000", the circle's entered flag flips and an analytics event names the direction
 * taken. The message and the join button then follow the new flag.
 */
package com.talrorel.activity.circle.posts;

import com.android.volley.VolleyError;
import com.talrorel.connector.ResponseListener;
import com.talrorel.entity.respose.BaseResponse;
import com.talrorel.utils.AnalyticsUtils;

import org.json.JSONObject;

class JoinGroupResponseCallback implements ResponseListener {
	final PostListActivity activity;

	JoinGroupResponseCallback(PostListActivity activity) {
		this.activity = activity;
	}

	@Override
	public <T> void onSuccess(JSONObject response, T code) {
		BaseResponse base = (BaseResponse) code;
		if (base.getCode().equals("00000")) {
			// The old flag decides the direction: already entered means this was a leave, so the
			// flag becomes false.
			if (activity.circleIntro.isHasEnter()) {
				activity.circleIntro.setHasEnter(false);
				AnalyticsUtils.trackEvent(activity.activity, "theme_out");
			} else {
				AnalyticsUtils.trackEvent(activity.activity, "theme_join");
				activity.circleIntro.setHasEnter(true);
			}
			activity.showMessage(activity.circleIntro.isHasEnter() ? "已成功加入圈子" : "已成功退出圈子");
			activity.updateJoinButton(activity.circleIntro.isHasEnter());
		} else {
			activity.showMessage("网络异常请重试");
		}
	}

	@Override
	public void onError(long requestId, VolleyError error) {
		activity.showMessage("网络异常请重试");
	}

}
