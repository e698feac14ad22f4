/*
 * Turns the server's reply to an appointment request into a message for the user. The element is
 * cast to BaseResponse and its code picks the text, while a network error shows a retry message.
 * Both paths dismiss the loading indicator first.
 */
package com.talrorel.activity.common;

import com.android.volley.VolleyError;
import com.talrorel.connector.ResponseListener;
import com.talrorel.entity.respose.BaseResponse;
import com.talrorel.utils.UIHelper;

import org.json.JSONObject;

class OrderResultCallback implements ResponseListener {
	final WebActivity webActivity;
	final int mode;

	OrderResultCallback(WebActivity webActivity, int mode) {
		this.webActivity = webActivity;
		this.mode = mode;
	}

	@Override
	public <T> void onSuccess(JSONObject jo, T t) {
		UIHelper.dismissLoading();
		BaseResponse response = (BaseResponse) t;
		// Codes not listed here show nothing; for EXP_100002, a mode of 1 gives the
		// course-specific wording.
		switch (response.getCode()) {
		case "00000":
			webActivity.showMessage("预约报名成功！班主任会尽快联系您");
			break;
		case "EXP_100001":
			webActivity.showMessage("老师的预约数已满，请稍候再试");
			break;
		case "EXP_100002":
			webActivity.showMessage(mode == 1 ? "您已经预约过该课程了"
					: "您已经预约过了");
			break;
		case "EXP_100003":
			webActivity.showMessage("老师的预约数已满，请稍候再试");
			break;
		case "EXP_100004":
			webActivity.showMessage("您邀约次数太频繁了，请稍候再试");
			break;
		case "EXP_100005":
			webActivity.showMessage("课程不存在");
			break;
		}
	}

	@Override
	public void onError(long requestId, VolleyError error) {
		UIHelper.dismissLoading();
		webActivity.showMessage("网络异常，请稍后再试");
	}
}
