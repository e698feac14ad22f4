/*
 * Adapts a list of Lessons into rows of the view_teacher_course layout, one per lesson, showing
 * its title, limit count, target description and time plan. The caller's list is held by
 * reference, and setData swaps it and redraws. getView binds each row and gives it a click
 * listener that opens that lesson's detail page with the lesson id and the creator's id.
 */
package com.talrorel.activity.common.commonAdapterPackage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrorel.entity.Lessons;
import com.talrorel.school.add.R;
import com.talrorel.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a user's published courses; a click opens the course page.
 */
public class CourseListAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Replaced by the constructor and by setData; getCount, getItem and getView read this field
     * directly, so they follow whichever list was given last.
     */
    private List<Lessons> courses = new ArrayList<Lessons>();

    public CourseListAdapter(Context context, List<Lessons> courses, int pageType) {
        this.context = context;
        this.courses = courses;
    }

    public void setData(List<Lessons> courses) {
        this.courses = courses;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return courses.size();
    }

    @Override
    public Object getItem(int position) {
        return courses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // A recycled row is reused as it is; each text field and the advisory view are set
            // again below on every call, so nothing from the previous lesson stays visible.
            view = LayoutInflater.from(context).inflate(R.layout.view_teacher_course, null);
        }
        // The limit count is turned into a string before setText, since TextView.setText(int)
        // would take a bare number as a string resource id.
        final Lessons lesson = courses.get(position);
        ((TextView) view.findViewById(R.id.tv_squad)).setText(lesson.getTitle());
        ((TextView) view.findViewById(R.id.tv_course_value)).setText(lesson.getLimitCount() + "");
        ((TextView) view.findViewById(R.id.tv_aim)).setText(lesson.getTargetDes());
        ((TextView) view.findViewById(R.id.tv_time)).setText(lesson.getTimePlan());
        view.findViewById(R.id.tv_advisory).setVisibility(View.GONE);
        // A new listener is attached on every bind, so a recycled row opens the lesson now at its
        // position, not the one it showed before.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.openCourseDetail(context, lesson.getId(), lesson.getCreateUserId());
            }
        });
        return view;
    }
}
