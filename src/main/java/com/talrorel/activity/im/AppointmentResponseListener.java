/*
 * Handles the server reply to an appointment query from PrivateChatActivity, branching on
 * appointmentState. State 0 opens a phone-verify dialog whose answer goes to DialogResultListener.
 * State 1 marks the target user as booked, disables and restyles the appointment button, then
 * updates the im_zj_info map kept in shared preferences. States 2 to 4 only show a message.
 * Success and error both dismiss the loading indicator first.
 */
package com.talrorel.activity.im;

import com.android.volley.VolleyError;
import com.talrorel.connector.ResponseListener;
import com.talrorel.preference.SharedPrefsHelper;
import com.talrorel.entity.IMUser;
import com.talrorel.school.add.R;
import com.talrorel.utils.StringUtils;
import com.talrorel.utils.UIHelper;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class AppointmentResponseListener implements ResponseListener {
	final PrivateChatActivity activity;
	final boolean isConsult;

	AppointmentResponseListener(PrivateChatActivity activityValue,
								boolean isConsultValue) {
		activity = activityValue;
		isConsult = isConsultValue;
	}

	@Override
	public <T> void onSuccess(
			JSONObject response, T successResponse) {
		UIHelper.dismissLoading();
		try {
			// When the response has no name or phone, the values from activity.userInfoResponse
			// are used, so the dialog is prefilled either way.
			String name = response.has("name") ? response.getString("name") : activity.userInfoResponse.getUser().getNickName();
			String phone = response.has("phone") ? response.getString("phone") : activity.userInfoResponse.getUser().getPhone();
			// If appointmentState is missing, getInt throws JSONException. The catch below only
			// prints it, so loading is dismissed and nothing is shown.
			switch (response.getInt("appointmentState")) {
				case 0:
					UIHelper.showPhoneVerifyDialog(
							activity.activity,
							isConsult ? "当面咨询专家" : "邀请您到现场面谈",
							"请留下你的联系方式，我们会尽快联系你",
							"确定",
							"取消",
							UIHelper.getImageUrl(activity.targetUser.getImageUrl()),
							activity.targetUser.getuId(),
							name, phone, new DialogResultListener(this));
					break;
				case 1:
					activity.showMessage("你已经预约过了");
					activity.targetUser.setIsAppointmented(true);
					activity.appointmentButton.setClickable(false);
					activity.appointmentButton.setBackgroundResource(R.drawable.btn_appointment_bg_over);
					activity.appointmentButton.setTextColor(activity.getResources().getColor(R.color.ly_reply_bg));
					activity.appointmentButton.setText("已预约");
					String invitation = SharedPrefsHelper.getInstance(
							activity.activity).getString("im_zj_info");
					if (!StringUtils.isBlank(invitation)) {
						Map<String, Map<String, IMUser>> userMap = activity.gson
								.fromJson(invitation,
										new AppointmentMapToken(this).getType());
						// A non-blank stored value that Gson parses to null makes the activity
						// call saveNewZjInfo, and the method returns here.
						if (userMap == null) {
							activity.saveNewZjInfo();
							return;
						}
						Map<String, IMUser> registerInfoMap = userMap
								.get(activity.targetUser.getuId());
						// If the map already has an entry for this target id, putUserToMap is
						// called with it; otherwise putNewUserMap gets the whole map.
						if (registerInfoMap != null) {
							activity.putUserToMap(userMap, registerInfoMap);
						} else {
							activity.putNewUserMap(userMap);
						}
					}
					break;
				case 2:
					activity.showMessage("老师的预约数已满，请稍候再试");
					break;
				case 3:
				case 4:
					activity.showMessage("您预约次数太频繁了，请稍候再试");
					break;
				default:
					break;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onError(long msgId, VolleyError error) {
		UIHelper.dismissLoading();
		activity.showMessage("网络异常，请稍后再试");
	}
}
