package com.talrorel.activity.im;

import android.view.View;

import com.talrorel.school.add.R;
import com.talrorel.utils.UIHelper;

/**
 * Opens the column popup: top columns beside the children of the selected one.
 */
class TvAllClickListener2 implements View.OnClickListener {
    private final HelpUserListActivity activity;

    TvAllClickListener2(HelpUserListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Both lists go into one popup. It is kept in columnPopup.
        activity.columnPopup = UIHelper.showPopupWindow(activity, activity.findViewById(R.id.lay_choose_tab),
                activity.topAdapter, activity.childAdapter);
    }
}
