/*
 * Sends one GET request to a prepared URL on its own thread, reading and discarding a 200 response
 * body; any failure is silently ignored.
 */
package com.pelrimex.common.util;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**********************************************************
 * <ul>
 * 用于发送Get请求到统计后台模块的线程
 * </ul>
 * 
 **********************************************************/
final class StatisticsRequestThread extends Thread {
	final String url;
	StatisticsRequestThread(String url) { this.url = url; }
	@Override
	public void run() {
		setName("请求统计数据线程");
		try {
			// This setting is static and applies to every HttpURLConnection in the process, not
			// only this one.
			HttpURLConnection.setFollowRedirects(true);  
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setReadTimeout(15 * 1000);
			conn.setConnectTimeout(5 * 1000);
			conn.setRequestMethod("GET");  
			if (conn.getResponseCode() == 200) {
				InputStream inputStream = conn.getInputStream();
				byte[] data = new byte[1024];
				// 读完响应内容，结果不做处理
				while (inputStream.read(data) != -1) {
				}
				inputStream.close();
				conn.disconnect();
			}
		} catch (Exception e) {
			// ignored, 数据上报失败了就不管了
		}
	}
}
