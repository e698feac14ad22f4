/*
 * Applies the server reply to a collect toggle on the post shown in PostDetailActivity. When the
 * code is "00000", the collected flag flips, and the message and button follow the new value.
 */
package com.talrorel.activity.circle.posts;

import android.content.Intent;

import com.android.volley.VolleyError;
import com.talrorel.connector.ResponseListener;
import com.talrorel.entity.respose.BaseResponse;
import com.talrorel.utils.UIHelper;

import org.json.JSONObject;

class CollectResponseCallback implements ResponseListener{
	final PostDetailActivity activity;
	CollectResponseCallback(PostDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public <T> void onSuccess(JSONObject response, T code) {
		// The loading indicator is closed first in both methods, so it is never left showing after
		// a reply or an error.
		UIHelper.dismissLoading();
		BaseResponse base = (BaseResponse) code;
		if (base.getCode().equals("00000")) {
			activity.post.setCollected( !activity.post.isCollected());
			activity.showMessage(activity.post.isCollected() ? "收藏成功" : "取消收藏");
			activity.refreshCollectButton();
			// Result code 2 with an empty intent is set after every toggle that succeeds. It is
			// not cleared if a later toggle restores the original state.
			activity.setResult(2, new Intent());
		}else{
			activity.showMessage("网络环境不给力，请检查网络");
		}
	}

	@Override
	public void onError(long requestId, VolleyError error) {
		UIHelper.dismissLoading();
		activity.showMessage("网络环境不给力，请检查网络");
	}
}
