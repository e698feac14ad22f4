/*
 * Row click handler that CourseListAdapter creates on each bind; it passes the course it was built
 * with to the adapter's package-private listener.
 */
package com.talrorel.activity.im.adapter;

import android.view.View;

import com.talrorel.entity.Courses;

class CourseClickListener implements View.OnClickListener {

    final CourseListAdapter adapter;
    final Courses courses;

    CourseClickListener(CourseListAdapter adapter, Courses courses) {
        this.adapter = adapter;
        this.courses = courses;
    }

    @Override
    public void onClick(View view) {
        adapter.listener.onCourseSelected(courses);
    }
}
