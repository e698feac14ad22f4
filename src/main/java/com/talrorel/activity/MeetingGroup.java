package com.talrorel.activity;

import com.talrorel.entity.Status;

import java.util.ArrayList;
import java.util.List;

/**
 * The meetings of one section of the meeting list: those of one day and time, under the day's
 * label.
 */
class MeetingGroup {

	String time;
	String date;
	String label;
	/**
	 * Starts empty, never null.
	 */
	List<Status> statuses = new ArrayList<Status>();

	/**
	 * The activity is accepted but not stored.
	 */
	MeetingGroup(MettingListActivity activity) {
	}
}
