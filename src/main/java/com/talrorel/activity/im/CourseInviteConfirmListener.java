/*
 * Handles the reply to the course invitation dialog shown by ChatHandler code 9. Accepting sends
 * the course invitation through the activity, and declining sends the invite_course_cancel
 * command. Each choice also records its own analytics event.
 */
package com.talrorel.activity.im;

import com.talrorel.entity.Courses;
import com.talrorel.utils.AnalyticsUtils;

class CourseInviteConfirmListener implements PrivateChatActivity.InviteReplyListener {
    private final ChatHandler handler;
    private final Courses courses;

    CourseInviteConfirmListener(ChatHandler handler, Courses courses) {
        this.handler = handler;
        this.courses = courses;
    }

    @Override
    public void onInviteReply(String appointTime, String telephone, boolean accept) {
        // Only accept is read; appointTime and telephone are ignored.
        if (accept) {
            handler.activity.sendInvitation(true,courses);
            AnalyticsUtils.trackEvent(handler.activity.activity, "im_inviteclass_yes");
        } else {
            handler.activity.sendCommandMessage("invite_course_cancel");
            AnalyticsUtils.trackEvent(handler.activity.activity, "im_inviteclass_no");
        }
    }
}
