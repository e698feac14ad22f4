/*
 * Receives the course picked in the chooser and invites with it, using the same fromParent
 * branching as the single-course path in CourseBookingCallback, whose activity and flag it reads.
 */
package com.talrorel.activity.im;

import com.talrorel.activity.im.adapter.CourseListAdapter;
import com.talrorel.entity.Courses;

class CourseSelectCallback implements CourseListAdapter.CourseSelectListener {

    final CourseBookingCallback parent;

    CourseSelectCallback(CourseBookingCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onCourseSelected(Courses course) {
        if (parent.fromParent)
            parent.activity.sendCourseInvitation(1, course);
        else
            parent.activity.sendInvitation(parent.fromParent, course);
    }
}
