/*
 * Touch listener that closes a PopupWindow on any touch of its view; ShareUtils attaches it to the
 * area outside the share panel.
 */
package com.talrorel.utils;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

final class PopupDismissListener2 implements View.OnTouchListener {
    final PopupWindow popup;

    PopupDismissListener2(PopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        popup.dismiss();
        // Returning true consumes the touch.
        return true;
    }
}
