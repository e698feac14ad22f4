/*
 * Draws an index bar of section labels down the right edge of a list and turns touches on it into
 * jumps. The labels come from the adapter, or from the adapter it wraps, when that adapter is a
 * SectionIndexer. A touch that starts inside the bar's strip is taken from the rows. Until it
 * ends, each move selects the first row of the section under the finger.
 */
package com.talrorel.view.index;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.WrapperListAdapter;

/**
 * A ListView with an index bar: with fast scroll enabled, the sections of its SectionIndexer
 * adapter are drawn down the right edge, and touching one selects that section's first row.
 */
public class IndexableListView extends ListView {
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean indexBarShown;
    /**
     * Set on each touch-down that starts in the bar, so the rest of that gesture goes to the bar
     * and not to the list.
     */
    private boolean touchingBar;

    public IndexableListView(Context context) {
        this(context, null);
    }

    public IndexableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(0xFF666666);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    /** Shows the index bar in place of the platform's fast scroller. */
    @Override
    public void setFastScrollEnabled(boolean enabled) {
        indexBarShown = enabled;
        invalidate();
    }

    private SectionIndexer getIndexer() {
        ListAdapter adapter = getAdapter();
        if (adapter instanceof WrapperListAdapter) {
            adapter = ((WrapperListAdapter) adapter).getWrappedAdapter();
        }
        return adapter instanceof SectionIndexer ? (SectionIndexer) adapter : null;
    }

    private Object[] getSections() {
        Object[] sections = getIndexer() != null ? getIndexer().getSections() : null;
        // Never null, so callers can use its length; with no indexer, the bar has nothing to draw
        // or hit.
        return sections != null ? sections : new Object[0];
    }

    private float getBarWidth() {
        return 24 * getResources().getDisplayMetrics().density;
    }

    /** The section at height y of the bar, or -1 when there are no sections. */
    public int getSectionAt(float y) {
        int count = getSections().length;
        if (count == 0 || getHeight() == 0) {
            return -1;
        }
        // Divides the height into equal cells: 27 sections in 540 pixels give 20 pixels each, so y
        // = 45 is section 2. A y above or below the view is clamped to the first or last section.
        return Math.max(0, Math.min(count - 1, (int) (y * count / getHeight())));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        Object[] sections = getSections();
        if (indexBarShown && sections.length > 0) {
            float cell = (float) getHeight() / sections.length;
            float x = getWidth() - getBarWidth() / 2;
            for (int i = 0; i < sections.length; i++) {
                // Each label is centred across the bar and sits with its baseline half a text size
                // below its cell's centre.
                canvas.drawText(String.valueOf(sections[i]), x, cell * i + (cell + textPaint.getTextSize()) / 2, textPaint);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Taking a down-event in the bar strip keeps the rows from receiving it.
        return (indexBarShown && ev.getAction() == MotionEvent.ACTION_DOWN && ev.getX() >= getWidth() - getBarWidth())
                || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchingBar = indexBarShown && getSections().length > 0 && ev.getX() >= getWidth() - getBarWidth();
        }
        if (!touchingBar) {
            return super.onTouchEvent(ev);
        }
        int section = getSectionAt(ev.getY());
        if (ev.getAction() == MotionEvent.ACTION_DOWN || ev.getAction() == MotionEvent.ACTION_MOVE) {
            // Header rows come before the adapter's rows in the list.
            setSelection(getIndexer().getPositionForSection(section) + getHeaderViewsCount());
        } else {
            // An up or cancel ends the bar gesture.
            touchingBar = false;
        }
        return true;
    }
}
