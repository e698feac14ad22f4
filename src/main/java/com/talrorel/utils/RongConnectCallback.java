/*
 * Connection callback for the Rong IM client, tied to an IMHelper and the token used to connect.
 * On success it logs the token and the user id, then asks the helper to log conversations. A
 * general error and a token rejection both log the cause and call helper.reconnect.
 */
package com.talrorel.utils;

import android.util.Log;

import io.rong.imlib.RongIMClient;

class RongConnectCallback extends RongIMClient.ConnectCallback {

	final IMHelper helper;
	final String token;

	RongConnectCallback(IMHelper helper, String token) {
		this.helper = helper;
		this.token = token;
	}

	@Override
	public void onSuccess(Object arg0) {
		// The success argument is cast to String as the connected user id; any other type would
		// throw ClassCastException.
		handleConnected((String) arg0);
	}

	public void handleConnected(String userId) {
		Log.i("****** IMHelper ******", "connect  onSuccess : token ---> " + this.token);
		Log.i("****** IMHelper ******", "connect  onSuccess : userID ---> " + userId);
		try {
			// A RongDisconnectedException from the helper is only printed, so the connect callback
			// never fails because of it.
			helper.logConversations();
		} catch (IMHelper.RongDisconnectedException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onError(RongIMClient.ErrorCode errorCode) {
		Log.i("****** IMHelper ******", "connect  onError : token ---> " + this.token);
		Log.i("****** IMHelper ******", "connect  onError : errorCode ---> " + errorCode.toString() + " : " + errorCode.getValue() + " message" + errorCode.getMessage());
		// Both failure paths call reconnect on the helper.
		helper.reconnect();
	}

	@Override
	public void onTokenIncorrect() {
		Log.i("****** IMHelper ******", "connect  onTokenIncorrect : token error ,token ---> " + this.token);
		helper.reconnect();
	}

}
