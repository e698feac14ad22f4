/*
 * Flow layout that places children left to right and wraps onto a new row when the row fills.
 * onMeasure measures each child unconstrained, computes its bounds and stores them in childBounds
 * keyed by the child view; onLayout only applies those stored bounds, so a measure pass must come
 * before layout. The measured height is the bottom of the last child, or 0 with no children.
 */
package com.talrorel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Hashtable;

public class PredicateLayout extends LinearLayout {
	// 横向自动换行排布布局
	int childLeft, childRight, childTop, childBottom;

	Hashtable childBounds = new Hashtable();

	public PredicateLayout(Context context) {
		super(context);
	}

	public PredicateLayout(Context context, int width, int height) {
		super(context);
	}

	public PredicateLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private class ChildBounds {
		int left, top, right, bottom;
	}

	/**
	 * 重写onMeasure方法
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 获取到LinearLayout的宽度
		final int width = MeasureSpec.getSize(widthMeasureSpec);
		// 获取到childcount
		final int count = getChildCount();
		childLeft = 0;
		childRight = 0;

		childTop = 5;
		childBottom = 0;
		int lines = 0;
		int totalWidth = 0;
		// 上一个子控件的顶部位置
		int prevTop = 0;
		for (int i = 0; i < count; i++) {
			// 获取到当前的子控件
			final View child = getChildAt(i);
			// 将子控件设定成自由大小
			child.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
			// 获取到宽度 高度 后面进行判断要用
			int childw = child.getMeasuredWidth();
			int childh = child.getMeasuredHeight();
			totalWidth += childw;

			ChildBounds cb = new ChildBounds();

			// 根据本行前面的子控件计算左边位置
			childLeft = computeChildLeft(i - lines, i);

			childRight = childLeft + child.getMeasuredWidth();

			// Only child widths are summed, not gaps or padding. Example at width 300 with widths
			// 100, 120, 90 and height 40: the third brings the total to 310, so it wraps to left 0
			// and top 5 + 40 + 5 = 50.
			if (totalWidth >= width) {
				// 如果执行这里就证明已经溢出，换到下一行
				childLeft = 0;
				childRight = childLeft + child.getMeasuredWidth();
				// The new row starts below the previous child's top plus this child's height, not
				// the tallest child in the row.
				childTop = prevTop + childh + 5;
				lines = i;
				// 本行宽度从当前控件重新计算
				totalWidth = childw;
			}

			childBottom = childTop + child.getMeasuredHeight();
			prevTop = childTop;

			cb.left = childLeft;
			cb.top = childTop + 3;
			cb.right = childRight;
			cb.bottom = childBottom;

			childBounds.put(child, cb);
		}
		final int height = childBottom;// 整个界面的总高度
		// setMeasuredDimension设置整个布局的 大小
		setMeasuredDimension(width, height);
	}

	@Override
	protected LinearLayout.LayoutParams generateDefaultLayoutParams() {
		// Children added without parameters get 1x1 params; those sizes are not used, since
		// onMeasure measures every child unconstrained.
		return new LinearLayout.LayoutParams(1, 1);
	}

	/**
	 * 重写onLayout
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			ChildBounds cb;
			if ((cb = (ChildBounds) childBounds.get(child)) != null)
				child.layout(cb.left, cb.top, cb.right, cb.bottom);
		}
	}

	/**
	 * 该方法特点是自调用
	 * 
	 * @param j
	 *            当前控件在本行中的序号
	 * @param i
	 *            当前控件位置
	 * @return 当前控件的左边位置
	 */
	public int computeChildLeft(int j, int i) {

		if (j > 0)

		{

			// Left padding plus the widths of the j preceding children on the row, each followed
			// by an 8 px gap; e.g. the second child after a 100 px one sits at padding + 108.
			return computeChildLeft(j - 1, i - 1) + getChildAt(i - 1).getMeasuredWidth() + 8;

		} else

		{

			return getPaddingLeft();

		}
	}

}
