/*
 * Handles the server's reply to the experience-point request that ShareCallback sends after a
 * successful share. It casts the result to ResponseExpPoint, and when the result code is "00000"
 * it shows a credit toast with the points added. Errors are ignored.
 */
package com.talrorel.utils;

import com.android.volley.VolleyError;
import com.talrorel.connector.ResponseListener;
import com.talrorel.entity.respose.ResponseExpPoint;

import org.json.JSONObject;

class ExpPointCallback implements ResponseListener {

    /**
     * Supplies the Context of the share, which is used for the toast.
     */
    final ShareCallback shareCallback;

    ExpPointCallback(ShareCallback shareCallback) {
        this.shareCallback = shareCallback;
    }

    @Override
    public <T> void onSuccess(JSONObject jsonObject, T t) {
        ResponseExpPoint responseExpPoint = (ResponseExpPoint) t;
        if (responseExpPoint.getCode().equals("00000")) {
            UIHelper.showCreditToast(shareCallback.context, responseExpPoint.getAddPoint());
        }
    }

    @Override
    public void onError(long timeCost, VolleyError error) {
    }
}
