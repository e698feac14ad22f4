/*
 * Keeps one shared instance that reads the screen size in pixels and publishes scale factors and
 * density into AppContext for layout code. Scales compare the screen against a 480x800 reference,
 * swapped to 800x480 in landscape, and the scaleWidth, scaleHeight and scaleFont methods read them
 * back from AppContext. getInstance(Activity) must run first unless AppContext.context is already
 * set, since the WindowManager is cached statically from the first non-null activity.
 */
package com.pelrimex.common.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.pelrimex.common.context.AppContext;

/**********************************************************
 * <ul>
 * 屏幕适配器，不管手机什么类型，都需要对现有的界面进行适配
 * </ul>
 * 
 **********************************************************/
public final class ScreenAdapter {
	private static WindowManager windowManager = null;
	private static ScreenAdapter instance = null;
	private int width = 0;
	private int height = 0;
	
	private ScreenAdapter() {
	}
	
	private ScreenAdapter(Activity act) {
		initialize(act);
	}
	
	/**
	 * 获取唯一的ScreenAdapter对象，由于它是一个单例的类，所以这里不用生成多个对象
	 * @param act 调用适配器的页面（如果你需要在非页面元素使用该方法，你应该初始化类，参见ScreenAdapter.getInstance());
	 * @return ScreenAdapter对象
	 */
	public static ScreenAdapter getInstance(Activity act) {
		// Once created, the instance ignores later activities; only getInstance() re-reads the
		// metrics.
		if(instance == null) {
			instance = new ScreenAdapter(act);
		}
		return instance;
	}
	
	/**
	 * 获取唯一的ScreenAdapter对象，已有实例时重新读取屏幕参数，否则将使用AppContext.context进行屏幕适配。<br/> 
	 * 但如果应用程序中还没初始化，则始终都不能够提供屏幕适配器。
	 * @return ScreenAdapter对象
	 */
	public static ScreenAdapter getInstance() {
		if(instance != null) {
			// Re-reading picks up size changes, such as rotation, through the cached
			// WindowManager.
			instance.initialize(null);
		} else if(AppContext.context != null) {
			instance = new ScreenAdapter(AppContext.context);
		} else {
			Log.e("PelrimexAndroidCommon","屏幕适配器未能初始化，找不到可用的活动页面！您需要首先调用getInstance(Activity)方法！");
		}
		return instance;
	}
	
	private void initialize(Activity act) {
		DisplayMetrics dm = new DisplayMetrics();
		if(windowManager == null && act != null) {
			windowManager = (WindowManager)act.getSystemService(Context.WINDOW_SERVICE);
		}
		if(windowManager == null) {
			Log.e("PelrimexAndroidCommon","无法初始化屏幕适配器，无法获取系统的：WindowManager。请确认已经由getInstance(Activity act)方法初始化。");
			return;
		}
		// Width is 0 only before the first successful read, so the device details are logged once.
		final boolean firstInit = this.width == 0;
		windowManager.getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		height = dm.heightPixels;
		// Example: 1080x1920 in portrait gives widthScale 2.25 and heightScale 2.4; the same
		// screen in landscape, 1920x1080, gives widthScale 2.4 and heightScale 2.25.
		if(width < height) {
			AppContext.widthScale = (float) this.width / 480.0f;
			AppContext.heightScale = (float) this.height / 800.0f;
		} else {
			AppContext.widthScale = (float) this.width / 800.0f;
			AppContext.heightScale = (float) this.height / 480.0f;
		}
		AppContext.density = dm.density;
		if(firstInit) {
			Log.i("PelrimexAndroidCommon","Device density："+dm.density);
			Log.i("PelrimexAndroidCommon","Device width:"+dm.widthPixels);
			Log.i("PelrimexAndroidCommon","Device height:"+dm.heightPixels);
		}
	}
	
	/**
	 * 调整控件元素的宽度
	 * @param source 原生控件宽度值
	 * @return 要调整到的值
	 */
	public Number scaleWidth(Number source) {
		// 放缩因子无效时返回原值
		if(AppContext.widthScale < 0 || AppContext.heightScale < 0) {
			return source;
		}
		Number result = source.floatValue() * AppContext.widthScale;
		// A zero or negative product falls back to the unscaled source, so 0 and negative sizes
		// pass through unchanged.
		if(result.floatValue() > 0) {
			return result;
		} else {
			return source;
		}
	}
	
	/**
	 * 调整控件元素的宽度
	 * @param source 原生控件宽度值
	 * @return 要调整到的值
	 */
	public int scaleWidth(int source) {
		// The int result truncates toward zero: 33 at widthScale 2.25 is 74.25, returned as 74.
		return this.scaleWidth(Integer.valueOf(source)).intValue();
	}
	
	/**
	 * 调整控件元素的高度
	 * @param source 原生控件高度值
	 * @return 要调整到的值
	 */
	public Number scaleHeight(Number source) {
		// 放缩因子无效时返回原值
		if(AppContext.widthScale < 0 || AppContext.heightScale < 0) {
			return source;
		}
		Number result = source.floatValue() * AppContext.heightScale;
		if(result.floatValue() > 0) {
			return result;
		} else {
			return source;
		}
	}
	
	/**
	 * 调整控件元素的高度
	 * @param source 原生控件高度值
	 * @return 要调整到的值
	 */
	public int scaleHeight(int source) {
		return this.scaleHeight(Integer.valueOf(source)).intValue();
	}
	
	/**
	 * 调整控件字体大小，依据垂直放大因子和屏幕密度。
	 * @param source 原生字体大小
	 * @return 要调整到的值
	 */
	public Number scaleFont(Number source) {
		// 放缩因子无效时返回原值
		if(AppContext.widthScale <= 0 || AppContext.heightScale <= 0) {
			return source;
		}
		// Adds 8 units per unit of height scale above 1, divided by density: 14 at heightScale 2.4
		// and density 3 becomes 14 + 1.4 * 8 / 3, about 17.73. Unlike the size methods, a zero
		// factor here also returns the source.
		return source.floatValue() + (AppContext.heightScale - 1) * 8.0f / AppContext.density;
	}

	/**
	 * 返回设备的屏幕宽度
	 * @return 屏幕宽度
	 */
	public int getWidth() {
		return width;
	}

	/**
	 * 返回设备的屏幕高度
	 * @return 屏幕高度
	 */
	public int getHeight() {
		return height;
	}

}
