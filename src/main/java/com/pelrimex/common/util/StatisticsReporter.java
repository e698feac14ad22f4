/*
 * Turns a parameter map into a GET query string and hands the URL to a background
 * StatisticsRequestThread, returning without waiting for the result.
 */
package com.pelrimex.common.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

/**********************************************************
 * <ul>
 * 统计数据上报帮助类。
 * <p/>
 * 请注意使用该方法需要添加系统的授权：
 * 		<uses-permission android:name="android.permission.INTERNET"></uses-permission>
 * </ul>
 * 
 **********************************************************/
public class StatisticsReporter {
	private static String encoding = "UTF-8";
	private static final HashMap<String,String> cache = new HashMap<String,String>();
	
	/**
	 * 上报统计数据到后台服务中，所使用的请求是异步请求，不保证数据发送成功。<br/>
	 * 参数为空时不发送请求。
	 * <p/>
	 * 注意：必须有INTERNET权限去访问网络。
	 * @param srcUrl 上报的源目标地址
	 * @param params 上报的数据参数
	 */
	public static void reportStatistics(String srcUrl, HashMap<String,String> params) {
		if(params == null || params.isEmpty()) {
			return;
		}
		String url = srcUrl;
		StringBuilder urlString = new StringBuilder(url);
		// Joins with & when srcUrl already has a ? after its first character, otherwise starts the
		// query with ?.
		urlString.append(url.indexOf("?") > 0? "&": "?");
		for(String key: params.keySet()) {
			String value = params.get(key);
			if(value != null) {
				try {
					// Keys are appended as given, values are URL-encoded, null values are skipped
					// and a trailing & remains: "/s?v=1" with {a: "x y"} becomes "/s?v=1&a=x+y&".
					urlString.append(key).append("=").append(URLEncoder.encode(params.get(key),"utf-8")).append("&");
				} catch (UnsupportedEncodingException e) {
					urlString.append(key).append("=").append(URLEncoder.encode(params.get(key))).append("&");
				}
			}
		}
		
		url = urlString.toString();
		// 仅当参数不为空时，执行该方法
		new StatisticsRequestThread(url).start();
	}
	
}
