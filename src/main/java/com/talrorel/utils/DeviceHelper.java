/*
 * Resolves a lasting device identifier through a chain of fallbacks, and offers two static checks
 * on the running task and on launcher apps. getDeviceId tries the telephony id, then the
 * ro.serialno system property, then the id saved in shared preferences, then the first line of a
 * file under the app storage path, and last a random UUID. A usable id from preferences or the
 * file, or a new UUID, is written back to that file, and every result is saved to preferences.
 * getInstance keeps the context from its first call.
 */
package com.talrorel.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.talrorel.preference.SharedPrefsHelper;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceHelper {
	
	static DeviceHelper instance;
	
	private TelephonyManager telephonyManager;
	private Context context;
	private Map<String, Object> cache;

	private DeviceHelper(Context context) {
		this.telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		this.context = context;
	    this.cache = new HashMap<String, Object>();
	}

	public static DeviceHelper getInstance(Context ctx){
    	if(instance == null){
    		instance = new DeviceHelper(ctx);
    	}
    	return instance;
    }
	
	public String getDeviceId() {
		String deviceId = telephonyManager.getDeviceId();
		// the telephony id is not checked against "unknown"
		boolean invalid = deviceId == null || deviceId.length() == 0 || deviceId.startsWith("000000000000") || deviceId.equals("0");
		// Build.VERSION.SDK holds the API level as a string, and the reflective read of
		// SystemProperties runs only from level 9 up. If that read throws, deviceId keeps its old
		// value, and checkDevice then judges it.
		if (invalid && Integer.parseInt(Build.VERSION.SDK) >= 9) {
			try {
				Class<?> c = Class.forName("android.os.SystemProperties");
				Method get = c.getMethod("get", String.class, String.class);
				deviceId = (String) (get.invoke(c, "ro.serialno", "unknown"));
			} catch (Exception ignored) {
			}
			invalid = checkDevice(deviceId);
		}

		if (invalid) {
			// Preferences hold the id returned by the last call, so a device without a telephony
			// id gets the same value on later calls.
			deviceId = SharedPrefsHelper.getInstance(context).getString("device_id");
			if(deviceId == null || deviceId.equals("")){
				FileInputStream fIn = null;
				BufferedReader bin;
				try {
					fIn = new FileInputStream(AppInfoUtils.getStoragePath() + "/talrorel");
					bin = new BufferedReader(new InputStreamReader(fIn));
					// Only the first line is used. For an empty file readLine returns null, trim
					// throws, and deviceId becomes null.
					deviceId = bin.readLine().trim();
				} catch (Exception e) {
					e.printStackTrace();
					deviceId = null;
				}finally{
					if(fIn != null){
						try {
							fIn.close();
						} catch (Exception ignored) {
						}
					}
				}
			}
			
			// This check also catches a stored or read value that is itself a placeholder, such as
			// "unknown".
			invalid = checkDevice(deviceId);
			if(!invalid){
				FileWriter rd = null;
				String value = null;
				try {
					value = deviceId;
					rd = new FileWriter(AppInfoUtils.getStoragePath() + "/talrorel");
					rd.write(value, 0, value.length());
					rd.flush();
				} catch (Exception ignored) {
				}
			}
		}
				
		// Reached when every source has failed. The UUID saved in the file is read back by later
		// calls only if preferences are empty.
		if (invalid) {
			deviceId = java.util.UUID.randomUUID().toString();
			
			FileWriter rd = null;
			String value = null;
			try {
				value = deviceId;
				rd = new FileWriter(AppInfoUtils.getStoragePath() + "/talrorel");
				rd.write(value, 0, value.length());
				rd.flush();
			} catch (Exception ignored) {
			}
		}
		SharedPrefsHelper.getInstance(context).putString("device_id", deviceId);
		return deviceId;
	}

	// true when the id is missing or a placeholder value
	private boolean checkDevice(String deviceId) {
		return (deviceId == null || deviceId.length() == 0 || deviceId.startsWith("000000000000") || deviceId.equals("0") || deviceId.equals("unknown"));
	}
	
	public static boolean isAppInForeground(Context context) {
    	ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    	List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
    	// getRunningTasks(1) asks for the single most recent task. An empty list counts as not in
    	// the foreground.
    	if (list.size() > 0) {
    		if (context.getPackageName().equals(list.get(0).topActivity.getPackageName())) return true;
    	}
    	return false;
    }
	
	public static boolean isLauncherPackage(Context context, String packageName){
		if(packageName == null || "".equals(packageName)) return false;
		PackageManager pm = context.getPackageManager();
		Intent launcherIntent = new Intent(Intent.ACTION_MAIN, null);
		launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		// This matches every activity with the MAIN action and LAUNCHER category, so any app with
		// a launcher entry counts.
		List<ResolveInfo> actis = pm.queryIntentActivities(launcherIntent, 0);
		for(int i=0; i<actis.size(); i++){
			if(actis.get(i).activityInfo.packageName.equals(packageName)) return true;
		}
		return false;
	}
}
