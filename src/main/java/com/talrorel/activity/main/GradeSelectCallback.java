/*
 * Receives a grade picked in the UI, unboxes it as an Integer and sends it with
 * ApiService.updateGrade. A new GradeUpdateCallback reports the result back through this object's
 * activity.
 */
package com.talrorel.activity.main;

import com.talrorel.api.ApiService;
import com.talrorel.utils.UIHelper;

class GradeSelectCallback implements UIHelper.ValueCallback {
	final MainFramgentActivity activity;

	GradeSelectCallback(MainFramgentActivity activity) {
		this.activity = activity;
	}

	@Override
	public <T> void onValue(T value) {
		int grade = (Integer) value;
		ApiService.updateGrade(activity.activity,activity.activity.getPageName(),grade,new GradeUpdateCallback(this));
	}
}
