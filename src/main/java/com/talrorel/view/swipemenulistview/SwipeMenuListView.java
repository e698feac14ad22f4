/*
 * Wraps the set adapter in a BaseAdapter whose getView puts each content view inside a
 * SwipeMenuLayout. It builds a fresh menu through the creator whenever the content view is not the
 * one already inside the recycled row. Touches are handled in two stages: onInterceptTouchEvent
 * records the down point and the touched row and takes the gesture once it turns horizontal, then
 * onTouchEvent cancels the list's own handling and scrolls the row. openRow remembers the open
 * row, so the next touch on another row closes it.
 */
package com.talrorel.view.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView whose rows slide left under a horizontal swipe to show a menu made by the
 * SwipeMenuCreator. Released past half the menu width the row stays open, else it closes; a
 * touch on another row closes the open one. Positions are those of the adapter set.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        /** Returns true to keep the menu open. */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public interface OnSwipeListener {
        void onSwipeStart(int position);

        void onSwipeEnd(int position);
    }

    /**
     * The distance in pixels a finger must move sideways before a swipe counts.
     */
    private final int touchSlop;
    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    private OnSwipeListener swipeListener;
    private float downX;
    private float downY;
    private SwipeMenuLayout touchedRow;
    private SwipeMenuLayout openRow;
    /**
     * The touched row's scroll at the down event, so dragging an open row continues from where its
     * menu stands.
     */
    private int startScroll;
    /**
     * True from the move that starts a swipe until its up or cancel; while it is set, onTouchEvent
     * moves the row instead of the list.
     */
    private boolean swiping;
    /**
     * Set when the down event closed another row's menu; the rest of that gesture is consumed and
     * does nothing else.
     */
    private boolean closingGesture;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        menuItemClickListener = listener;
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        swipeListener = listener;
    }

    @Override
    public void setAdapter(final ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new BaseAdapter() {
            {
                // Passes the wrapped adapter's data changes on, so the list refreshes through this
                // wrapper as well.
                adapter.registerDataSetObserver(new DataSetObserver() {
                    @Override
                    public void onChanged() {
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onInvalidated() {
                        notifyDataSetInvalidated();
                    }
                });
            }

            @Override
            public int getCount() {
                return adapter.getCount();
            }

            @Override
            public Object getItem(int position) {
                return adapter.getItem(position);
            }

            @Override
            public long getItemId(int position) {
                return adapter.getItemId(position);
            }

            @Override
            public int getItemViewType(int position) {
                return adapter.getItemViewType(position);
            }

            @Override
            public int getViewTypeCount() {
                return adapter.getViewTypeCount();
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled rows come back wrapped, and their inner content is offered to the
                // wrapped adapter for reuse.
                SwipeMenuLayout row = convertView instanceof SwipeMenuLayout ? (SwipeMenuLayout) convertView : null;
                View content = adapter.getView(position, row == null ? null : row.content, parent);
                // When the adapter returns a view other than the row's old content, a new row and
                // menu are built, since a row's content is fixed when it is built.
                if (row == null || row.content != content) {
                    SwipeMenu menu = new SwipeMenu(getContext());
                    if (menuCreator != null) {
                        menuCreator.create(menu);
                    }
                    row = new SwipeMenuLayout(content, menu, SwipeMenuListView.this);
                }
                row.position = position;
                // A recycled row may still be scrolled open from its last position; binding always
                // closes it.
                row.swipe(0);
                return row;
            }
        });
    }

    void onMenuItemClick(SwipeMenuLayout row, SwipeMenu menu, int index) {
        // With no listener, or one that returns false, the menu closes and the row no longer
        // counts as open.
        if (menuItemClickListener == null || !menuItemClickListener.onMenuItemClick(row.position, menu, index)) {
            row.swipe(0);
            openRow = null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            swiping = false;
            // pointToPosition gives an adapter position, so the first visible position is
            // subtracted to get the child index; a touch outside any row gives -1, hence a
            // negative index and a null child.
            View child = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
            touchedRow = child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
            startScroll = touchedRow == null ? 0 : touchedRow.getScrollX();
            if (openRow != null && openRow != touchedRow) {
                // This gesture only closes the open menu.
                openRow.swipe(0);
                openRow = null;
                // Returning true sends this down and the rest of the gesture to this list's
                // onTouchEvent, where the flag swallows them, so the tap reaches no row.
                closingGesture = true;
                return true;
            }
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && isHorizontalSwipe(ev)) {
            // Taking the gesture here cancels the touch on the row's children; the list's
            // onTouchEvent then gets the following moves, where the swipe begins.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (closingGesture) {
            // Stays set until the gesture's up or cancel arrives.
            closingGesture = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
            return true;
        }
        // touchedRow is non-null here, because isHorizontalSwipe requires it.
        if (!swiping && action == MotionEvent.ACTION_MOVE && isHorizontalSwipe(ev)) {
            swiping = true;
            // The list drops its own press and scroll for this gesture.
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
            if (swipeListener != null) {
                swipeListener.onSwipeStart(touchedRow.position);
            }
        }
        if (!swiping) {
            return super.onTouchEvent(ev);
        }
        if (action == MotionEvent.ACTION_MOVE) {
            // Moving left adds to the scroll; e.g. an open 200 px menu that starts at 200 and is
            // dragged right by 80 px scrolls to 120.
            touchedRow.swipe(startScroll + (int) (downX - ev.getX()));
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Example: a 200 px menu released at scroll 101 opens fully; at 100 or less it closes.
            boolean open = touchedRow.getScrollX() > touchedRow.getMenuWidth() / 2;
            touchedRow.swipe(open ? touchedRow.getMenuWidth() : 0);
            openRow = open ? touchedRow : null;
            swiping = false;
            if (swipeListener != null) {
                swipeListener.onSwipeEnd(touchedRow.position);
            }
        }
        return true;
    }

    private boolean isHorizontalSwipe(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        // A swipe is horizontal when it passes the touch slop sideways and moves more sideways
        // than vertically; with no row under the down point, no swipe starts.
        return touchedRow != null && dx > touchSlop && dx > Math.abs(ev.getY() - downY);
    }
}
