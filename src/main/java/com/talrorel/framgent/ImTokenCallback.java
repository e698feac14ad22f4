/*
 * Handles the family page's IM token request. A token reply is cached and then used to connect
 * with the fragment's connect callback, and a request error retries through loadWithRetry.
 */
package com.talrorel.framgent;

import com.android.volley.VolleyError;
import com.talrorel.connector.ResponseListener;
import com.talrorel.entity.respose.ResponseIMToken;
import com.talrorel.utils.IMHelper;

import org.json.JSONObject;

/**
 * A new IM token is cached and used to connect; a failed request is retried.
 */
class ImTokenCallback implements ResponseListener {
    private final FamilyFramgent fragment;

    ImTokenCallback(FamilyFramgent fragment) {
        this.fragment = fragment;
    }

    @Override
    public <T> void onSuccess(JSONObject response, T result) {
        // Results of any other type are ignored, so no connection is attempted.
        if (result instanceof ResponseIMToken) {
            IMHelper.cacheToken(fragment.context, ((ResponseIMToken) result).getToken());
            IMHelper.getInstance().connect(fragment.context, fragment.connectCallback);
        }
    }

    @Override
    public void onError(long requestId, VolleyError error) {
        fragment.loadWithRetry();
    }
}
