/*
 * Creates and positions PopupWindows. createPopup sets the size from PopStyle and makes the window
 * touchable, focusable and dismissed by outside touches; showPopup maps a PopGravity onto Gravity
 * flags for showAtLocation against the parent's window.
 */
package com.talrorel.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.talrorel.utils.UIHelper;

/**
 * 控制PopWindow的类
 * 
 */
public class PopupHelper {
	/* 基本样式枚举类型 */
	public enum PopStyle {
		// 填充父类型
		MATCH_PARENT,
		// 包裹父类型
		WRAP_CONTENT
	}

	/* Popup在显示时候的位置枚举类型 6种 */
	public enum PopGravity {
		// 右下角
		BOTTOM_RIGHT,
		// 靠下
		BOTTOM,
		// 靠左
		LEFT,
		// 中间
		CENTER,
		// 靠上
		TOP,
		// 靠上居中
		TOP_CENTER
	}

	/**
	 * 创建一个Popup，并且设置基本属性
	 * 
	 * @param context
	 *            一个Context
	 * @param popStyle
	 *            一个Popup样式 ，枚举类型
	 * @return PopupWindow对象
	 */
	public static PopupWindow createPopup(Context context, PopStyle popStyle) {
		// 创建出一个窗口
		PopupWindow popup = new PopupWindow(context);

		// 点击窗口外部时关闭
		popup.setTouchInterceptor(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Consuming ACTION_OUTSIDE after dismissing stops it going further; every other
				// event returns false and reaches the popup's content.
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					popup.dismiss();

					return true;
				}
				return false;
			}
		});

		// 选用填充父布局方式
		if (popStyle == PopStyle.MATCH_PARENT) {
			// 设置成填充父布局方式
			popup.setWidth(LayoutParams.MATCH_PARENT);
			popup.setHeight(LayoutParams.MATCH_PARENT);
		} else {
			// 选用包裹父布局方式
			popup.setWidth(LayoutParams.WRAP_CONTENT);
			popup.setHeight(LayoutParams.WRAP_CONTENT);
		}
		// 设定可触摸
		popup.setTouchable(true);
		// 设定有焦点
		popup.setFocusable(true);
		// 点击外面自动释放掉
		popup.setOutsideTouchable(true);
		// 设定背景图
		popup.setBackgroundDrawable(new BitmapDrawable());

		// No content view is set here, so the caller must supply one before showing the popup.
		return popup;
	}

	/**
	 * 显示一个popup
	 * 
	 * @param popup
	 *            准备显示的pop
	 * @param parent
	 *            当前父布局
	 * @param popGravity
	 *            输入重力属性的枚举类型
	 */
	public static void showPopup(PopupWindow popup, View parent, PopGravity popGravity) {

		// xOff为靠上居中时向下的偏移量 UIHelper.dpToPx 该方法将dp转换为px
		final int xOff = UIHelper.dpToPx(65.0F);
		// 对popup的重力位置进行判断
		if (popGravity == PopGravity.TOP_CENTER) {
			// 靠上居中显示，并向下偏移xOff
			popup.showAtLocation(parent, Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, xOff);
		} else if (popGravity == PopGravity.CENTER) {
			// Only TOP_CENTER uses xOff, as a downward y offset; the other gravities sit flush.
			// LEFT, and a null gravity, match no branch, so nothing is shown for them.
			popup.showAtLocation(parent, Gravity.CENTER, 0, 0);
		} else if (popGravity == PopGravity.TOP) {
			popup.showAtLocation(parent, Gravity.TOP, 0, 0);
		} else if (popGravity == PopGravity.BOTTOM_RIGHT) {
			popup.showAtLocation(parent, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
		} else if (popGravity == PopGravity.BOTTOM) {
			popup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		}
	}
}
