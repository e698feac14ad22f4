/*
 * Applies the server reply to a report. Either path shows its message and then closes the popup.
 */
package com.talrorel.activity.circle.posts;

import com.android.volley.VolleyError;
import com.talrorel.connector.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

class ReportResponseCallback implements ResponseListener {
	
	final ReportConfirmCallback confirmCallback;
	
	ReportResponseCallback(ReportConfirmCallback confirmCallback) {
		this.confirmCallback = confirmCallback;
	}

	@Override
	public <T> void onSuccess(JSONObject response, T code) {
		try {
			// postFlag becomes 0 only when isReported is true. A missing or non-boolean field is
			// logged and skipped, and the success message still shows.
			if (response.getBoolean("isReported"))
				confirmCallback.clickListener.activity.postFlag = 0;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		confirmCallback.clickListener.activity.showMessage("举报成功");
		confirmCallback.clickListener.popupWindow.dismiss();
	}

	@Override
	public void onError(long requestId, VolleyError error) {
		confirmCallback.clickListener.activity.showMessage("举报失败");
		confirmCallback.clickListener.popupWindow.dismiss();
	}
}
