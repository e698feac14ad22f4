/*
 * Swiping is off by default: both touch handlers return false while pagingEnabled is false, so the
 * pager neither consumes nor intercepts touches, and child views still receive them.
 */
package com.talrorel.activity.circle;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 自定义ViewPager，屏蔽滑动事件
 *
 */
public class SummaryViewPager extends ViewPager {

	private boolean pagingEnabled = false;
	private Context context;

	public SummaryViewPager(Context context) {
		super(context);
		this.context = context;
	}

	public SummaryViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (pagingEnabled) {
			return super.onTouchEvent(event);
		}
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (pagingEnabled) {
			return super.onInterceptTouchEvent(event);
		}
		return false;
	}

	/**
	 * Passing true hands touches back to ViewPager's normal handling; pages can still be changed
	 * in code either way.
	 */
	public void setPagingEnabled(boolean enabled) {
		this.pagingEnabled = enabled;
	}

}
