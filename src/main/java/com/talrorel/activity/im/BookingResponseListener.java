/*
 * Handles the reply to a booking request from PrivateChatActivity by switching on the BaseResponse
 * code. On success code 00000, sendInviteDone is called unless the request came from the expert
 * side. Then either the target is marked as booked and its stored im_zj_info entry is refreshed
 * (any type except 1), or a confirmation naming the teacher is shown (type 1). EXP_ codes map to
 * user messages, and unknown codes show nothing.
 */
package com.talrorel.activity.im;

import com.android.volley.VolleyError;
import com.talrorel.connector.ResponseListener;
import com.talrorel.preference.SharedPrefsHelper;
import com.talrorel.entity.IMUser;
import com.talrorel.entity.respose.BaseResponse;
import com.talrorel.school.add.R;
import com.talrorel.utils.StringUtils;
import com.talrorel.utils.UIHelper;

import java.util.Map;

import org.json.JSONObject;

class BookingResponseListener implements ResponseListener {
	final PrivateChatActivity activity;
	final boolean fromExpertSide;
	final int type;

	BookingResponseListener(PrivateChatActivity activity,
			boolean fromExpertSide, int type) {
		this.activity = activity;
		this.fromExpertSide = fromExpertSide;
		this.type = type;
	}

	@Override
	public <T> void onSuccess(
			JSONObject response, T successResponse) {
		UIHelper.dismissLoading();
		// successResponse is cast to BaseResponse, so any other object type throws
		// ClassCastException before any message is shown.
		switch (((BaseResponse) successResponse).getCode()) {
		case "00000":
			if (!fromExpertSide) {
				activity.sendInviteDone(type);
			}
			// Example: type 0 runs this block and breaks at its end. Type 1 skips it and reaches
			// the teacher-named message below.
			if (type != 1) {
				activity.showMessage("预约报名成功！班主任会尽快联系您");
				activity.targetUser.setIsAppointmented(true);
				activity.appointmentButton.setClickable(false);
				activity.appointmentButton
						.setBackgroundResource(R.drawable.btn_appointment_bg_over);
				activity.appointmentButton.setTextColor(activity.getResources()
						.getColor(R.color.ly_reply_bg));
				activity.appointmentButton.setText("已预约");
				String invitation = SharedPrefsHelper.getInstance(activity.activity)
						.getString("im_zj_info");
				if (!StringUtils.isBlank(invitation)) {
					Map<String, Map<String, IMUser>> userMap = activity.gson
							.fromJson(invitation, new BookingMapToken(this).getType());
					// Unlike the appointment path, a null parse or a missing entry for the target
					// user leaves the stored info unchanged.
					if (userMap == null) {
						return;
					}
					Map<String, IMUser> registerInfoMap = userMap
							.get(activity.targetUser.getuId());
					if (registerInfoMap != null) {
						activity.putUserToMap(userMap, registerInfoMap);
					}
				}
				break;
			}
			activity.showMessage("预约成功！" + activity.targetUser.getNickName() + "老师会尽快联系您");
			break;
		case "EXP_100001":
			activity.showMessage("老师的预约数已满，请稍候再试");
			break;
		case "EXP_100002":
			activity.showMessage(type == 1 ? "您已经预约过该课程了" : "您已经预约过了");
			break;
		case "EXP_100003":
			activity.showMessage("老师的预约数已满，请稍候再试");
			break;
		case "EXP_100004":
			activity.showMessage("您邀约次数太频繁了，请稍候再试");
			break;
		case "EXP_100005":
			activity.showMessage("课程不存在");
			break;
		default:
			break;
		}
	}

	@Override
	public void onError(long msgId, VolleyError error) {
		UIHelper.dismissLoading();
		activity.showMessage("网络异常，请稍后再试");
	}
}
