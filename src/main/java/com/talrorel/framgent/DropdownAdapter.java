/*
 * Builds the rows of the school feed's title dropdown from a DropdownItem list shared with
 * SchoolFramgent, reading the fragment's selectedIndex at bind time to mark one row. Since the
 * mark is only set in getView, the rows must be bound again after selectedIndex changes for the
 * mark to move.
 */
package com.talrorel.framgent;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrorel.school.add.R;

import java.util.List;

/**
 * Rows of the title dropdown: the entries' names, the selected one marked.
 */
class DropdownAdapter extends BaseAdapter {

	final SchoolFramgent framgent;
	final List<DropdownItem> items;

	DropdownAdapter(SchoolFramgent framgent, List<DropdownItem> items) {
		this.framgent = framgent;
		this.items = items;
	}

	@Override
	public int getCount() {
		// The list is held by reference, so entries added to it later show once the adapter is
		// notified.
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift if entries are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates only when no recycled row is given; a recycled row still gets its text and
		// selection reset below.
		if (convertView == null) {
			convertView = LayoutInflater.from(framgent.activity).inflate(R.layout.item_dropdown, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.dropdown_name);
		name.setText(items.get(position).getName());
		// Every row sets this flag, so a recycled row never keeps a stale mark from its earlier
		// position.
		name.setSelected(position == framgent.selectedIndex);
		return convertView;
	}
}
