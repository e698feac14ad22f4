/*
 * Course invitation reply that holds the activity directly and records no analytics. Accept sends
 * the invitation for the stored course, decline sends invite_course_cancel, and the time and phone
 * arguments are unused.
 */
package com.talrorel.activity.im;

import com.talrorel.entity.Courses;

class CourseInviteListener implements PrivateChatActivity.InviteReplyListener {
    private final PrivateChatActivity activity;
    private final Courses courses;

    CourseInviteListener(PrivateChatActivity activity, Courses courses) {
        this.activity = activity;
        this.courses = courses;
    }

    @Override
    public void onInviteReply(String appointTime, String telephone, boolean accept) {
        if (accept) {
            activity.sendInvitation(true, courses);
        } else {
            activity.sendCommandMessage("invite_course_cancel");
        }
    }
}
