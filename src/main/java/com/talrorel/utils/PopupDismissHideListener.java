/*
 * When the popup closes, hides the companion view only if the popup is not showing at that moment;
 * otherwise the view stays as it is.
 */
package com.talrorel.utils;

import android.view.View;
import android.widget.PopupWindow;

final class PopupDismissHideListener implements PopupWindow.OnDismissListener {
    final PopupWindow popupWindow;
    final View view;
    PopupDismissHideListener(PopupWindow popupWindow, View view) {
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
