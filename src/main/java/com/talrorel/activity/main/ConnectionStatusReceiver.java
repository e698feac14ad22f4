/*
 * Logs every IM connection status change and calls the static MainFramgentActivity.refreshHome
 * only when the new status is CONNECTED.
 */
package com.talrorel.activity.main;

import android.util.Log;

import com.talrorel.receiver.IMConnectionStatusReceiver;

import io.rong.imlib.RongIMClient;

class ConnectionStatusReceiver extends IMConnectionStatusReceiver{
	final MainFramgentActivity activity;

	ConnectionStatusReceiver(MainFramgentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConnectionChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus status) {
		Log.i(MainFramgentActivity.class.getSimpleName(), "onChanged : status ---> " + status.toString());

		// Any other status, including a disconnect, is only logged and changes nothing on screen.
		if (status.equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
			MainFramgentActivity.refreshHome();
		}
	}
}
