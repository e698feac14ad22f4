/*
 * Opens files from the app's assets through AppContext.context and reads a stream into a single
 * UTF-8 string; both methods return null instead of throwing on failure.
 */
package com.pelrimex.common.util;

import android.util.Log;

import com.pelrimex.common.context.AppContext;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

/**********************************************************
 * <ul>
 * 流操作帮助类
 * </ul>
 * 
 **********************************************************/
public class StreamUtils {

	/**
	 * 读取Stream到字符串
	 * @param stream 输入
	 * @return 结果
	 */
	public static String readStreamToString(InputStream stream){
		BufferedReader reader = null;
		String line = null;
		StringBuffer text = new StringBuffer();
		try {
			reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
			line = reader.readLine();
			while (line != null) {
				// readLine strips line terminators and they are not re-added, so "a\nb" reads as
				// "ab".
				text.append(line);
				line = reader.readLine();
			}
		} catch (Exception e) {
			Log.e("PelrimexAndroidCommon","读取文件内容时出错！",e);
			return null;
		}
		return text.toString();
	}
	
	/**
	 * 打开assets资源，如果你需要读取资源内容，可以调用readStreamToString(InputStream stream)继续读取文件。
	 * @param name 文件名称
	 * @return 文件输入流
	 */
	public static InputStream openAsset(String name){
		InputStream stream = null;
		try {
			// Returns null when ObjectUtils.isEmpty reports either the name or the context as
			// empty, or when the asset cannot be opened.
			if (!ObjectUtils.isEmpty(name) && !ObjectUtils.isEmpty(AppContext.context)) {
				stream = AppContext.context.getResources().getAssets().open(name);
			}
		} catch (Exception e) {}
		return stream;
	}
}
