/*
 * Completes an unfollow started from a user list row. Reply code 00000 sets RESULT_OK on the
 * adapter's screen, clears the user's followed flag, restores the white-text unfollowed button
 * style and flags the main screen's personal page for refresh.
 */
package com.talrorel.activity.userinfo.adapter;

import com.android.volley.VolleyError;
import com.talrorel.activity.main.MainFramgentActivity;
import com.talrorel.connector.ResponseListener;
import com.talrorel.entity.respose.BaseResponse;
import com.talrorel.school.add.R;

import org.json.JSONObject;

class UnfollowRequestCallback implements ResponseListener {

		UserListAdapter.FollowClickListener owner;

		UnfollowRequestCallback(UserListAdapter.FollowClickListener owner) {
			this.owner = owner;
		}


		@Override
		public <T> void onSuccess(JSONObject largeJsonObj, T response) {

			// The reply is cast without a check, so the request must deliver a BaseResponse.
			BaseResponse userStatusResponse = ((BaseResponse) response);

			if (userStatusResponse.getCode().equals("00000")) {
				owner.outer.activity.setResult(owner.outer.activity.RESULT_OK);
				owner.outer.showMessage("取消关注成功");
				owner.user.setIsFollowed(0);
				owner.holder.followButton
						.setBackgroundResource(R.drawable.selector_btn_attention_no);
				owner.holder.followButton.setText("+关注");
				owner.holder.followButton
						.setTextColor(owner.outer.activity.getResources()
								.getColor(R.color.white));
				  MainFramgentActivity.sInstance.needRefreshMy = true;
			} else {
				// Failure leaves the user's flag and the button unchanged, so another tap sends
				// the same unfollow request again.
				owner.outer.showMessage("取消关注失败");
			}

		}

		@Override
		public void onError(long requestFlag, VolleyError error) {
			owner.outer.showMessage("取消关注失败");
		}
	}
