/*
 * TimedSendCallback bound to an outer PrivateChatActivity through the qualified super call. A
 * success value is cast to Integer and passed to handleResult, which has an empty body, and send
 * errors are ignored.
 */
package com.talrorel.activity.im;

import io.rong.imlib.RongIMClient;

class ChatIgnoreCallback extends PrivateChatActivity.TimedSendCallback {
	final PrivateChatActivity activity;

	ChatIgnoreCallback(PrivateChatActivity activity, long messageTime) {
		activity.super(messageTime);
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object object) {
		Integer integer = (Integer) object;
		handleResult(integer);
	}

	@Override
	public void onSendError(Integer object, RongIMClient.ErrorCode errorCode) {
	}

	public void handleResult(Integer integer) {
	}
}
