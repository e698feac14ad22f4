package com.talrorel.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrorel.R;

import java.util.List;

/**
 * An adapter whose rows are the items of a list; a subclass fills each row.
 */
abstract class RowsAdapter<T> extends BaseAdapter {
	final List<T> items;

	RowsAdapter(List<T> items) {
		// The list is held, not copied, so a subclass sees its activity's changes after
		// notifyDataSetChanged().
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids shift when items are inserted or removed.
		return position;
	}

	/** A popup's row (layout item_head_pop): its label, checked when it is the chosen one. */
	static View labelRow(Context context, View convertView, String label, boolean checked) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_head_pop, null);
		}
		((TextView) convertView.findViewById(R.id.head_pop_title)).setText(label);
		convertView.findViewById(R.id.head_pop_check).setVisibility(checked ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
