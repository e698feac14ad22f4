/*
 * Runs once an invite message is sent. It queries the customer's appointments through
 * AppointmentApi, using the owner's target user and type, and reports the reply through
 * InviteResponseListener. A send failure asks the user to retry.
 */
package com.talrorel.activity.im;

import com.talrorel.api.AppointmentApi;

import io.rong.imlib.RongIMClient;

class InviteCallback extends PrivateChatActivity.TimedSendCallback {
	final InvitationCallback owner;

	InviteCallback(InvitationCallback owner, long messageTime) {
		// TimedSendCallback is an inner class, so its outer PrivateChatActivity instance is taken
		// from the owner.
		owner.activity.super(messageTime);
		this.owner = owner;
	}

	@Override
	public void onSuccess(Object object) {
		Integer integer = (Integer) object;
		sendInvite(integer);
	}

	public void sendInvite(Integer integer) {
		AppointmentApi.queryCustomerAppointments(owner.activity.activity, owner.activity
				.getPageName(), owner.activity.targetUser.getuId(), owner.type,
				new InviteResponseListener(this));
	}

	@Override
	public void onSendError(Integer object, RongIMClient.ErrorCode errorCode) {
		owner.activity.showMessage("请重试");
	}
}
