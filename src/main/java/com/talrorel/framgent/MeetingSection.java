package com.talrorel.framgent;

import com.talrorel.entity.Status;

/**
 * A card of the meeting banner: the past meetings (type 0) or the upcoming ones (type 2) with
 * their count, or one meeting in progress (type 1).
 */
class MeetingSection {

	final SchoolFramgent framgent;
	/**
	 * count is meant for types 0 and 2 and status for type 1. The setters check neither.
	 */
	int type;
	int count;
	Status status;

	MeetingSection(SchoolFramgent framgent) {
		this.framgent = framgent;
	}

	void setType(int type) {
		this.type = type;
	}

	void setCount(int count) {
		this.count = count;
	}

	void setStatus(Status status) {
		this.status = status;
	}
}
