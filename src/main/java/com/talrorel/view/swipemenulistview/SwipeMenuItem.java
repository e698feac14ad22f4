/*
 * Holds the settings of one swipe menu button as package-visible fields. SwipeMenuLayout reads
 * them once, when it builds the button's TextView, so later setter calls affect only buttons built
 * afterwards.
 */
package com.talrorel.view.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** One button of a SwipeMenu: a title on a background, width pixels wide. */
public class SwipeMenuItem {
    final Context context;
    String title;
    int titleColor = 0xFFFFFFFF;
    int titleSize = 16;
    Drawable background;
    /**
     * Used in pixels as the button's layout width; left at 0, the button gets zero width.
     */
    int width;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    /** In sp. */
    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
