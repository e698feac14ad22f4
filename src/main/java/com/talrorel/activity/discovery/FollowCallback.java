package com.talrorel.activity.discovery;

import com.android.volley.VolleyError;
import com.talrorel.activity.main.MainFramgentActivity;
import com.talrorel.connector.ResponseListener;
import com.talrorel.entity.discovery.FollowUser;
import com.talrorel.entity.respose.BaseResponse;
import com.talrorel.school.add.R;

import org.json.JSONObject;

/**
 * Result of a follow (follow true) or unfollow request from the suggested-user list: on success
 * the user's state and the row's button change, and the adapter's listener gets the follow count.
 */
class FollowCallback implements ResponseListener {
	final FollowListAdapter.FollowClickListener owner;
	final boolean follow;

	FollowCallback(FollowListAdapter.FollowClickListener owner, boolean follow) {
		this.owner = owner;
		this.follow = follow;
	}

	@Override
	public <T> void onSuccess(JSONObject json, T response) {
		// Only code "00000" counts as success. Any other code, or an error, leaves the user state
		// and the button as they were.
		if (((BaseResponse) response).getCode().equals("00000")) {
			owner.user.setFollowed(follow);
			owner.holder.followButton.setBackgroundResource(follow ? R.drawable.btn_att_pressed : R.drawable.btn_att_normal);
			// Marks the "my" page for a refresh. sInstance must be set when this runs.
			MainFramgentActivity.sInstance.needRefreshMy = true;
			// the listener gets how many of the suggested users are followed now
			int followed = 0;
			// The count is taken again over all suggested users instead of being adjusted by one.
			// For example, with three users of which two are followed after this change, the
			// listener gets 2.
			for (FollowUser user : owner.adapter().users) {
				followed += user.isFollowed() ? 1 : 0;
			}
			owner.adapter().listener.onSelected(followed);
		}
	}

	/**
	 * A failed request changes nothing, so the button keeps its earlier look.
	 */
	@Override
	public void onError(long requestId, VolleyError error) {
	}
}
