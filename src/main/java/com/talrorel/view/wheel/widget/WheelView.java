package com.talrorel.view.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.talrorel.view.wheel.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker: the rows of its adapter scroll under a centre band, and the row in the band is
 * the current item. Dragging moves the current item one row for each row height dragged (down:
 * earlier items) and tells the change listeners; on release the current row snaps into the band.
 */
public class WheelView extends View {
    private ArrayWheelAdapter<?> adapter;
    private int currentItem;
    private int visibleItems = 5;
    /**
     * Never added as a child. This view measures, lays out and draws it itself.
     */
    private final LinearLayout items;
    /**
     * Adapter index of the top row. It may be negative.
     */
    private int firstItem;
    private int itemHeight;
    /**
     * Pixels the rows are dragged from their snapped place, kept within half a row.
     */
    private int scrollingOffset;
    private float lastTouchY;
    private Drawable foreground;
    private final Paint linePaint = new Paint();
    private final List<WheelChangeListener> changeListeners = new ArrayList<WheelChangeListener>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        items = new LinearLayout(context);
        items.setOrientation(LinearLayout.VERTICAL);
        linePaint.setColor(0xFFCCCCCC);
    }

    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        // Resets to the first item without telling the change listeners.
        currentItem = 0;
        rebuildItems();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        rebuildItems();
    }

    public void setWheelBackground(int resource) {
        setBackgroundResource(resource);
    }

    /** The drawable of the centre band. */
    public void setWheelForeground(int resource) {
        foreground = getResources().getDrawable(resource);
        invalidate();
    }

    public void addChangeListener(WheelChangeListener listener) {
        changeListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** An index outside the adapter leaves the current item as it is. */
    public void setCurrentItem(int index) {
        if (adapter == null || index < 0 || index >= adapter.getItemsCount() || index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        rebuildItems();
        for (WheelChangeListener listener : changeListeners) {
            listener.onValueChanged(this, old, currentItem);
        }
    }

    /** The row views now built, from the item {@link #getFristItemIndex()} on. */
    public LinearLayout getItems() {
        return items;
    }

    public int getFristItemIndex() {
        return firstItem;
    }

    private void rebuildItems() {
        items.removeAllViews();
        if (adapter != null) {
            // One row more on each side, for the rows that come in while dragging.
            firstItem = currentItem - visibleItems / 2 - 1;
            for (int i = firstItem; i < firstItem + visibleItems + 2; i++) {
                items.addView(adapter.getItem(i, items), new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        items.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // Every row is taken to be as tall as the first.
        itemHeight = items.getChildCount() > 0 ? items.getChildAt(0).getMeasuredHeight() : 0;
        // Asks for visibleItems rows, for example 5 rows of 40 px give 200, unless the spec limits
        // it.
        setMeasuredDimension(width, resolveSize(itemHeight * visibleItems, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        items.layout(0, 0, right - left, items.getMeasuredHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int center = getHeight() / 2;
        canvas.save();
        // Brings the current row's centre to the view's centre, shifted by the drag.
        canvas.translate(0, center - itemHeight / 2 - (currentItem - firstItem) * itemHeight + scrollingOffset);
        items.draw(canvas);
        canvas.restore();
        if (foreground != null) {
            foreground.setBounds(0, center - itemHeight / 2, getWidth(), center + itemHeight / 2);
            foreground.draw(canvas);
        } else {
            canvas.drawLine(0, center - itemHeight / 2, getWidth(), center - itemHeight / 2, linePaint);
            canvas.drawLine(0, center + itemHeight / 2, getWidth(), center + itemHeight / 2, linePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || adapter == null) {
            return false;
        }
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            lastTouchY = event.getY();
            if (getParent() != null) {
                // Keeps a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            break;
        case MotionEvent.ACTION_MOVE:
            scroll((int) (event.getY() - lastTouchY));
            // Only the whole pixels passed to scroll are consumed, so the fraction carries over to
            // the next move.
            lastTouchY += (int) (event.getY() - lastTouchY);
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // On release the current row snaps back into the band.
            scrollingOffset = 0;
            invalidate();
            break;
        }
        return true;
    }

    /** Moves the rows by delta pixels; each row height passed changes the current item by one. */
    void scroll(int delta) {
        if (itemHeight == 0) {
            return;
        }
        scrollingOffset += delta;
        // For example, with itemHeight 40 and offset 25, one row is passed. The index drops by one
        // and the offset becomes 25 - 40 = -15.
        int passed = Math.round((float) scrollingOffset / itemHeight);
        int index = Math.max(0, Math.min(adapter.getItemsCount() - 1, currentItem - passed));
        scrollingOffset -= (currentItem - index) * itemHeight;
        // At the first and last item the rows go no further than half a row.
        scrollingOffset = Math.max(-itemHeight / 2, Math.min(itemHeight / 2, scrollingOffset));
        // Rebuilds the rows and tells the listeners only when the index changed.
        setCurrentItem(index);
        invalidate();
    }
}
