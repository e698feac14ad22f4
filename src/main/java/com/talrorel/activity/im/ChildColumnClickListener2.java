/*
 * Handles a tap on one child column in HelpUserListActivity's column popup. It marks that child in
 * childColumns, redraws the child grid, stores the column id as areaCode and shows the name on
 * tvAll. It then closes the popup and calls resetToFirstPage.
 */
package com.talrorel.activity.im;

import android.view.View;

import com.talrorel.entity.help.HelpColumn;

/**
 * A child column filters the experts by its id and closes the popup.
 */
class ChildColumnClickListener2 implements View.OnClickListener {
    private final HelpUserListActivity activity;
    private final int position;
    private final HelpColumn column;

    ChildColumnClickListener2(HelpUserListActivity activity, int position, HelpColumn column) {
        this.activity = activity;
        this.position = position;
        this.column = column;
    }

    @Override
    public void onClick(View v) {
        activity.markTopSelected(activity.childColumns, position);
        activity.childAdapter.notifyDataSetChanged();
        activity.areaCode = column.getId();
        activity.tvAll.setText(column.getName());
        activity.columnPopup.dismiss();
        activity.resetToFirstPage();
    }
}
