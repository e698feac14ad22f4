/*
 * Stores and reads long values in a private SharedPreferences file that is opened lazily from
 * AppContext.context and cached in a static field. Until that context is set, getPreferences
 * returns null, so writes are dropped and reads return the caller's default, with the resulting
 * exception logged.
 */
package com.pelrimex.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelrimex.common.context.AppContext;

import java.io.File;

/***
 * 应用程序偏好设置帮助类，目前该方法仅保存在磁盘。<br/> 
 * 
 */
public class PreferencesHelper {
	/** 默认的偏好设置 */
	private static SharedPreferences preferences = null;
	private static String preferencesName = null; // 偏好设置的文件名称
	private static File cacheFile = null;
	private static SQLiteDatabase database = null;
	private static Object lock = new Object();

	/**
	 * 返回默认的系统偏好设置实例，AppContext.context为空时返回null
	 * 
	 * @return SharedPreferences
	 */
	private static SharedPreferences getPreferences() {
		if (preferences == null) {
			if (AppContext.context == null)
				return null;
			preferences = AppContext.context.getSharedPreferences(
					"PelrimexCommonPreferences",
					Context.MODE_PRIVATE);
		}
		return preferences;
	}
	
	/**
	 * 保存全局长整形设置
	 * @param propName 偏好设置项名称
	 * @param propValue 偏好设置项的值
	 */
	public static void putLong2(final String propName, final long propValue) {
		try {
			// commit writes synchronously on the calling thread; its boolean result is not
			// checked.
			getPreferences().edit().putLong(propName, propValue).commit();
		} catch (Exception e) {
			Log.e("PelrimexAndroidCommon","保存偏好设置时出错！",e);
		}
	}
	
	/**
	 * 获取全局长整形设置
	 * @param propName 偏好设置项名称
	 * @param defaultValue 默认的设置项的值
	 * @return 偏好设置项的值
	 */
	public static long getLong2(final String propName,final long defaultValue) {
		long value = defaultValue;
		try {
			// A missing key also yields defaultValue.
			value = getPreferences().getLong(propName, defaultValue);
		} catch (Exception e) {
			Log.e("PelrimexAndroidCommon","获取偏好设置时出错！",e);
		}
		return value;
	}
	
}
