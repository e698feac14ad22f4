/*
 * Returns the tapped school to the caller as a Serializable extra named "school" with RESULT_OK,
 * after hiding the soft keyboard.
 */
package com.talrorel.activity.common;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.talrorel.entity.School;
import com.talrorel.utils.UIHelper;

import java.io.Serializable;
import java.util.List;

class SchoolItemClickListener implements OnItemClickListener {
	final ChooseSchoolActivity schoolActivity;

	SchoolItemClickListener(ChooseSchoolActivity schoolActivity) {
		this.schoolActivity = schoolActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		UIHelper.hideSoftInput(schoolActivity.activity);
		// 第0项是列表头部
		if (position >= 1) {
			List<School> schools = schoolActivity.schools;
			// The filtered list is used whenever it has entries. Rows are offset by the header, so
			// position 3 picks index 2.
			if (schoolActivity.searchSchools.size() > 0) {
				schools = schoolActivity.searchSchools;
			}
			Intent intent = new Intent();
			intent.putExtra("school", (Serializable) schools.get(position - 1));
			schoolActivity.setResult(Activity.RESULT_OK, intent);
			schoolActivity.finish();
		}
	}
}
