/*
 * ScrollView that shows the soft keyboard on a near-tap: during a touch, the first move event
 * still within 5 px of the down point on both axes calls UIHelper.toggleSoftInput2 with
 * SHOW_IMPLICIT. This handling runs before the normal ScrollView processing, and only once a child
 * has been inflated.
 */
package com.talrorel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ScrollView;

import com.talrorel.utils.UIHelper;

/**
 * 轻触时处理软键盘的scrollView
 */
public class MyScrollView extends ScrollView {

	private View contentView;

	private float downY;
	private float downX;
	private boolean toggled;
	
	/**
	 * Kept from the constructor for the keyboard call.
	 */
	private Context context;

	public MyScrollView(Context context) {
		super(context);
		this.context=context;
	}

	public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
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

	
	private void handleTouchMove(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			downX = event.getX();
			// Reset on each down so every new gesture can toggle again.
			toggled = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float currentDownY = downY;
			float currentDownX = downX;
			float finalDownY = event.getY();
			float finalDownX = event.getX();
			// Distances are measured from the down point, not from the previous move; the toggle
			// runs at most once per touch.
			int getDownY = (int) (currentDownY - finalDownY);
			int getDownX = (int) (currentDownX - finalDownX);
			int pitchY = Math.abs(getDownY);
			int pitchX = Math.abs(getDownX);
			// 移动不超过5像素时视为轻触
			if (!toggled && pitchX <= 5 && pitchY <= 5) {
				toggled = true;
				UIHelper.toggleSoftInput2(context, InputMethodManager.SHOW_IMPLICIT);
			}
			break;

		default:
			break;
		}

	}

}
