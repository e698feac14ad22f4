/*
 * Adapts network replies for FindFramgent: both success and error are wrapped in a ResposeDialog
 * with the same second argument 3 and handed to the fragment's handleResponse.
 */
package com.talrorel.framgent;

import com.android.volley.VolleyError;
import com.talrorel.connector.ResponseListener;
import com.talrorel.entity.respose.ResposeDialog;

import org.json.JSONObject;

class FindResponseCallback implements ResponseListener {
    final FindFramgent framgent;

    FindResponseCallback(FindFramgent framgent) {
        this.framgent = framgent;
    }

    @Override
    public <T> void onSuccess(JSONObject jsonObject, T data) {
        ResposeDialog dialog = new ResposeDialog<T>(framgent, 3, 1, data, jsonObject);
        framgent.handleResponse(dialog);
    }

    @Override
    public void onError(long l, VolleyError volleyError) {
        // The third argument is -1 here and 1 on success, and the request id takes the place of
        // the JSON object.
        ResposeDialog dialog = new ResposeDialog<VolleyError>(framgent, 3, -1, volleyError, l);
        framgent.handleResponse(dialog);
    }
}
