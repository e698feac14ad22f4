/*
 * List adapter that draws each column as a toggle-style button whose background, right-hand icon
 * and text colour follow the column's followed flag. Clicking a row goes to a ColumnClickListener,
 * which flips that flag in the shared columns list and asks this adapter to redraw. The list is
 * therefore the only state, and getColumns hands the same list back.
 */
package com.talrorel.activity.discovery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.talrorel.entity.discovery.Column;
import com.talrorel.school.add.R;

import java.util.List;

/**
 * 栏目类
 */
public class ColumnAdapter extends BaseAdapter {

	/**
	 * Package-visible so the click listener can read and change entries directly; it may be null,
	 * which getCount and getItem treat as empty.
	 */
	List<Column> columns;
	private LayoutInflater inflater;
	private Context context;

	public ColumnAdapter(Context context, List<Column> columns) {
		this.columns = columns;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public Object getItem(int position) {
		return columns == null ? null : columns.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are not used; every row reports id 0.
		return 0;
	}

	@Override
	public int getCount() {
		return columns == null ? 0 : columns.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ColumnViewHolder viewHolder;
		// Rows are recycled: a view and its holder are inflated only when none is passed in.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_column, null);
			viewHolder = new ColumnViewHolder();
			viewHolder.button = (Button) convertView.findViewById(R.id.btn_checkcolumn);
			convertView.setTag(viewHolder);
		}

		else {
			viewHolder = (ColumnViewHolder) convertView.getTag();
		}
		if (columns != null && columns.size() > 0) {
			Column column = columns.get(position);
			if (column != null) {
				viewHolder.button.setBackgroundResource(column.isFlow() ? R.drawable.btn_column_checked_bg : R.drawable.btn_column_uncheck_bg);
				// The third argument is the right-hand drawable; 0 leaves the other sides empty.
				viewHolder.button.setCompoundDrawablesWithIntrinsicBounds(
						0,
						0,
						column.isFlow() ? R.drawable.btn_column_checked
								: R.drawable.btn_column_uncheck, 0);
				viewHolder.button.setText(column.getName());
				viewHolder.button
						.setTextColor(column.isFlow() ? context.getResources()
								.getColor(R.color.white) : context
								.getResources().getColor(
										R.color.column_text_color_unchecked));

			}
		}
		// The listener is attached again on each bind because a recycled view may have been bound
		// to another position.
		convertView.setOnClickListener(new ColumnClickListener(this, position));

		return convertView;
	}

	public List<Column> getColumns() {
		return columns;
	}

	private class ColumnViewHolder {
		private Button button;
	}

}
