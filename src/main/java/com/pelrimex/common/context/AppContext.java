/*
 * Static fields hold shared app state: the current activity, screen scale factors, density and the
 * last known network state.
 */
package com.pelrimex.common.context;

import android.app.Activity;

/**
 * 应用程序的全局状态：当前页面、屏幕放缩因子与网络状态。
 */
public class AppContext {
	/** 当前页面，由应用程序在启动时设置 */
	public static Activity context = null;
	/** 放缩因子，由ScreenAdapter计算；小于0表示尚未计算 */
	public static float widthScale = -1;
	public static float heightScale = -1;
	/**
	 * Starts at 1, not -1, so it has no not-yet-computed marker.
	 */
	public static float density = 1;
	/** 由ContextHelper.refreshNetworkState更新 */
	public static Constants.NetWork networkState = Constants.NetWork.None;
}
