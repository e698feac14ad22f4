/*
 * Shows a short toast for a message, doing nothing when StringUtils.isBlank reports the message
 * blank.
 */
package com.talrorel.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast提示框工具类
 */
public class ToastUtils {

	/**
	 * 显示Toast消息，消息为空时不显示
	 */
	public static void showToast(Context context ,String msg) {
		if (StringUtils.isBlank(msg)) return;
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
