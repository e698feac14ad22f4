/*
 * Click handler for the column settings save button; it delegates to the activity's saveAndExit.
 */
package com.talrorel.activity.discovery;

import android.view.View;

class ColumnSettingSaveClickListener implements View.OnClickListener {

	final ColumnSettingActivity activity;

	ColumnSettingSaveClickListener(ColumnSettingActivity columnsettingactivity) {
		activity = columnsettingactivity;
	}

	@Override
	public void onClick(View view) {
		activity.saveAndExit();
	}
}
