/*
 * Shows a popup of activity columns anchored at lay_choose_tab and keeps it in the activity's
 * sortPopup; each click builds a fresh column adapter.
 */
package com.talrorel.activity.im;

import android.view.View;

import com.talrorel.school.add.R;
import com.talrorel.utils.UIHelper;

/**
 * Opens the popup of sub-columns that filter the activities.
 */
class LbsClickListener implements View.OnClickListener {
    private final ActiviesListActivity activity;

    LbsClickListener(ActiviesListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sortPopup = UIHelper.showPopupWindow(activity, activity.findViewById(R.id.lay_choose_tab),
                activity.new ActivityColumnAdapter());
    }
}
