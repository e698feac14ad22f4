/*
 * Handles the server reply to a quit sent from a ChooseCircleJoinClickListener. On the success
 * code the circle at that position is marked not entered and its user count drops by one. The
 * entered circles are then recounted to show or hide the confirm button, and the adapter is
 * redrawn. Other codes show raw text, and errors show a quit-failed notice. No activity result is
 * set on this path.
 */
package com.talrorel.activity.circle;

import android.view.View;

import com.android.volley.VolleyError;
import com.talrorel.connector.ResponseListener;
import com.talrorel.entity.circle.Circle;
import com.talrorel.entity.respose.BaseResponse;

import org.json.JSONObject;

class QuitCircleCallback implements ResponseListener {
    final ChooseCircleJoinClickListener wrapper;

    QuitCircleCallback(ChooseCircleJoinClickListener wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public <T> void onSuccess(JSONObject obj, T t) {
        BaseResponse response = (BaseResponse) t;
        if (response.getCode().equals("00000")) {
            wrapper.adapter.activity.showMessage("退出成功");
            wrapper.adapter.activity.circles.get(wrapper.position).setHasEnter(false);
            wrapper.adapter.activity.circles.get(wrapper.position).setUserCount(
                    wrapper.adapter.activity.circles.get(wrapper.position).getUserCount() - 1);
            // If the circle just left was the only entered one, joined ends at 0 and the confirm
            // button becomes GONE.
            int joined = 0;
            for (Circle circle : wrapper.adapter.activity.circles) {
                if (circle.isHasEnter()) {
                    joined++;
                }
            }
            wrapper.adapter.activity.confirmButton.setVisibility(joined == 0 ? View.GONE
                    : View.VISIBLE);
            // The redraw follows the flag and count changes, so the row shows both at once.
            wrapper.adapter.notifyDataSetChanged();
        } else {
            wrapper.adapter.activity.showMessage(response.getCode());
        }
    }

    @Override
    public void onError(long i, VolleyError error) {
        wrapper.adapter.activity.showMessage("取消加入失败");
    }
}
