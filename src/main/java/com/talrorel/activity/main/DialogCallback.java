/*
 * Queues dialogs like the flag-2 callback, but with first flag 1. Each reply or error becomes a
 * ResposeDialog added to the DialogQueue singleton. The queue shows its next dialog from here only
 * when isWaitAllFinish is true.
 */
package com.talrorel.activity.main;

import com.android.volley.VolleyError;
import com.talrorel.connector.ResponseListener;
import com.talrorel.entity.respose.ResposeDialog;
import com.talrorel.utils.DialogQueue;

import org.json.JSONObject;

class DialogCallback implements ResponseListener{
	final MainFramgentActivity activity;

	DialogCallback(MainFramgentActivity activity) {
		this.activity = activity;
	}

	@Override
	public <T> void onSuccess(JSONObject response, T t) {
		ResposeDialog ad = new ResposeDialog(activity, 1, 1, t, response);
		DialogQueue.getInstance().addDialog(ad);// 添加到对话框队列里面
		if (DialogQueue.getInstance().isWaitAllFinish()) {
			DialogQueue.getInstance().showNextDialog();
		}

	}

	@Override
	public void onError(long requestId, VolleyError error) {
		// The error and requestId take the place of the parsed reply, and -1 marks this as the
		// failure dialog.
		ResposeDialog ad = new ResposeDialog(activity, 1, -1, error, requestId);
		DialogQueue.getInstance().addDialog(ad);// 添加到对话框队列里面
		if (DialogQueue.getInstance().isWaitAllFinish()) {
			DialogQueue.getInstance().showNextDialog();
		}
	}
}
