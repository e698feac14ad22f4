package com.talrorel.view.pull;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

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
        // PullRefresher reads the top padding now, and that value is the base whenever the gap
        // changes.
        refresher = new PullRefresher(this);
        setOnScrollListener(this);
        headerLayout = rows(context);
        footerLayout = rows(context);
        // Added before any other header, so the views from addHeader come first in the list.
        addHeaderView(headerLayout, null, false);
        addFooterView(footerLayout, null, false);
    }

    /** The first header and the last footer hold the views of addHeader and addFooter, as in RefleshListView. */
    private final LinearLayout headerLayout, footerLayout;

    private static LinearLayout rows(Context context) {
        LinearLayout rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        rows.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return rows;
    }

    public void addHeader(View view, int index) {
        // index is a position among the views already in the header layout.
        headerLayout.addView(view, index);
    }

    public void addFooter(View view) {
        footerLayout.addView(view);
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
        // The pull sees each event first. While it takes one, the list does not scroll.
        return refresher.onTouchEvent(ev) || super.onTouchEvent(ev);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the rows, so the message lies on top in the gap.
        refresher.draw(canvas);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Fires only when the items overflow the view and the last one shows. loadingMore blocks
        // repeat calls until onComplete clears it. The counts include the header and footer
        // layouts.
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
