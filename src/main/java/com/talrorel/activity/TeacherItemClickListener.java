/*
 * Returns the tapped teacher to the screen that started ChooseTeacherActivity and closes it; only
 * rows whose item is a User count.
 */
package com.talrorel.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.talrorel.entity.User;

/**
 * The chosen teacher goes back to the asking screen under "result".
 */
class TeacherItemClickListener implements AdapterView.OnItemClickListener {
	final ChooseTeacherActivity activity;

	TeacherItemClickListener(ChooseTeacherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		// Rows whose item is not a User, a null item included, do nothing and leave the screen
		// open.
		if (item instanceof User) {
			activity.setResult(Activity.RESULT_OK, new Intent().putExtra("result", (User) item));
			activity.finish();
		}
	}
}
