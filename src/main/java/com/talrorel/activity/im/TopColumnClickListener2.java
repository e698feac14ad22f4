package com.talrorel.activity.im;

import android.view.View;

/**
 * A top column becomes selected and its children fill the second list.
 */
class TopColumnClickListener2 implements View.OnClickListener {
    private final HelpUserListActivity activity;
    private final int position;

    TopColumnClickListener2(HelpUserListActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Marks the column as selected. Its children fill the second list.
        activity.selectColumn(activity.topColumns, position);
        // Redraws the top list so the selection mark moves.
        activity.topAdapter.notifyDataSetChanged();
    }
}
