/*
 * Completes a join started by CircleActionClickListener. On the success code the circle at the
 * listener's position is marked entered, its user count goes up by one (for example 12 to 13), the
 * adapter is redrawn and RESULT_OK is set. Any other code is shown as raw text, and request errors
 * show a join-failed notice.
 */
package com.talrorel.activity.circle;

import android.app.Activity;

import com.android.volley.VolleyError;
import com.talrorel.connector.ResponseListener;
import com.talrorel.entity.respose.BaseResponse;

import org.json.JSONObject;

class JoinCircleListCallback implements ResponseListener {
    final CircleActionClickListener listener;

    JoinCircleListCallback(CircleActionClickListener listener) {
        this.listener = listener;
    }

    @Override
    public <T> void onSuccess(JSONObject obj, T t) {
        BaseResponse response = (BaseResponse) t;
        if (response.getCode().equals("00000")) {
            listener.adapter.activity.showMessage("加入成功");
            listener.adapter.activity.circles.get(
                    listener.position).setHasEnter(true);
            listener.adapter.activity.circles.get(
                    listener.position)
                    .setUserCount(
                            listener.adapter.activity.circles.get(
                                    listener.position)
                                    .getUserCount() + 1);
            // Unlike JoinCircleCallback, no confirm button is shown or hidden here; only the list
            // is redrawn.
            listener.adapter.notifyDataSetChanged();
            listener.adapter.activity.setResult(Activity.RESULT_OK);
        } else {
            listener.adapter.activity.showMessage(response
                    .getCode());
        }
    }

    @Override
    public void onError(long i, VolleyError error) {
        listener.adapter.activity.showMessage("加入失败");
    }
}
