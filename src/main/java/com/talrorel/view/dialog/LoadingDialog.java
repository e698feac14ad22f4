package com.talrorel.view.dialog;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The top bar of an activity's window: a band the height of the system status bar, at the top of
 * the window behind it, that shows the drawable or colour of the screen's own top bar, so that a
 * translucent status bar takes that colour.
 */
public class LoadingDialog {
    private final View topBar;

    public LoadingDialog(Activity activity) {
        Resources res = activity.getResources();
        // The platform's dimension looked up by name. 0 when it is missing, which gives a band of
        // no height.
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // Added to the decor view, across the top of the window.
        topBar = new View(activity);
        // Hidden until setTopBarEnabled(true).
        topBar.setVisibility(View.GONE);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(topBar, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, id > 0 ? res.getDimensionPixelSize(id) : 0, Gravity.TOP));
    }

    public void setTopBarEnabled(boolean enabled) {
        topBar.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setTopBarResource(int resId) {
        topBar.setBackgroundResource(resId);
    }
}
