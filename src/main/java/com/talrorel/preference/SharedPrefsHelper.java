/*
 * Wraps one private preferences file, "talrorel_sharedpreferences", behind a lazily created
 * singleton. Every put opens an editor and commits before returning.
 */
package com.talrorel.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * desc: sharedPreferences 的存取Helper
 * 
 * 
 */
public class SharedPrefsHelper {

	private static SharedPrefsHelper instance;
	private static SharedPreferences prefs;

	private SharedPrefsHelper(Context context) {
		prefs = context.getSharedPreferences(
				"talrorel_sharedpreferences",
				Context.MODE_PRIVATE);
	}

	/**
	 * Only the Context given to the first call opens the file; contexts passed in later calls are
	 * ignored.
	 */
	public static SharedPrefsHelper getInstance(Context context) {
		if (instance == null) {
			instance = new SharedPrefsHelper(context);
		}
		return instance;
	}

	public void putString(String key, String value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		// commit writes synchronously on the calling thread, and its boolean result is not
		// returned to callers.
		editor.commit();
	}

	public void putLong(String key, long value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong(key, value);
		editor.commit();
	}

	public void putInt(String key, int value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public void putBoolean(String key, boolean value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	/**
	 * A missing key reads as "", and getInt gives 0, so callers cannot tell an absent value from a
	 * stored empty string or zero.
	 */
	public String getString(String key) {
		if (prefs == null) {
			return "";
		}
		return prefs.getString(key, "");
	}

	public boolean getBoolean(String key, boolean defValue) {
		return prefs.getBoolean(key, defValue);
	}

	public int getInt(String key) {
		return prefs.getInt(key, 0);
	}

	public void remove(String key) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove(key);
		editor.commit();
	}

}
