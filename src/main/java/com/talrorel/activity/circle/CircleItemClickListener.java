/*
 * Opens the post list of a tapped circle row, after logging a click event and refusing circle
 * types 2 and 4 when the account role is 0.
 */
package com.talrorel.activity.circle;

import android.view.View;

import com.talrorel.activity.circle.posts.PostListActivity;
import com.talrorel.application.TalroRelApplication;
import com.talrorel.utils.AnalyticsUtils;

class CircleItemClickListener implements View.OnClickListener {
    final MoreCircleActivity.MoreCircleAdapter adapter;
    final int position;

    CircleItemClickListener(MoreCircleActivity.MoreCircleAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        AnalyticsUtils.trackEvent(adapter.activity.activity, "morequanzi_click");
        // The click event is logged before this check, so refused taps are still counted, unlike
        // the join/quit button.
        if ((adapter.activity.circles.get(position).getType() == 2 || adapter.activity.circles.get(
                position).getType() == 4)
                && TalroRelApplication.AccountManager.getAccount()
                .getRole() == 0) {
            adapter.activity.showMessage("亲，老师圈只有老师才能进入");
            return;
        }
        // The circle id is read from the list at the captured position; false is passed through
        // unchanged.
        PostListActivity.startPostList(adapter.activity.activity, adapter.activity.circles.get(position).getCircleId(), false);
    }
}
