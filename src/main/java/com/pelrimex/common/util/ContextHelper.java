/*
 * Resolves a resource ID by name through reflection on an app's generated R class, and records the
 * device's network availability in AppContext. getResourceId splits the name into a type and a
 * field, picks the matching nested class of R, then reads the matching constant's int value; every
 * failure is logged and yields -1. refreshNetworkState only writes AppContext.networkState and
 * returns nothing.
 */
package com.pelrimex.common.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.pelrimex.common.context.AppContext;
import com.pelrimex.common.context.Constants;

import java.lang.reflect.Field;

/**
 * 操作Context的帮助类，比如查找资源之类的
 * 
 */
public class ContextHelper {

	/**
	 * 查找当前资源ID的实际值<br/> 
	 * 不带资源类型时，按R.id中的资源查找。
	 * @param resourceName 资源ID的名称，一般格式为（edRealName）或（id.editText），可以带R的名称空间。
	 * @param nameOfR 对应的R类所在的包名，一般格式为com.pelrimex.common，方法会在其后追加".R"。
	 * @return 资源ID，如果找不到资源则返回-1。
	 */
	public static int getResourceId(String resourceName, String nameOfR) {
		int resourceId = -1;
		Class<?> rClass = null; 
		int dotIndex=-1; // 路径点索引
		String typeName = null; // R.field中的field
		String resourceNameString = null; // R.field中的filed值
		if(resourceName==null || resourceName.trim().length()==0){
			Log.w("PelrimexAndroidCommon","资源ID为空，无法查找资源！");
			return resourceId;
		}
		// The name is split at its last dot: "R.id.editText" gives field "editText" and type
		// "R.id", "id.editText" gives type "id", and "editText" gives no type. A dot at index 0 is
		// not treated as a separator, so ".x" is looked up whole.
		dotIndex = resourceName.lastIndexOf('.');
		resourceNameString = dotIndex > 0 ? resourceName.substring(dotIndex
				+ 1) : resourceName;
		typeName = dotIndex > 0 ? resourceName.substring(0, dotIndex)
				: null;
		// Drops the first dot-separated segment, so "R.id" becomes "id".
		if (typeName != null && typeName.indexOf('.') > 0) {
			typeName = typeName.substring(typeName.indexOf('.') + 1);
		}
		
		// 首先找到对应的R类，然后通过遍历该类的所有字段，来找到对应的资源属性。
		try {
			// nameOfR gets ".R" appended, so pass the package only, e.g. "com.pelrimex.common".
			rClass = Class.forName(nameOfR + ".R");
		} catch (ClassNotFoundException e1) {
			Log.e("PelrimexAndroidCommon","找不到资源类"+nameOfR+".R",e1);
			return resourceId; 
		}
		// Nested classes of R are matched by simple name, ignoring case; if none matches, rClass
		// remains R itself.
		if (typeName != null) {
			Class<?>[] allClass = rClass.getDeclaredClasses();
			for (int i = 0; i < allClass.length; i++) {
				if (allClass[i].getSimpleName().equalsIgnoreCase(typeName)) {
					rClass = allClass[i];
					break;
				}
			}
		} else {
			// Without a type, the lookup defaults to R.id.
			Class<?>[] allClass = rClass.getDeclaredClasses();
			for (int i = 0; i < allClass.length; i++) {
				if (allClass[i].getSimpleName().equalsIgnoreCase("id")) {
					rClass = allClass[i];
					break;
				}
			}
		}
		boolean found = false;
		if (rClass != null) {
			Field[] fields = rClass.getDeclaredFields();
			for (int i = 0; i < fields.length; i++) {
				if (fields[i].getModifiers() == 25 /* 25=public static final */
						&& fields[i].getName().equals(resourceNameString)) {
					found = true;
					try {
						// The fields are static, so the object passed to getInt is not used for
						// the read.
						resourceId = fields[i].getInt(rClass);
					} catch (Exception e) {
						resourceId = -1;
						Log.w("PelrimexAndroidCommon","无法获取资源的具体值："+fields[i].getName());
					}
					break;
				}
			}
			if (!found) {
				Log.w("PelrimexAndroidCommon","无法获取资源："+resourceName);
			}
		} else {
			Log.e("PelrimexAndroidCommon","没有找到包含了\""+resourceName+"\"的合适的资源类，请重新指定！");
		}
		
		return resourceId;
	}
	
	/**
	 * 检查当前的网络连接，并将网络状态保存到AppContext中。
	 * @param activity 发送请求的页面类
	 */
	public static void refreshNetworkState(Activity activity) {
		// ----指定当前网络状态
		ConnectivityManager connector = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when there is no active network, which counts as None,
		// as does a network that is not available.
		NetworkInfo info1 = connector.getActiveNetworkInfo();
		if (info1 != null && info1.isAvailable()) {
			AppContext.networkState = Constants.NetWork.Ok;
		} else {
			AppContext.networkState = Constants.NetWork.None;
		}
	}
	
}
