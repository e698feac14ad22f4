package com.talrorel.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/** A ViewPager inside a scrolling list: a drag more sideways than up or down turns its pages rather than scrolling the list. */
public class MyViewPager extends ViewPager {
    private float downX;
    private float downY;

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // On every move, the parent may intercept only while the drag from the down point is
            // no more sideways than vertical. Example: dx 30 and dy 10 keep the touch in the
            // pager; equal distances let the parent take it.
            getParent().requestDisallowInterceptTouchEvent(Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY));
        }
        return super.dispatchTouchEvent(ev);
    }
}
