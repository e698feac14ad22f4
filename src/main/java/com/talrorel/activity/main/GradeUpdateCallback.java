/*
 * Reports a grade update result through the activity reached via its GradeSelectCallback parent.
 * Code "00000" shows a success message, any other code shows the server's desc, and a network
 * error shows a fixed failure text.
 */
package com.talrorel.activity.main;

import com.android.volley.VolleyError;
import com.talrorel.connector.ResponseListener;
import com.talrorel.entity.respose.BaseResponse;
import com.talrorel.utils.LogUtils;

import org.json.JSONObject;

class GradeUpdateCallback implements ResponseListener{
	final GradeSelectCallback parent;

	GradeUpdateCallback(GradeSelectCallback parent) {
		this.parent = parent;
	}

	@Override
	public <T> void onSuccess(JSONObject response, T t) {
		BaseResponse rs = (BaseResponse) t;
		if (rs != null && "00000".equals(rs.getCode())) {
			parent.activity.showMessage("修改成功");
		} else {
			// This branch also runs when rs is null, and then shows the generic failure message.
			parent.activity.showMessage(rs != null ? rs.getDesc() : "年级更新失败");
		}
		// Runs on every success callback, whatever the code; String.valueOf logs "null" for a null
		// rs.
		LogUtils.logInfo("======= update grade result ======== ", String.valueOf(rs));
	}

	@Override
	public void onError(long requestId, VolleyError error) {
		parent.activity.showMessage("年级更新失败");
	}
}
