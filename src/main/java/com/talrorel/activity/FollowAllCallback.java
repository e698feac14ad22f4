/*
 * Response listener for the follow-all request: it hides the loading dialog, then either marks
 * every listed user as followed or shows the server's or a network error message.
 */
package com.talrorel.activity;

import com.android.volley.VolleyError;
import com.talrorel.connector.ResponseListener;
import com.talrorel.entity.User;
import com.talrorel.entity.respose.BaseResponse;
import com.talrorel.utils.UIHelper;

import org.json.JSONObject;

/**
 * "Follow all" on the recommendations after registering: on success every user shown is followed.
 */
class FollowAllCallback implements ResponseListener {
	private final RegistAttentionActivity activity;

	FollowAllCallback(RegistAttentionActivity activity) {
		this.activity = activity;
	}

	@Override
	public <T> void onSuccess(JSONObject message, T result) {
		UIHelper.dismissLoading();
		BaseResponse response = (BaseResponse) result;
		// Only code "00000" counts as success; any other code shows the response's desc as a
		// toast.
		if (response.getCode().equals("00000")) {
			for (User user : activity.users) {
				// Set locally, without reloading from the server, and then the adapter redraws the
				// rows.
				user.setIsFollowed(1);
			}
			activity.userAdapter.notifyDataSetChanged();
			activity.showToast("关注成功");
		} else {
			activity.showToast(response.getDesc());
		}
	}

	@Override
	public void onError(long requestId, VolleyError error) {
		UIHelper.dismissLoading();
		activity.showToast("网络环境不给力，请检查网络");
	}
}
