/*
 * List adapter for the course chooser. Each row shows a course title styled by its state, and only
 * rows in state 0 get a click listener that reports the course to the CourseSelectListener given
 * at construction. Rows reuse their views through a holder kept in the view tag.
 */
package com.talrorel.activity.im.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrorel.entity.Courses;
import com.talrorel.school.add.R;

import java.util.ArrayList;
import java.util.List;

public class CourseListAdapter extends BaseAdapter {

    private List<Courses> courses = new ArrayList<Courses>();
    private Context context;
    /**
     * Package-private so that CourseClickListener can call it.
     */
    CourseSelectListener listener;

    public class CourseViewHolder {
        TextView titleView;
        ImageView iconView;
    }

    public interface CourseSelectListener {
        void onCourseSelected(Courses course);
    }

    public CourseListAdapter(Context context, List<Courses> courses, CourseSelectListener listener) {
        this.context = context;
        // The given list is kept by reference, not copied; it replaces the field's initial empty
        // list, so passing null makes getCount throw.
        this.courses = courses;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return courses.size();
    }

    @Override
    public Object getItem(int i) {
        return this.getCourse(i);
    }

    public Courses getCourse(int i) {
        return courses.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids change when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        CourseViewHolder viewHolder;
        // A fresh row inflates the layout and caches its two views in the tag; a recycled row
        // takes them back through getTag.
        if (view == null) {
            viewHolder = new CourseViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_choose_curriculum, null);
            viewHolder.titleView = (TextView) view.findViewById(R.id.tv_curriculum);
            viewHolder.iconView = (ImageView) view.findViewById(R.id.icon_right);
            view.setTag(viewHolder);
        } else {
            viewHolder = (CourseViewHolder) view.getTag();
        }
        final Courses course = this.courses.get(i);
        switch (course.getState()) {
            case 0:
                viewHolder.titleView.setText(course.getTitle());
                viewHolder.titleView.setTextColor(Color.parseColor("#333333"));
                viewHolder.iconView.setVisibility(View.VISIBLE);
                view.setBackgroundResource(R.drawable.selector_dia_btn_select);
                // A new listener on each bind ties a recycled row to its current course rather
                // than the one it showed before.
                view.setOnClickListener(new CourseClickListener(this, course));
                break;
            // States 1 and 2 append a label to the title, grey it, hide the icon and turn off
            // clicks.
            case 1:
                viewHolder.titleView.setText(course.getTitle() + "（已约满）");
                viewHolder.titleView.setTextColor(Color.parseColor("#999999"));
                viewHolder.iconView.setVisibility(View.GONE);
                view.setClickable(false);
                break;
            case 2:
                viewHolder.titleView.setText(course.getTitle() + "（已预约）");
                viewHolder.titleView.setTextColor(Color.parseColor("#999999"));
                viewHolder.iconView.setVisibility(View.GONE);
                view.setClickable(false);
                break;
        }
        return view;
    }
}
