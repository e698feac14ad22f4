/*
 * ScrollView with an elastic edge: when scrolled to the top or bottom, finger moves shift the
 * first child directly through layout, and on release the child animates back. originalRect holds
 * the child's bounds from before the first shift and is emptied again on restore, so its emptiness
 * is the moved flag. Once a child exists, handleTouchMove runs before the normal ScrollView
 * handling for every event.
 */
package com.talrorel.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

public class MyCustomerScrollView extends ScrollView {
	// 标记目标控件
	private View contentView;

	// 内容控件的初始位置,为空表示未移动
	private Rect originalRect = new Rect();

	// 上一次触摸的Y坐标
	private float lastY;

	// 刷新监听接口
	private RefreshListener refreshListener;

	public MyCustomerScrollView(Context context) {
		super(context);
	}

	public MyCustomerScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyCustomerScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 功能详细描述: scrollView的子View初始化后，获取这个View
	 */
	@Override
	protected void onFinishInflate() {
		if (getChildCount() > 0) {
			contentView = getChildAt(0);
		}
	}

	/**
	 * 功能简述:svScroll的触摸事件
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// 判断子view为空
		if (contentView == null) {
			return super.onTouchEvent(ev);
		}

		// 对不同Motion事件处理移动
		handleTouchMove(ev);

		return super.onTouchEvent(ev);
	}

	/**
	 * 功能详细描述:对不同的Motion事件进行操作
	 */
	private void handleTouchMove(MotionEvent ev) {

		int pitch = 0;
		switch (ev.getAction()) {
			case MotionEvent.ACTION_UP:
				// 判断是否移动过
				if (isContentMoved()) {
					// 内容控件回到初始默认位置
					restoreContent();
				}
				break;
			case MotionEvent.ACTION_DOWN:
				lastY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				float currentY = ev.getY();

				// Positive when the finger moves up; lastY is updated on each move, so pitch is
				// the step since the previous event.
				pitch = (int) (lastY - currentY);
				lastY = currentY;

				// 判断滚动到顶部或底部
				if (isAtScrollEdge()) {
					// Recorded only once per stretch, so restore returns to the bounds from before
					// the drag rather than an intermediate position.
					if (originalRect.isEmpty()) {
						originalRect.set(contentView.getLeft(), contentView.getTop(), contentView.getRight(), contentView.getBottom());
					}
					// 偏移是否在200以内
					if (contentView.getTop() - pitch < 200 && contentView.getTop() - pitch > -200) {
						contentView.layout(contentView.getLeft(), contentView.getTop() - pitch, contentView.getRight(), contentView.getBottom() - pitch);
					}

				}
				break;
			default:
				break;
		}
	}

	/**
	 * 功能简述: 判断主界面是否滚动到顶部或底部 <br>
	 * 功能详细描述:滚动到顶部或底部 为true
	 */
	private boolean isAtScrollEdge() {
		int childHeight = contentView.getMeasuredHeight();
		int scrollHeight = getHeight();
		// Negative when the child is shorter than this view; scrollY 0 then still counts as an
		// edge.
		int maxScrollY = childHeight - scrollHeight;

		int currentY = getScrollY();

		if (currentY == 0 || currentY == maxScrollY) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 功能简述:内容控件是否进行过移动
	 */
	private boolean isContentMoved() {
		if (originalRect.isEmpty()) {
			return false;
		}
		return true;

	}

	/**
	 * 功能简述: 内容控件恢复到初始位置
	 */
	private void restoreContent() {

		// The layout call below puts the child back at once, while this 200 ms animation draws it
		// offset from the displaced top toward the original top, so the return shows as a slide;
		// fillAfter keeps the final offset.
		TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, contentView.getTop(), originalRect.top);

		translateAnimation.setDuration(200);

		translateAnimation.setFillAfter(true);

		contentView.startAnimation(translateAnimation);
		contentView.layout(originalRect.left, originalRect.top, originalRect.right, originalRect.bottom);
		// Emptying marks the child as unmoved, so the next edge drag records fresh bounds.
		originalRect.setEmpty();

	}

	/**
	 * 功能简述: 刷新监听实现接口
	 */
	public interface RefreshListener {

	}

	/**
	 * Only stores the listener.
	 */
	public void setonRefreshListener(RefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}
}
