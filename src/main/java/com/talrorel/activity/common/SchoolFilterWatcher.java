/*
 * Filters ChooseSchoolActivity's schools as the search text changes. A blank query restores the
 * full list in the adapter; any other text fills searchSchools with the schools whose names match
 * by pinyin and shows those. With no schools loaded, it only shows a hint to change city.
 */
package com.talrorel.activity.common;

import android.text.Editable;
import android.text.TextWatcher;

import com.talrorel.entity.School;
import com.talrorel.utils.StringUtils;

class SchoolFilterWatcher implements TextWatcher {
	final ChooseSchoolActivity schoolActivity;

	SchoolFilterWatcher(ChooseSchoolActivity schoolActivity) {
		this.schoolActivity = schoolActivity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (schoolActivity.schools.size() <= 0) {
			schoolActivity.showMessage("暂无学校,请切换城市");
			return;
		}
		String content = schoolActivity.searchEditText.getText().toString();
		// Cleared on every edit, even for a blank query, so SchoolItemClickListener then falls
		// back to the full list.
		schoolActivity.searchSchools.clear();
		if (StringUtils.isBlank(content)) {
			schoolActivity.schoolAdapter.setSchools(schoolActivity.schools);
		} else {
			for (School school : schoolActivity.schools) {
				if (StringUtils.matchesPinyin(school.getName(), content)) {
					schoolActivity.searchSchools.add(school);
				}
			}
			schoolActivity.schoolAdapter.setSchools(schoolActivity.searchSchools);
		}
	}
}
