/*
 * Behaves like ChatIgnoreCallback. It is a TimedSendCallback created through the outer
 * PrivateChatActivity, casts a success value to Integer for an empty handleResult, and ignores
 * send errors.
 */
package com.talrorel.activity.im;

import io.rong.imlib.RongIMClient;

class ChatIgnoreCallbackAlt extends PrivateChatActivity.TimedSendCallback {
	final PrivateChatActivity activity;

	ChatIgnoreCallbackAlt(PrivateChatActivity activity, long messageTime) {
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
