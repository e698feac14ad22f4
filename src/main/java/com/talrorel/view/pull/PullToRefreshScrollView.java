/*
 * Wraps a ScrollView around a PullRefresher, which owns the pull state. Touches go first to the
 * refresher, and the gap message is drawn over the children. The three setters pass the listener,
 * the on/off switch and the end of a refresh straight to the refresher.
 */
package com.talrorel.view.pull;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/** A ScrollView that, pulled down at its top, asks its listener to refresh (see PullRefresher). */
public class PullToRefreshScrollView extends ScrollView {
    private final PullRefresher refresher;

    public PullToRefreshScrollView(Context context) {
        this(context, null);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refresher = new PullRefresher(this);
    }

    public void setOnRefreshListener(RefleshListView.OnRefreshListener listener) {
        refresher.listener = listener;
    }

    public void setRefreshable(boolean refreshable) {
        refresher.refreshable = refreshable;
    }

    public void onRefreshComplete() {
        refresher.complete();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The ScrollView gets only the events the pull did not take; PullRefresher returns false
        // on ACTION_DOWN, so the scroll view still sees each press begin.
        return refresher.onTouchEvent(ev) || super.onTouchEvent(ev);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing after the children puts the message on top of them, in the gap that the top
        // padding opens.
        super.dispatchDraw(canvas);
        refresher.draw(canvas);
    }
}
