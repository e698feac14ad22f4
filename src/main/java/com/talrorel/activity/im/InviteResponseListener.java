/*
 * When the appointment query started by InviteCallback succeeds, it tells the user the invitation
 * is waiting for the parent's consent. Network errors produce no message.
 */
package com.talrorel.activity.im;

import com.android.volley.VolleyError;
import com.talrorel.connector.ResponseListener;

import org.json.JSONObject;

class InviteResponseListener implements ResponseListener {
	final InviteCallback parent;

	InviteResponseListener(InviteCallback parent) {
		this.parent = parent;
	}

	@Override
	public <T> void onSuccess(JSONObject response,
			T successResponse) {
		parent.owner.activity.showMessage("邀约请求已发出，等待家长同意...");
	}

	@Override
	public void onError(long msgId, VolleyError error) {
	}
}
