/*
 * Handles a tap on one entry of ActiviesListActivity's sort popup. It records the index and the
 * matching name from columnNames, closes the popup and refreshes the list.
 */
package com.talrorel.activity.im;

import android.view.View;

/**
 * A sub-column filters the activities by its name and closes the popup.
 */
class ChildColumnClickListener3 implements View.OnClickListener {
    private final ActiviesListActivity activity;
    private final int position;

    ChildColumnClickListener3(ActiviesListActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        activity.selectedColumnIndex = position;
        // position must be a valid index into columnNames, or get throws.
        activity.selectedLabel = activity.columnNames.get(position);
        activity.sortPopup.dismiss();
        activity.refresh();
    }
}
