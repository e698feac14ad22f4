/*
 * Handles the server's answer to sending a reply. The loading dialog is dismissed either way. A
 * 00000 code clears the input, hides the keyboard and refreshes the topic, and any other code
 * shows the server's desc.
 */
package com.talrorel.activity;

import com.android.volley.VolleyError;
import com.talrorel.connector.ResponseListener;
import com.talrorel.entity.respose.BaseResponse;
import com.talrorel.utils.UIHelper;

import org.json.JSONObject;

/**
 * A sent reply empties the input and reloads the topic with its first page of replies.
 */
class ReplySendListener implements ResponseListener {
	final CircleDetailActivity activity;

	ReplySendListener(CircleDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public <T> void onSuccess(JSONObject message, T result) {
		UIHelper.dismissLoading();
		BaseResponse response = (BaseResponse) result;
		if (response.getCode().equals("00000")) {
			activity.sendLayout.setEtNull();
			UIHelper.hideSoftInput(activity);
			activity.refreshTopic();
		} else {
			activity.showToast(response.getDesc());
		}
	}

	@Override
	public void onError(long requestId, VolleyError error) {
		UIHelper.dismissLoading();
		// On a network error the typed text stays in the input.
		activity.showToast("网络环境不给力，请检查网络");
	}
}
