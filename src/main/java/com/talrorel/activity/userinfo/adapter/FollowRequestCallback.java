/*
 * Completes a follow started from a user list row. Reply code 00000 sets RESULT_OK on the
 * adapter's screen, marks the user followed, switches the row button to the followed style with
 * gray text and flags the main screen's personal page for refresh. Any other code, or a network
 * error, just shows a failure message through the adapter.
 */
package com.talrorel.activity.userinfo.adapter;

import com.android.volley.VolleyError;
import com.talrorel.activity.main.MainFramgentActivity;
import com.talrorel.connector.ResponseListener;
import com.talrorel.entity.respose.BaseResponse;
import com.talrorel.school.add.R;

import org.json.JSONObject;

class FollowRequestCallback implements ResponseListener {

		UserListAdapter.FollowClickListener owner;

		FollowRequestCallback(UserListAdapter.FollowClickListener owner) {
			this.owner = owner;
		}

		@Override
		public <T> void onSuccess(JSONObject largeJsonObj, T response) {

			BaseResponse userStatusResponse = ((BaseResponse) response);

			if (userStatusResponse.getCode().equals("00000")) {
				owner.outer.showMessage("关注成功");
				owner.outer.activity.setResult(owner.outer.activity.RESULT_OK);
				owner.user.setIsFollowed(1);
				owner.holder.followButton
						.setBackgroundResource(R.drawable.selector_btn_attention_yes);
				owner.holder.followButton.setText("已关注");
				owner.holder.followButton
						.setTextColor(owner.outer.activity.getResources()
								.getColor(R.color.text_gray));
				 MainFramgentActivity.sInstance.needRefreshMy = true;
			} else {
				owner.outer.showMessage("关注失败");
			}

		}

		@Override
		public void onError(long requestFlag, VolleyError error) {
			owner.outer.showMessage("关注失败");
		}

	}
