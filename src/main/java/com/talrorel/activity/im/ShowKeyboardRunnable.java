/*
 * Runnable that toggles the soft keyboard through the activity's InputMethodManager, with no show
 * flags and HIDE_NOT_ALWAYS as the hide flag.
 */
package com.talrorel.activity.im;

import android.view.inputmethod.InputMethodManager;

class ShowKeyboardRunnable implements Runnable {
    private final PrivateChatActivity activity;

    ShowKeyboardRunnable(PrivateChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
