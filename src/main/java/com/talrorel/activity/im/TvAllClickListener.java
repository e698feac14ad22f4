/*
 * Any tap on the view it is attached to opens the column popup through showColumnPopup on the
 * activity list screen.
 */
package com.talrorel.activity.im;

import android.view.View;

/**
 * Opens the activity column popup.
 */
class TvAllClickListener implements View.OnClickListener {
    private final ActiviesListActivity activity;

    TvAllClickListener(ActiviesListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showColumnPopup();
    }
}
