package com.talrorel.activity.im;

import android.view.View;

/**
 * Switches the expert list between nearest first and the server's order.
 */
class LbsClickListener2 implements View.OnClickListener {
    private final HelpUserListActivity activity;

    LbsClickListener2(HelpUserListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Toggles between "distance" and null. Null means no sort, so the server's order applies.
        activity.sortType = "distance".equals(activity.sortType) ? null : "distance";
        activity.tvLbs.setSelected(activity.sortType != null);
        // The order changed, so paging starts over.
        activity.resetToFirstPage();
    }
}
