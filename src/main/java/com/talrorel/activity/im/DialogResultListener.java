/*
 * Receives the answer from the phone-verify dialog opened by AppointmentResponseListener.
 * Acceptance shows a loading indicator and sends the appointment reply with the entered name and
 * phone. Refusal sends an invite_cancel command, but only for invitations, not consultations. Both
 * branches log an analytics event chosen by isConsult.
 */
package com.talrorel.activity.im;

import com.talrorel.utils.AnalyticsUtils;
import com.talrorel.utils.UIHelper;

class DialogResultListener implements PrivateChatActivity.InviteReplyListener {
	final AppointmentResponseListener parent;

	DialogResultListener(AppointmentResponseListener parent) {
		this.parent = parent;
	}

	@Override
	public void onInviteReply(String name, String phone, boolean isAccepted) {
		if (isAccepted) {
			UIHelper.showLoadingNoMessage(parent.activity.activity);
			parent.activity.sendAppointmentReply(name, phone,
					parent.isConsult, 0, null);
			AnalyticsUtils.trackEvent(parent.activity.activity,
					parent.isConsult ? "im_order_yes" : "im_invite_signyes");
		} else {
			if (!parent.isConsult) {
				parent.activity.sendCommandMessage("invite_cancel");
			}
			AnalyticsUtils.trackEvent(parent.activity.activity,
					parent.isConsult ? "im_order_no" : "im_invite_signno");
		}
	}
}
