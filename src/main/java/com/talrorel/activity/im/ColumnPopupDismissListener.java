package com.talrorel.activity.im;

import android.widget.PopupWindow;

/**
 * The column tab drops its open-arrow when the popup closes.
 */
class ColumnPopupDismissListener implements PopupWindow.OnDismissListener {
    private final ActiviesListActivity activity;

    ColumnPopupDismissListener(ActiviesListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        // All zeros clear every compound drawable of tvAll, on all four sides.
        activity.tvAll.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }
}
