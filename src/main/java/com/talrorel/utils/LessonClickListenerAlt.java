/*
 * Click listener that first records the "expertlist_class" analytics event and then opens the
 * course detail screen for the lesson's id with the stored title.
 */
package com.talrorel.utils;

import android.app.Activity;
import android.view.View;

import com.talrorel.entity.Lessons;

final class LessonClickListenerAlt implements View.OnClickListener {

	final Activity activity;
	final Lessons lesson;
	final String title;

	LessonClickListenerAlt(Activity activity, Lessons lesson, String title) {
		this.activity = activity;
		this.lesson = lesson;
		this.title = title;
	}

	@Override
	public void onClick(View v) {
		AnalyticsUtils.trackEvent(activity, "expertlist_class");
		UIHelper.openCourseDetail(this.activity, lesson.getId(), title);
	}
}
