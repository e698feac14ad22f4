/*
 * Click handler that moves a column button's row between the booked and unbooked layouts of the
 * settings screen. It keeps the matching column lists in step, then lets the activity adjust the
 * status, the button look and the layouts.
 */
package com.talrorel.activity.discovery;

import android.view.View;
import android.widget.Button;

import com.talrorel.entity.discovery.Column;

class ColumnStatusClickListener implements View.OnClickListener {

	final ColumnSettingActivity activity;

	ColumnStatusClickListener(ColumnSettingActivity columnsettingactivity) {
		activity = columnsettingactivity;
	}

	@Override
	public void onClick(View view) {
		// The clicked button carries its Column as its tag, and its parent is the row view that
		// gets moved.
		Column column = (Column) view.getTag();
		View parentView = (View) view.getParent();
		if (column.getStatus() == 5131505) {
			column.setStatus(5131506);
			activity.bookedLayout.removeView(parentView);
			activity.unbookedLayout.addView(parentView);
			activity.bookedColumns.remove(column);
			activity.unbookedColumns.add(column);
		} else if (column.getStatus() == 5131506) {
			column.setStatus(5131505);
			activity.unbookedLayout.removeView(parentView);
			activity.bookedLayout.addView(parentView);
			activity.unbookedColumns.remove(column);
			activity.bookedColumns.add(column);
		} else {

			// Any other status leaves the column, the lists and the layouts untouched.
			return;
		}
		// The status set above goes through resolveStatus with the column's feature, and the
		// column keeps the result.
		column.setStatus(activity.resolveStatus(column.getFeature(), column.getStatus()));
		activity.updateButton((Button) view, column);
		activity.resetLayouts(activity.bookedLayout,
				activity.unbookedLayout);
	}
}
