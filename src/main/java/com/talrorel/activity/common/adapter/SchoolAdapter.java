/*
 * Shows one school name per list row. The adapter holds the caller's list by reference, and
 * setSchools swaps in a new list and redraws.
 */
package com.talrorel.activity.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrorel.entity.School;
import com.talrorel.school.add.R;

import java.util.List;

public class SchoolAdapter extends BaseAdapter {

	private Context context;

	/**
	 * Not copied, so the caller's later edits show on the next redraw; it must not be null, since
	 * getCount calls size on it.
	 */
	private List<School> schools;

	public SchoolAdapter(List<School> schools, Context context) {
		this.schools = schools;
		this.context = context;
	}

	/**
	 * Swaps in the new list reference and tells the view to redraw.
	 */
	public void setSchools(List<School> schools) {
		this.schools = schools;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.schools.size();
	}

	@Override
	public Object getItem(int position) {
		return this.schools.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so it changes when setSchools reorders the list.
		return position;
	}

	private class SchoolViewHolder {
		TextView schoolName;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SchoolViewHolder holder;
		// Inflates a row and caches its name view only when no row is recycled.
		if (convertView == null) {
			holder = new SchoolViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_choose_school, null);
			holder.schoolName = (TextView) convertView
					.findViewById(R.id.tv_school);
			convertView.setTag(holder);
		} else {
			holder = (SchoolViewHolder) convertView.getTag();
		}
		School school = schools.get(position);
		holder.schoolName.setText(school.getName());
		return convertView;
	}
}
