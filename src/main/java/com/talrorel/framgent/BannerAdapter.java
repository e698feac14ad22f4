package com.talrorel.framgent;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrorel.activity.MeetingDetailActivity;
import com.talrorel.activity.MettingListActivity;
import com.talrorel.school.add.R;

/**
 * The cards of the meeting banner (framgent.meetingItems), repeated without end so the banner can
 * flow on. A tap on the past or upcoming card opens that tab of the meeting list, a tap on a
 * meeting in progress opens the meeting.
 */
class BannerAdapter extends BaseAdapter {

	final SchoolFramgent framgent;

	BannerAdapter(SchoolFramgent framgent) {
		this.framgent = framgent;
	}

	@Override
	public int getCount() {
		// MAX_VALUE makes the banner seem endless; 0 when empty, so getItem never takes a modulo
		// by zero.
		return framgent.meetingItems.isEmpty() ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		// Wraps the position onto the real cards; with 3 cards, position 7 gives card 1.
		return framgent.meetingItems.get(position % framgent.meetingItems.size());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final MeetingSection section = (MeetingSection) getItem(position);
		// A new view is inflated on every call; convertView is not reused.
		View view = LayoutInflater.from(framgent.activity).inflate(R.layout.item_meeting_banner, parent, false);
		TextView text = (TextView) view.findViewById(R.id.meeting_banner_text);
		// Only type 1 reads status; types 0 and 2 read count.
		if (section.type == 0) {
			text.setText("往期家长会 " + section.count + "场");
		} else if (section.type == 1) {
			text.setText("进行中：" + section.status.getTitle());
		} else {
			text.setText("家长会预告 " + section.count + "场");
		}
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the in-progress card opens one meeting; the others pass their type to pick
				// the list's tab.
				if (section.type == 1) {
					MeetingDetailActivity.startWithMeetingId(framgent.activity, section.status.getId());
				} else {
					MettingListActivity.start(framgent.activity, framgent.meetingList, section.type);
				}
			}
		});
		return view;
	}
}
