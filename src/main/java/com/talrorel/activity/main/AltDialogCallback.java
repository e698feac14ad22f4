/*
 * Turns each network reply or error into a ResposeDialog with first flag 2 and appends it to the
 * shared DialogQueue singleton. The queue is advanced here only when isWaitAllFinish is true;
 * otherwise the dialog just waits in the queue.
 */
package com.talrorel.activity.main;

import com.android.volley.VolleyError;
import com.talrorel.connector.ResponseListener;
import com.talrorel.entity.respose.ResposeDialog;
import com.talrorel.utils.DialogQueue;

import org.json.JSONObject;

class AltDialogCallback implements ResponseListener{
	final MainFramgentActivity activity;

	AltDialogCallback(MainFramgentActivity activity) {
		this.activity = activity;
	}

	@Override
	public <T> void onSuccess(JSONObject response, T t) {
		// The third argument is 1 here and -1 in onError, which separates a success dialog from a
		// failure one.
		ResposeDialog ad = new ResposeDialog(activity,2,1, t, response);
		DialogQueue.getInstance().addDialog(ad);// 添加到对话框队列里面
		if( DialogQueue.getInstance().isWaitAllFinish() )
			DialogQueue.getInstance().showNextDialog();
	}

	@Override
	public void onError(long requestId, VolleyError error) {
		ResposeDialog ad = new ResposeDialog(activity, 2, -1, error, requestId);
		DialogQueue.getInstance().addDialog(ad);// 添加到对话框队列里面
		if( DialogQueue.getInstance().isWaitAllFinish() )
			DialogQueue.getInstance().showNextDialog();
	}
}
