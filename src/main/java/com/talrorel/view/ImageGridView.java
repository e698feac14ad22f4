/*
 * GridView that, unless set scrollable, measures itself at full content height so it can sit
 * inside a scrolling parent and show every row.
 */
package com.talrorel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 自定义gridview解决scrollview嵌套gridview冲突
 */
public class ImageGridView extends GridView {

	private boolean scrollaable = false;

	public ImageGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ImageGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ImageGridView(Context context) {
		super(context);
	}

	public void setScrollaable(boolean scrollaable) {
		this.scrollaable = scrollaable;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is the largest size that fits MeasureSpec's size bits, so AT_MOST
		// with it lets the grid take all the height its rows need.
		if (scrollaable)
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		else
			super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
