package com.talrorel.view.pull;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

/**
 * An ExpandableListView that, pulled down at its top, asks its listener to refresh (see
 * PullRefresher), and scrolled to its last row asks for more rows, once until onComplete().
 */
public class MyExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {
    private final PullRefresher refresher;
    private RefleshListView.OnLoadMoreListener loadMoreListener;
    private boolean loadMoreable = true;
    private boolean loadingMore;

    public MyExpandableListView(Context context) {
        this(context, null);
    }

    public MyExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refresher = new PullRefresher(this);
        setOnScrollListener(this);
    }

    public void setOnRefreshListener(RefleshListView.OnRefreshListener listener) {
        refresher.listener = listener;
    }

    public void setOnLoadMoreListener(RefleshListView.OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setRefreshable(boolean refreshable) {
        refresher.refreshable = refreshable;
    }

    public void setLoadMoreable(boolean loadMoreable) {
        this.loadMoreable = loadMoreable;
    }

    /** Shows the refreshing header without asking the listener. */
    public void setRefleshHeadVisibility() {
        refresher.showRefreshing();
    }

    /** Ends the refresh and the loading of more rows. */
    public void onComplete() {
        refresher.complete();
        loadingMore = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return refresher.onTouchEvent(ev) || super.onTouchEvent(ev);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        refresher.draw(canvas);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (loadMoreable && !loadingMore && loadMoreListener != null && totalItemCount > visibleItemCount
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loadingMore = true;
            loadMoreListener.onLoadMore();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
