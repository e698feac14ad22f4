/*
 * Completes a quit started by CircleActionClickListener. On the success code the circle at the
 * listener's position is marked not entered and its user count drops by one (for example 12 to
 * 11), then the list is redrawn. Other codes are shown as raw text, and request errors show a
 * quit-failed notice. Unlike the join path, no activity result is set.
 */
package com.talrorel.activity.circle;

import com.android.volley.VolleyError;
import com.talrorel.connector.ResponseListener;
import com.talrorel.entity.respose.BaseResponse;

import org.json.JSONObject;

class QuitCircleListCallback implements ResponseListener {
    final CircleActionClickListener listener;

    QuitCircleListCallback(CircleActionClickListener listener) {
        this.listener = listener;
    }

    @Override
    public <T> void onSuccess(JSONObject obj, T t) {
        BaseResponse response = (BaseResponse) t;
        if (response.getCode().equals("00000")) {
            listener.adapter.activity.showMessage("退出成功");
            listener.adapter.activity.circles.get(
                    listener.position).setHasEnter(false);
            listener.adapter.activity.circles.get(
                    listener.position)
                    .setUserCount(
                            listener.adapter.activity.circles.get(
                                    listener.position)
                                    .getUserCount() - 1);
            listener.adapter.notifyDataSetChanged();
        } else {
            listener.adapter.activity.showMessage(response
                    .getCode());
        }
    }

    @Override
    public void onError(long i, VolleyError error) {
        listener.adapter.activity.showMessage("取消加入失败");
    }
}
