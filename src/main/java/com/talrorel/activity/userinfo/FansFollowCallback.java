/*
 * Handles the reply to a follow request sent from the fans list. A reply code of 00000 marks the
 * user as followed, gives the row's button the followed style with gray text, flags the main
 * screen's personal page for refresh and sets RESULT_OK. Any other code, or a network error, only
 * shows a failure message.
 */
package com.talrorel.activity.userinfo;

import com.android.volley.VolleyError;
import com.talrorel.activity.main.MainFramgentActivity;
import com.talrorel.connector.ResponseListener;
import com.talrorel.entity.respose.BaseResponse;
import com.talrorel.school.add.R;

import org.json.JSONObject;

class FansFollowCallback implements ResponseListener {

	FansListActivity.FanFollowClickListener owner;

	FansFollowCallback(FansListActivity.FanFollowClickListener owner) {
		this.owner = owner;
	}

	@Override
	public <T> void onSuccess(JSONObject largeJsonObj, T response) {
		// The request must deliver a BaseResponse, because this cast is unchecked.
		BaseResponse baseResponse = (BaseResponse) response;

		if (baseResponse.getCode().equals("00000")) {
			owner.outer.activity.showMessage("关注成功");
			owner.user.setIsFollowed(1);
			owner.holder.followButton
					.setBackgroundResource(R.drawable.selector_btn_attention_yes);
			owner.holder.followButton.setText("已关注");
			owner.holder.followButton.setTextColor(owner.outer.activity.getResources()
					.getColor(R.color.text_gray));
			MainFramgentActivity.sInstance.needRefreshMy = true;
			owner.outer.activity.setResult(owner.outer.activity.RESULT_OK);
		} else {
			owner.outer.activity.showMessage("关注失败");
		}

	}

	@Override
	public void onError(long requestFlag, VolleyError error) {
		owner.outer.activity.showMessage("关注失败");
	}
}
