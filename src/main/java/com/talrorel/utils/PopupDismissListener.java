/*
 * When the popup is dismissed, checks isShowing and sets the paired view to GONE only if the popup
 * is no longer displayed.
 */
package com.talrorel.utils;

import android.view.View;
import android.widget.PopupWindow;

final class PopupDismissListener implements PopupWindow.OnDismissListener {
    final PopupWindow popupWindow;
    final View view;
    PopupDismissListener(PopupWindow popupWindow, View view) {
        this.popupWindow = popupWindow;
        this.view = view;
    }
    @Override
    public void onDismiss() {
        if(!popupWindow.isShowing()) {
            view.setVisibility(View.GONE);
        }
    }
}
