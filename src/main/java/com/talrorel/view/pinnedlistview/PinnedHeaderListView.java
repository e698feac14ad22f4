/*
 * After the rows are drawn, draws over them the header view of the section that owns the first
 * visible adapter row. The adapter supplies this view, reusing the previous header view. When the
 * next row starts a new section and its top is closer than the header's height, the header is
 * drawn shifted up by the overlap.
 */
package com.talrorel.view.pinnedlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * A ListView whose adapter rows fall into sections: with a PinnedSectionedHeaderAdapter, the header
 * of the section at the top stays pinned there while its rows scroll under it, and is pushed up by
 * the next section's header row.
 */
public class PinnedHeaderListView extends ListView {

    public interface PinnedSectionedHeaderAdapter {
        boolean isSectionHeader(int position);

        int getSectionForPosition(int position);

        View getSectionHeaderView(int section, View convertView, ViewGroup parent);
    }

    private View header;

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        ListAdapter adapter = getAdapter();
        if (adapter instanceof WrapperListAdapter) {
            adapter = ((WrapperListAdapter) adapter).getWrappedAdapter();
        }
        // List header views come before adapter rows. While one of them is at the top, first is
        // negative and no pinned header is drawn.
        int first = getFirstVisiblePosition() - getHeaderViewsCount();
        if (!(adapter instanceof PinnedSectionedHeaderAdapter) || first < 0 || first >= adapter.getCount()) {
            return;
        }
        PinnedSectionedHeaderAdapter sections = (PinnedSectionedHeaderAdapter) adapter;
        header = sections.getSectionHeaderView(sections.getSectionForPosition(first), header, this);
        // Measured at the full list width and its own natural height.
        header.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        header.layout(0, 0, getWidth(), header.getMeasuredHeight());
        int offset = 0;
        // Child 1 is the row below the first visible one, which is adapter row first + 1.
        View next = getChildAt(1);
        if (next != null && first + 1 < adapter.getCount() && sections.isSectionHeader(first + 1)
                && next.getTop() < header.getMeasuredHeight()) {
            // For example, a 40-pixel header and a next row at top 25 give an offset of -15.
            offset = next.getTop() - header.getMeasuredHeight();
        }
        canvas.save();
        canvas.translate(0, offset);
        header.draw(canvas);
        canvas.restore();
    }
}
