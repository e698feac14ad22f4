package com.talrorel.view.swipemenulistview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** The buttons shown behind a row when it is swiped to the left. */
public class SwipeMenu {
    private final Context context;
    /**
     * SwipeMenuLayout reads these in order, one button per item from left to right.
     */
    final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

    public SwipeMenu(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }
}
