/*
 * Click listener that builds an IMUser from the expert's name, image, id, online flag, title,
 * level and agency, with the role fixed at 7, and opens a private chat with it. It then calls
 * cancelExpertAppointment for the expert's id with null extra arguments and logs
 * "organprofile_ask", so the chat screen starts before the request is sent.
 */
package com.talrorel.utils;

import android.app.Activity;
import android.view.View;

import com.talrorel.activity.im.PrivateChatActivity;
import com.talrorel.api.AppointmentApi;
import com.talrorel.entity.ExpertExt;
import com.talrorel.entity.IMUser;

final class OrganAskClickListener implements View.OnClickListener {
	final ExpertExt expert;
	final Activity activity;

	OrganAskClickListener(ExpertExt expert, Activity activity) {
		this.expert = expert;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		IMUser user = new IMUser();
		user.setNickName(expert.getUserName());
		user.setImageUrl(expert.getUserImage());
		user.setuId(expert.getUserId());
		user.setOnline(expert.isOnline());
		user.setRole(7);
		user.setTitle(expert.getTitle());
		user.setLevel(expert.getLevel());
		user.setInstitution(expert.getAgencyName());
		PrivateChatActivity.start(activity, true, user);
		AppointmentApi.cancelExpertAppointment(activity, null, expert.getUserId(), null);
		AnalyticsUtils.trackEvent(activity, "organprofile_ask");
	}
}
