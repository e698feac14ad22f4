/*
 * Rong IM result callback that casts a success value to Boolean and passes it to handleResult,
 * whose body is empty. Errors are ignored.
 */
package com.talrorel.activity.im;

import io.rong.imlib.RongIMClient;

class ImResultCallback extends RongIMClient.ResultCallback {
	final PrivateChatActivity activity;

	ImResultCallback(PrivateChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object object) {
		Boolean bool = (Boolean) object;
		handleResult(bool);
	}

	public void handleResult(Boolean bool) {
	}

	@Override
	public void onError(RongIMClient.ErrorCode errorCode) {
	}
}
