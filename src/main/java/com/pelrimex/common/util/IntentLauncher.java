package com.pelrimex.common.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 活动页面之间的跳转控制类
 *
 */
public class IntentLauncher {

	/**
	 * 跳转页面
	 * @param activity 启动页面的调用者activity
	 * @param classType 要跳转到的页面的类型
	 * @param finishActivity 是否应该结束掉原页面
	 * @param requestCode 需要接收返回值时，传递请求码
	 */
	public static void launch(Activity activity, Class<?> classType, boolean finishActivity, int... requestCode){
		Intent in = new Intent();
		in.setClass(activity, classType);
		// Only the first request code is used; any further values are ignored. With no code the
		// page starts normally and the caller may finish at once.
		if(requestCode == null || requestCode.length == 0){
			activity.startActivity(in);
			if(finishActivity)activity.finish();
		}else{
			// When a result is awaited, finishActivity is never applied, so the caller stays alive
			// to receive onActivityResult.
			activity.startActivityForResult(in, requestCode[0]);
		}
	}
	
	/**
	 * 跳转页面
	 * @param activity 启动页面的调用者activity
	 * @param classType 要跳转到的页面的类型
	 * @param finishActivity 是否应该结束掉原页面
	 * @param extras 启动页面时要传递的参数
	 * @param requestCode 需要接收返回值时，传递请求码
	 */
	public static void launchWithExtras(Activity activity, Class<?> classType, boolean finishActivity, Bundle extras, int... requestCode){
		Intent in = new Intent();
		in.setClass(activity, classType);
		// A null bundle starts the page with no extras.
		if(extras != null)in.putExtras(extras);
		// Same rule as launch: extra request codes are ignored, and finishing only happens without
		// a result.
		if(requestCode == null || requestCode.length == 0){
			activity.startActivity(in);
			if(finishActivity)activity.finish();
		}else{
			activity.startActivityForResult(in, requestCode[0]);
		}
	}
	
}
