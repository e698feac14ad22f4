package com.talrorel.view.swipemenulistview;

/** Fills the menu of a row of a SwipeMenuListView. */
public interface SwipeMenuCreator {
    /**
     * Called once for each new row layout, with an empty menu to fill.
     */
    void create(SwipeMenu menu);
}
