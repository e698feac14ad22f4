/*
 * Shows a first-login-today message with the points added, but only when the reply code is "00000"
 * and getAddPoint is above zero. A zero bonus, another code or a network error shows nothing.
 */
package com.talrorel.activity.main;

import com.android.volley.VolleyError;
import com.talrorel.connector.ResponseListener;
import com.talrorel.entity.respose.ResponseExpPoint;

import org.json.JSONObject;

class ExpPointCallback implements ResponseListener{
	final MainFramgentActivity activity;

	ExpPointCallback(MainFramgentActivity activity) {
		this.activity = activity;
	}

	@Override
	public <T> void onSuccess(JSONObject response, T t) {
		// The cast throws if the request was not parsed into a ResponseExpPoint.
		ResponseExpPoint responseExpPoint = (ResponseExpPoint) t;
		if (responseExpPoint.getCode().equals("00000") && responseExpPoint.getAddPoint() > 0) {
			activity.showMessage("今天首次登录 学分+" +responseExpPoint.getAddPoint());
		}
	}

	@Override
	public void onError(long requestId, VolleyError error) {

	}
}
