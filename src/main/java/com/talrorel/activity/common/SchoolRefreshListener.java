/*
 * Reloads schools on pull-to-refresh. With no city name it asks the user to pick a city; otherwise
 * it queries schools for the city shown in cityView and keeps the request id on the activity.
 */
package com.talrorel.activity.common;

import com.talrorel.api.ApiService;
import com.talrorel.utils.StringUtils;
import com.talrorel.view.pull.RefleshListView;

class SchoolRefreshListener implements
		RefleshListView.OnRefreshListener {
	final ChooseSchoolActivity schoolActivity;

	SchoolRefreshListener(ChooseSchoolActivity schoolActivity) {
		this.schoolActivity = schoolActivity;
	}

	@Override
	public void onRefresh() {
		if (StringUtils.isBlank(schoolActivity.cityName)) {
			schoolActivity.showMessage("定位失败，请选择城市");
			return;
		}
		schoolActivity.requestId = ApiService.querySchoolsByCity(
				schoolActivity, schoolActivity.getPageName(), schoolActivity.cityView.getText()
						.toString());
	}
}
