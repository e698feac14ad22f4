/*
 * Applies a wheel selection: it reads the wheel's current index, looks up the key and value at
 * that index in the two parallel arrays, passes them to the callback if there is one, and closes
 * the popup.
 */
package com.talrorel.utils;

import android.view.View;
import android.widget.PopupWindow;

import com.talrorel.view.wheel.widget.WheelView;

final class WheelPickClickListener implements View.OnClickListener {
    final String[] keyArray;
    final WheelView wv_common_option_picker;
    final String[] valueArray;
    final UIHelper.SelectCallback callback;
    final PopupWindow popupWindow;
    WheelPickClickListener(String[] keyArray,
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
        // Both arrays must cover every wheel index; for example, index 2 picks keyArray[2] and
        // valueArray[2].
        String optionKey = keyArray[wv_common_option_picker.getCurrentItem()];
        String optionValue = valueArray[wv_common_option_picker.getCurrentItem()];
        if(callback != null) {
            callback.onSelect(optionKey, optionValue);
        }
        popupWindow.dismiss();
    }
}
