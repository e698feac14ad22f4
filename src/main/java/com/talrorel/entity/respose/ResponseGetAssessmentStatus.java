/*
 * Response adding two integer counts, count and booked, to BaseResponse; both default to zero, and
 * toString prints only these two, not the inherited fields.
 */
package com.talrorel.entity.respose;

import java.io.Serializable;

public class ResponseGetAssessmentStatus extends BaseResponse implements
		Serializable {
	private int count;
	private int booked;

	public int getBooked() {
		return booked;
	}

	public int getCount() {
		return count;
	}

	public void setBooked(int booked) {
		this.booked = booked;
	}

	public void setCount(int count) {
		this.count = count;
	}

	@Override
	public String toString() {
		return "ResponseGetAssessmentStatus [count=" + count + ", booked="
				+ booked + "]";
	}
}
