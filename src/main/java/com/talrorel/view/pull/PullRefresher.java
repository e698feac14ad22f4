package com.talrorel.view.pull;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Pull to refresh for a view at its top: pulled down, the view's top padding opens a gap that says
 * to pull or to release; released past the threshold it says it refreshes and tells the listener,
 * until complete() closes the gap.
 */
final class PullRefresher {
    private final View view;
    private final int paddingTop;
    private final int threshold;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    boolean refreshable = true;
    RefleshListView.OnRefreshListener listener;
    private boolean refreshing;
    private float startY = -1;
    private int gap;

    PullRefresher(View view) {
        this.view = view;
        // Padding at creation. The gap is always added to this value, never to the current
        // padding.
        paddingTop = view.getPaddingTop();
        float density = view.getResources().getDisplayMetrics().density;
        // A 60dp pull is 120 px at density 2, which is 240 px of finger travel since the travel is
        // halved.
        threshold = (int) (60 * density);
        paint.setTextSize(14 * density);
        paint.setColor(0xFF888888);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    private boolean canStart() {
        // canScrollVertically(-1) is false when the view is at its top.
        return refreshable && !refreshing && !view.canScrollVertically(-1);
    }

    /** Returns true when the event went to the pull. */
    boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            startY = canStart() ? ev.getY() : -1;
            return false;
        case MotionEvent.ACTION_MOVE:
            if (startY < 0) {
                // A drag that began below the top can still become a pull once the view reaches
                // it, starting from the first move seen there.
                startY = canStart() ? ev.getY() : -1;
                return false;
            }
            // Half the finger travel. Dragging back up closes the gap, never below 0.
            setGap(Math.max(0, (int) (ev.getY() - startY) / 2));
            // Consumed only while the gap is open, so the view scrolls normally otherwise.
            return gap > 0;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // While refreshing, startY stays -1, so a new gesture neither restarts the refresh nor
            // closes the gap.
            boolean pulled = startY >= 0 && gap > 0;
            startY = -1;
            if (pulled && gap >= threshold) {
                showRefreshing();
                if (listener != null) {
                    listener.onRefresh();
                }
            } else if (!refreshing) {
                setGap(0);
            }
            return pulled;
        }
        return false;
    }

    /** Shows the refreshing gap without telling the listener. */
    void showRefreshing() {
        refreshing = true;
        setGap(threshold);
    }

    void complete() {
        refreshing = false;
        setGap(0);
    }

    private void setGap(int gap) {
        this.gap = gap;
        // The extra top padding moves the content down to open the gap.
        view.setPadding(view.getPaddingLeft(), paddingTop + gap, view.getPaddingRight(), view.getPaddingBottom());
        view.invalidate();
    }

    /** Draws the message in the gap; the canvas is that of the view's content at its top. */
    void draw(Canvas canvas) {
        if (gap > 0) {
            // Refreshing takes precedence, then past the threshold, then still pulling.
            String text = refreshing ? "正在刷新..." : gap >= threshold ? "松开刷新" : "下拉刷新";
            // Centred in the gap, below the original top padding.
            canvas.drawText(text, view.getWidth() / 2f, paddingTop + (gap + paint.getTextSize()) / 2, paint);
        }
    }
}
