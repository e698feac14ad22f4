/*
 * Flattens the sections of activity.currentList into one sequence of rows: each section gives a
 * header row, then one row per status. getCount and locate must count sections the same way. Every
 * position-based method goes through locate, which walks the sections from the start on each call.
 * Header rows are drawn by getSectionHeaderView, which is used both by getView and by the
 * pinned-header list.
 */
package com.talrorel.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrorel.R;
import com.talrorel.entity.Status;
import com.talrorel.view.pinnedlistview.PinnedHeaderListView;

/**
 * Rows of the meeting list's current tab (activity.currentList): each section's header (its day's
 * label, date and time), then its meetings; a tap on a meeting opens it.
 */
class MeetingListAdapter extends BaseAdapter implements PinnedHeaderListView.PinnedSectionedHeaderAdapter {

	final MettingListActivity activity;

	MeetingListAdapter(MettingListActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// Each group counts its header plus its statuses, so groups of 2 and 3 statuses give 3 + 4
		// = 7.
		int count = 0;
		for (MeetingGroup group : activity.currentList) {
			count += 1 + group.statuses.size();
		}
		return count;
	}

	/** The section of a row, and in it the meeting's index (-1 for the header row). */
	private int[] locate(int position) {
		// Subtracts each section's row count until position fits. With sizes 3 and 4, position 4
		// passes the first section (4 - 3 = 1) and lands in section 1 at meeting index 0, while an
		// index of -1 means the header.
		for (int section = 0; section < activity.currentList.size(); section++) {
			int size = 1 + activity.currentList.get(section).statuses.size();
			if (position < size) {
				return new int[]{section, position - 1};
			}
			position -= size;
		}
		return new int[]{-1, -1};
	}

	@Override
	public Object getItem(int position) {
		int[] at = locate(position);
		MeetingGroup group = activity.currentList.get(at[0]);
		return at[1] < 0 ? group : group.statuses.get(at[1]);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Headers are type 0 and meetings are type 1, so recycled views arrive from the matching
		// layout.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return isSectionHeader(position) ? 0 : 1;
	}

	@Override
	public boolean isSectionHeader(int position) {
		return locate(position)[1] < 0;
	}

	@Override
	public int getSectionForPosition(int position) {
		return locate(position)[0];
	}

	@Override
	public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_meeting_group, parent, false);
		}
		MeetingGroup group = activity.currentList.get(section);
		((TextView) convertView.findViewById(R.id.meeting_group_label)).setText(group.label + " " + group.date);
		return convertView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int[] at = locate(position);
		if (at[1] < 0) {
			return getSectionHeaderView(at[0], convertView, parent);
		}
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_meeting_status, parent, false);
		}
		final Status status = activity.currentList.get(at[0]).statuses.get(at[1]);
		((TextView) convertView.findViewById(R.id.meeting_status_title)).setText(status.getTitle());
		((TextView) convertView.findViewById(R.id.meeting_status_type)).setText(MettingListActivity.getMeetingTypeName(status.getType()));
		// Set on every bind because a recycled row may still carry another status's listener.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MeetingDetailActivity.startWithMeetingId(activity, status.getId());
			}
		});
		return convertView;
	}
}
