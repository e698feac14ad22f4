/*
 * Stacks the row's content and a horizontal strip of menu buttons in a FrameLayout, then lays the
 * strip out past the right edge so that only scrolling the layout brings it into view. swipe keeps
 * the scroll between closed and the menu's measured width. SwipeMenuListView drives the scrolling
 * and receives each button click with the row and the item index.
 */
package com.talrorel.view.swipemenulistview;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A row of a SwipeMenuListView: the adapter's view, with its menu laid out just right of it; scrolling shows the menu. */
final class SwipeMenuLayout extends FrameLayout {
    final View content;
    private final LinearLayout menuView;
    /**
     * The adapter position last bound by SwipeMenuListView's getView; it is the position reported
     * to that list's listeners.
     */
    int position;

    SwipeMenuLayout(View content, final SwipeMenu menu, final SwipeMenuListView listView) {
        super(content.getContext());
        this.content = content;
        menuView = new LinearLayout(getContext());
        for (int i = 0; i < menu.items.size(); i++) {
            final int index = i;
            SwipeMenuItem item = menu.items.get(i);
            TextView button = new TextView(getContext());
            button.setGravity(Gravity.CENTER);
            button.setText(item.title);
            button.setTextColor(item.titleColor);
            button.setTextSize(item.titleSize);
            button.setBackgroundDrawable(item.background);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listView.onMenuItemClick(SwipeMenuLayout.this, menu, index);
                }
            });
            menuView.addView(button, new LinearLayout.LayoutParams(item.width, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        addView(content);
        addView(menuView);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChild(content, widthMeasureSpec, heightMeasureSpec);
        // The strip is measured unconstrained so that it takes the sum of its item widths, and
        // exactly as tall as the content so the buttons fill the row.
        menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(content.getMeasuredHeight(), MeasureSpec.EXACTLY));
        // The menu never adds to the row's size; the row is the size of its content.
        setMeasuredDimension(content.getMeasuredWidth(), content.getMeasuredHeight());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        content.layout(0, 0, right - left, bottom - top);
        menuView.layout(right - left, 0, right - left + menuView.getMeasuredWidth(), bottom - top);
    }

    int getMenuWidth() {
        return menuView.getMeasuredWidth();
    }

    /** Shows x pixels of the menu (0: closed). */
    void swipe(int x) {
        // Example: a 200 px menu with x = 250 scrolls to 200, and with x = -30 scrolls to 0.
        scrollTo(Math.max(0, Math.min(getMenuWidth(), x)), 0);
    }
}
