/*
 * Handles the server reply to a join sent from a ChooseCircleJoinClickListener, updating the
 * circle at that listener's position. On the success code it marks the circle entered, adds one to
 * its user count, recounts entered circles to show or hide the confirm button, redraws the adapter
 * and sets RESULT_OK. Other codes are shown as raw message text, and request errors show a
 * join-failed notice.
 */
package com.talrorel.activity.circle;

import android.app.Activity;
import android.view.View;

import com.android.volley.VolleyError;
import com.talrorel.connector.ResponseListener;
import com.talrorel.entity.circle.Circle;
import com.talrorel.entity.respose.BaseResponse;

import org.json.JSONObject;

class JoinCircleCallback implements ResponseListener {
    final ChooseCircleJoinClickListener wrapper;

    JoinCircleCallback(ChooseCircleJoinClickListener wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public <T> void onSuccess(JSONObject obj, T t) {
        BaseResponse response = (BaseResponse) t;
        // Only the exact string "00000" counts as success; anything else goes to the else branch.
        if (response.getCode().equals("00000")) {
            wrapper.adapter.activity.showMessage("加入成功");
            wrapper.adapter.activity.circles.get(wrapper.position).setHasEnter(true);
            wrapper.adapter.activity.circles.get(wrapper.position).setUserCount(
                    wrapper.adapter.activity.circles.get(wrapper.position).getUserCount() + 1);
            // The count is rebuilt from the whole list rather than kept in a field. If this was
            // the first join, joined ends at 1 and the button turns VISIBLE.
            int joined = 0;
            for (Circle circle : wrapper.adapter.activity.circles) {
                if (circle.isHasEnter()) {
                    joined++;
                }
            }
            wrapper.adapter.activity.confirmButton.setVisibility(joined == 0 ? View.GONE
                    : View.VISIBLE);
            // The redraw runs after both fields change, so the row's state and count update
            // together.
            wrapper.adapter.notifyDataSetChanged();
            // RESULT_OK tells the activity that started this screen that membership changed.
            wrapper.adapter.activity.setResult(Activity.RESULT_OK);
        } else {
            wrapper.adapter.activity.showMessage(response.getCode());
        }
    }

    @Override
    public void onError(long i, VolleyError error) {
        wrapper.adapter.activity.showMessage("加入失败");
    }
}
