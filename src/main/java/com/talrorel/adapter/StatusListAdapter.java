package com.talrorel.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrorel.activity.CircleDetailActivity;
import com.talrorel.activity.MeetingDetailActivity;
import com.talrorel.entity.Status;
import com.talrorel.school.add.R;
import com.talrorel.utils.DateUtils;
import com.talrorel.utils.UIHelper;

import java.util.List;

/**
 * Rows of topics and notices (the school feed, a class circle, school notices): author, time,
 * title, text, and the reply and praise counts.
 */
public class StatusListAdapter extends BaseAdapter {
	/**
	 * This is not final because setData swaps it. Every count and bind reads whichever list is
	 * held at that moment.
	 */
	private List<Status> statuses;
	private final Activity activity;

	public StatusListAdapter(List<Status> statuses, Activity activity) {
		this.statuses = statuses;
		this.activity = activity;
	}

	/** Shows another list; the adapter keeps the list itself, not a copy. */
	public void setData(List<Status> statuses) {
		this.statuses = statuses;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return statuses.size();
	}

	@Override
	public Object getItem(int position) {
		return statuses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating against the parent without attaching it keeps the row root's layout
			// params.
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_status, parent, false);
		}
		Status status = statuses.get(position);
		((TextView) convertView.findViewById(R.id.status_user)).setText(
				UIHelper.getDisplayName(status.getUser()));
		((TextView) convertView.findViewById(R.id.status_time)).setText(DateUtils.formatRelativeTime(status.getTime()));
		((TextView) convertView.findViewById(R.id.status_title)).setText(status.getTitle());
		((TextView) convertView.findViewById(R.id.status_content)).setText(status.getContent());
		((TextView) convertView.findViewById(R.id.status_counts)).setText(
				"回复 " + status.getAmountReplyMsg() + "  赞 " + status.getAmountPraise());
		// A new listener on each bind replaces the one a recycled row had. A tap then opens the
		// status now shown, not the row's earlier one.
		convertView.setOnClickListener(new RowClickListener(status));
		return convertView;
	}

	/** The school feed's rows (the fragment that shows them is the feed). */
	public StatusListAdapter(List<Status> statuses, Activity activity, android.support.v4.app.Fragment fragment) {
		this(statuses, activity);
	}

	/** A tap on a row opens what it shows: a meeting (type 1) its detail, a topic its detail. */
	class RowClickListener implements View.OnClickListener {
		final Status status;

		RowClickListener(Status status) {
			this.status = status;
		}

		@Override
		public void onClick(View v) {
			// Only type 1 opens a meeting. Every other type, including ones unknown here, opens
			// the topic detail.
			if (status.getType() == 1) {
				MeetingDetailActivity.startWithMeetingId(activity, status.getId());
			} else {
				CircleDetailActivity.start(activity, status.getId(), false);
			}
		}
	}
}
