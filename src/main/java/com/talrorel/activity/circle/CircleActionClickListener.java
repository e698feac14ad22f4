/*
 * Handles a tap on the join or quit button of one row in the more-circles list. Circle types 2 and
 * 4 are refused when the account role is 0. Otherwise the row's entered flag picks a quit or join
 * request for that single circle id, and an analytics event is logged. The callback given to the
 * request keeps this listener, and later reaches the same row through its adapter and position.
 */
package com.talrorel.activity.circle;

import android.view.View;

import com.talrorel.api.CircleApi;
import com.talrorel.application.TalroRelApplication;
import com.talrorel.utils.AnalyticsUtils;

import java.util.ArrayList;
import java.util.List;

class CircleActionClickListener implements View.OnClickListener {
    final MoreCircleActivity.MoreCircleAdapter adapter;
    /**
     * Index into adapter.activity.circles captured when the row was bound; the callbacks reuse it,
     * so it must still point at the same circle when the reply arrives.
     */
    final int position;

    CircleActionClickListener(MoreCircleActivity.MoreCircleAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The check runs before any event or request, so a refused tap sends nothing and logs
        // nothing.
        if ((adapter.activity.circles.get(position)
                .getType() == 2 || adapter.activity.circles.get(
                position).getType() == 4)
                && TalroRelApplication.AccountManager.getAccount()
                .getRole() == 0) {
            adapter.activity.showMessage("亲，老师圈只有老师才能加入");
            return;
        }
        // Entered rows take the quit path with argument 0; other rows join with argument 1. Each
        // path sends a one-element id list.
        if (adapter.activity.circles.get(position).isHasEnter()) {
            AnalyticsUtils.trackEvent(adapter.activity.activity, "morequanzi_quit");
            List<String> ids = new ArrayList<String>();
            ids.add(adapter.activity.circles
                    .get(position).getCircleId());
            CircleApi.queryCirclesByIds(
                    adapter.activity.activity,
                    adapter.activity.getPageName(),
                    0, ids,
                    new QuitCircleListCallback(this));

        } else {
            AnalyticsUtils.trackEvent(adapter.activity.activity, "morequanzi_join");
            List<String> ids = new ArrayList<String>();
            ids.add(adapter.activity.circles
                    .get(position).getCircleId());
            CircleApi.queryCirclesByIds(
                    adapter.activity.activity,
                    adapter.activity.getPageName(),
                    1, ids,
                    new JoinCircleListCallback(this));
        }
    }
}
