/*
 * Row click handler for the column adapter: it toggles the followed flag of the column at its
 * fixed position and redraws the list.
 */
package com.talrorel.activity.discovery;

import android.view.View;

import com.talrorel.entity.discovery.Column;

class ColumnClickListener implements View.OnClickListener {

	final ColumnAdapter adapter;
	final int position;

	ColumnClickListener(ColumnAdapter columnadapter, int i) {
		adapter = columnadapter;
		position = i;
	}

	@Override
	public void onClick(View view) {
		((Column) adapter.columns.get(position)).setIsFlow(!((Column) adapter.columns.get(position)).isFlow());
		// Calls getView again so the row picks up the new background, icon and colour.
		adapter.notifyDataSetChanged();
	}
}
