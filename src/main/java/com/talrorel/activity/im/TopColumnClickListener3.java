package com.talrorel.activity.im;

import android.view.View;

/**
 * A top column filters the activities by its id ("全部分类" has none) and closes the popup.
 */
class TopColumnClickListener3 implements View.OnClickListener {
    private final ActiviesListActivity activity;
    private final int position;

    TopColumnClickListener3(ActiviesListActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        activity.selectedTopIndex = position;
        // "全部分类" has no id, so label becomes null and no filter applies.
        activity.label = activity.topColumns.get(position).getId();
        activity.tvAll.setText(activity.topColumns.get(position).getName());
        // The popup closes before the reload. Both the index and the label are kept for the next
        // popup.
        activity.columnPopup.dismiss();
        activity.refresh();
    }
}
