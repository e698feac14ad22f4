/*
 * Receives the result of the IM token request. A ResponseIMToken hands its token to the owning
 * IMHelper to connect. A network error shows a message through IMHelper's static activity.
 */
package com.talrorel.utils;

import android.util.Log;

import com.android.volley.VolleyError;
import com.talrorel.connector.ResponseListener;
import com.talrorel.entity.respose.ResponseIMToken;

import org.json.JSONObject;

class RongTokenCallback implements ResponseListener {

    final IMHelper helper;

    RongTokenCallback(IMHelper helper) {
        this.helper = helper;
    }

    @Override
    public <T> void onSuccess(JSONObject response, T content) {
        Log.i("****** IMHelper ******", "getRongIMToken  onHttpSuccess");
        // Any other content type is ignored, so no connection attempt is made and no error is
        // shown.
        if (content instanceof ResponseIMToken) {
            String token = ((ResponseIMToken) content).getToken();
            helper.connectWithToken(token);
        }
    }

    @Override
    public void onError(long requestId, VolleyError error) {
        IMHelper.activity.showMessage("网络不是很通畅哦！");
    }
}
