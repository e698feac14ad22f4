/*
 * Carries two unread counts, messages overall and received appointments; both read 0 when left
 * unset.
 */
package com.talrorel.entity.respose;

/**
 * Response of /message/unreads.do.
 */
public class ResponseMsgCount extends BaseResponse {
	private int unreads;
	private int unreadReceivedAppointment;

	public int getUnreads() {
		return unreads;
	}

	public int getUnreadReceivedAppointment() {
		return unreadReceivedAppointment;
	}
}
