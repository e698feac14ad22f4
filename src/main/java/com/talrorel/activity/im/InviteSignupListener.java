/*
 * Reply to the appointment dialog opened by InviteUserInfoListener, reading that listener's
 * activity, course and isSignup flag. Accept sends an appointment reply with the entered time and
 * phone, the inverse of isSignup, the value 1 and the course id. Decline sends
 * invite_course_cancel only when isSignup is true. Both paths record an event whose name depends
 * on isSignup.
 */
package com.talrorel.activity.im;

import com.talrorel.utils.AnalyticsUtils;

class InviteSignupListener implements PrivateChatActivity.InviteReplyListener {
    private final InviteUserInfoListener listener;

    InviteSignupListener(InviteUserInfoListener listener) {
        this.listener = listener;
    }

    @Override
    public void onInviteReply(String appointTime, String telephone, boolean accept) {
        if (accept) {
            listener.activity.sendAppointmentReply(appointTime, telephone, !listener.isSignup, 1,listener.courses.getId());
            AnalyticsUtils.trackEvent(listener.activity.activity, listener.isSignup ? "im_inviteclass_signyes" : "im_classorder_yes");
        } else {
            if (listener.isSignup) {
                listener.activity.sendCommandMessage("invite_course_cancel");

            }
            AnalyticsUtils.trackEvent(listener.activity.activity, listener.isSignup ? "im_inviteclass_signno" : "im_classorder_no");
        }
    }
}
