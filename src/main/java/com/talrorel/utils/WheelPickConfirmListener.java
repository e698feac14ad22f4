/*
 * Confirms the option picked on the wheel by taking the key and value at its current index from
 * the parallel arrays, passing them to any callback, and then dismissing the popup.
 */
package com.talrorel.utils;

import android.view.View;
import android.widget.PopupWindow;

import com.talrorel.view.wheel.widget.WheelView;

final class WheelPickConfirmListener implements View.OnClickListener {
    final String[] keyArray;
    final WheelView wv_common_option_picker;
    final String[] valueArray;
    final UIHelper.SelectCallback callback;
    final PopupWindow popupWindow;
    WheelPickConfirmListener(String[] keyArray,
            WheelView wv_common_option_picker, String[] valueArray,
            UIHelper.SelectCallback callback, PopupWindow popupWindow) {
        this.keyArray = keyArray;
        this.wv_common_option_picker = wv_common_option_picker;
        this.valueArray = valueArray;
        this.callback = callback;
        this.popupWindow = popupWindow;
    }
    @Override
    public void onClick(View v) {
        // The same index reads both arrays, so they must line up and be at least as long as the
        // wheel's item list.
        String optionKey = keyArray[wv_common_option_picker.getCurrentItem()];
        String optionValue = valueArray[wv_common_option_picker.getCurrentItem()];
        if(callback != null) {
            callback.onSelect(optionKey, optionValue);
        }
        popupWindow.dismiss();
    }
}
