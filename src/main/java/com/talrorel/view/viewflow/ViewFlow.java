package com.talrorel.view.viewflow;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

import com.talrorel.school.add.R;

/**
 * A horizontally paged row of the views of an Adapter, which can turn to the next view by itself
 * every time span. Its adapter may repeat its views many times over (to flow on without end): the
 * side buffer is the number of distinct views, and the indicator shows which of them is current.
 */
public class ViewFlow extends ViewPager {
    private Adapter adapter;
    /**
     * Number of distinct views. The indicator shows position % sideBuffer; at 0 or less it is
     * never updated.
     */
    private int sideBuffer;
    private long timeSpan = 3000;
    private CircleFlowIndicator indicator;
    private final Runnable flow = new Runnable() {
        @Override
        public void run() {
            // Stops at the last page and does not post again, so auto flow ends there.
            if (adapter != null && getCurrentItem() + 1 < adapter.getCount()) {
                setCurrentItem(getCurrentItem() + 1);
                postDelayed(this, timeSpan);
            }
        }
    };

    public ViewFlow(Context context) {
        this(context, null);
    }

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ViewFlow);
        sideBuffer = a.getInt(R.styleable.ViewFlow_sidebuffer, 1);
        a.recycle();
        // a listener of its own: as a listener, ViewFlow's onPageScrolled would override ViewPager's
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                ViewFlow.this.onPageSelected(position);
            }
        });
    }

    public void setmSideBuffer(int sideBuffer) {
        this.sideBuffer = sideBuffer;
    }

    public void setAdapter(final Adapter adapter) {
        this.adapter = adapter;
        // Each page view is made fresh from the adapter with no recycled view. It is added on
        // instantiate, removed on destroy, and serves as its own key object.
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return adapter.getCount();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = adapter.getView(position, null, container);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    public void setFlowIndicator(CircleFlowIndicator indicator) {
        this.indicator = indicator;
        // Shows the current page on the new indicator at once.
        onPageSelected(getCurrentItem());
    }

    public void setTimeSpan(long timeSpan) {
        this.timeSpan = timeSpan;
    }

    public void setSelection(int position) {
        setCurrentItem(position, false);
        // Updates the indicator even when the item stays the same.
        onPageSelected(getCurrentItem());
    }

    public void startAutoFlow() {
        // Removing first keeps a single pending flow however often this is called.
        removeCallbacks(flow);
        postDelayed(flow, timeSpan);
    }

    public void onPageSelected(int position) {
        if (indicator != null && sideBuffer > 0) {
            // For example, sideBuffer 3 and position 7 light circle 1 of 3.
            indicator.onSwitched(position % sideBuffer, sideBuffer);
        }
    }
}
