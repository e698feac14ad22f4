/*
 * Handles the reply to a course request made from WebActivity. On success it hides the loading
 * indicator and opens an appointment dialog filled with the course, remark, name and phone; on a
 * network error it shows a retry message. The dialog's answer goes to a PrivateChatCallback, which
 * reads this object's fields.
 */
package com.talrorel.activity.common;

import com.android.volley.VolleyError;
import com.talrorel.connector.ResponseListener;
import com.talrorel.entity.Courses;
import com.talrorel.utils.UIHelper;

import org.json.JSONException;
import org.json.JSONObject;

class CourseInviteCallback implements ResponseListener {
	final WebActivity webActivity;
	final Courses courses;
	final String remark;
	final boolean inviteMode;

	CourseInviteCallback(WebActivity webActivity, Courses courses, String remark,
			boolean inviteMode) {
		this.webActivity = webActivity;
		this.courses = courses;
		this.remark = remark;
		this.inviteMode = inviteMode;
	}

	@Override
	public <T> void onSuccess(JSONObject jsonObject, T element) {
		UIHelper.dismissLoading();
		try {
			String nikeName = "";
			String phone = "";
			// Name and phone come from the response when present and otherwise from the signed-in
			// user's profile; a JSONException is only printed and no dialog opens.
			if (jsonObject.has("name")) {
				nikeName = jsonObject.getString("name");
			} else {
				nikeName = webActivity.userInfo.getUser().getNickName();
			}
			if (jsonObject.has("phone")) {
				phone = jsonObject.getString("phone");
			} else {
				phone = webActivity.userInfo.getUser().getPhone();
			}
			UIHelper.showAppointmentDialog(webActivity.activity, courses, remark,
					nikeName, phone, new PrivateChatCallback(this));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onError(long requestId, VolleyError error) {
		UIHelper.dismissLoading();
		webActivity.showMessage("网络异常，请稍后再试");
	}
}
