/*
 * Keeps one shared AppManager that tracks open activities and starts screens with paired
 * transition animations. Launch helpers call startActivity or startActivityForResult, then
 * overridePendingTransition at once, defaulting to activity_in and activity_out;
 * startActivityForResultWithAnim uses iphone_ui_in and iphone_ui_out instead. Activities register
 * through addActivity and removeActivity, and exitApp uses that list to finish every screen before
 * ending the process.
 */
package com.talrorel.application;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.talrorel.config.AppKeys;
import com.talrorel.school.add.R;
import com.talrorel.utils.LogUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.util.LinkedList;

public class AppManager {
	private static AppManager instance = null;

	/**
	 * Holds activities in the order added; finishAll empties the list from the front.
	 */
	private LinkedList<Activity> activities = new LinkedList<Activity>();

	private AppManager() {

	}

	public static AppManager getInstance() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public void startActivity(Activity curActivity,
			Class<? extends Activity> targetActivityClass) {
		startActivityWithAnimClass(curActivity, targetActivityClass,
				R.anim.activity_in, R.anim.activity_out);
	}

	public void startActivityWithIntent(Activity curActivity, Intent intent) {
		startActivityWithAnim(curActivity, intent, R.anim.activity_in,
				R.anim.activity_out);
	}

	public void startActivityForResultWithAnim(Activity curActivity,
			Intent intent, int requestCode) {
		curActivity.startActivityForResult(intent, requestCode);
		curActivity.overridePendingTransition(R.anim.iphone_ui_in,
				R.anim.iphone_ui_out);
	}

	public void startActivityWithAnimClass(Activity curActivity,
			Class<? extends Activity> targetActivityClass, int animIn,
			int animOut) {
		Intent intent = new Intent(curActivity, targetActivityClass);
		startActivityWithAnim(curActivity, intent, animIn, animOut);
	}

	public void startActivityWithAnim(Activity curActivity, Intent intent,
			int animIn, int animOut) {
		curActivity.startActivity(intent);
		// The transition must be set right after starting, or the system uses its default
		// animation.
		curActivity.overridePendingTransition(animIn, animOut);
	}

	public void startActivityForResult(Activity curActivity,
			Class<? extends Activity> targetActivityClass, int requestCode) {
		Intent intent = new Intent(curActivity, targetActivityClass);
		startActivityForResultDefault(curActivity, intent, requestCode);
	}

	public void startActivityForResultDefault(Activity curActivity,
			Intent intent, int requestCode) {
		curActivity.startActivityForResult(intent, requestCode);
		curActivity.overridePendingTransition(R.anim.activity_in,
				R.anim.activity_out);
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		if (activities != null) {
			// An activity not in the list, including one already taken out by finishAll, is
			// ignored.
			if (activities.indexOf(activity) >= 0) {
				activities.remove(activity);
			}
		}
	}

	public void finishAll() {
		while (activities.size() != 0) {
			// poll removes each activity before finishing it, so the loop always shrinks the list
			// and a later removeActivity for that activity finds nothing.
			activities.poll().finish();
		}
	}

	public void exitApp(Activity activity) {
		NotificationManager manager = (NotificationManager) activity
				.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.cancelAll();
		// The file at this path is deleted, if present, before any activity is finished.
		File file = new File(AppKeys.secondaryKey);
		if (file.exists()) {
			file.delete();
		}
		finishAll();
		ActivityManager mAgr = (ActivityManager) activity
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Below API 8, restartPackage ends the package. Later versions call
		// killBackgroundProcesses through reflection, and any failure there is only logged.
		if (Build.VERSION.SDK_INT < 8) {
			mAgr.restartPackage(activity.getPackageName());
		} else {
			// 反射调用模块
			Method method = null;
			try {
				method = mAgr.getClass().getDeclaredMethod(
						"killBackgroundProcesses", String.class);
				method.setAccessible(true);// 设置使用私有的接口或方法等
				method.invoke(mAgr, activity.getPackageName());
			} catch (Exception e) {
				LogUtils.logException(e);
			}
		}
		// This runs whether or not the kill succeeded, so the process always ends here with status
		// 0.
		System.exit(0);
	}

}
