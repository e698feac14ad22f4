/*
 * Builds the custom HTTP headers that both request wrappers send: JSON content type, charset, app
 * version, the channel from UMENG_CHANNEL metadata when it is not blank, and an access token from
 * the current account. A new map is built on every call, so a token that changes after login shows
 * up in the next request.
 */
package com.talrorel.connector;

import com.talrorel.application.TalroRelApplication;
import com.talrorel.utils.AppInfoUtils;
import com.talrorel.utils.StringUtils;
import com.talrorel.utils.UIHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * http请求的封装类
 * 
 * 
 */
public class BaseRequest {
	
	/**
	 * 获取请求中的自定义头
	 * 
	 * @return Map<String, String> header
	 */
	protected Map<String, String> getHeaders() {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("content-type", "application/json");
		headers.put("charset", "UTF-8");
		headers.put("version", UIHelper.getAppVersionName(TalroRelApplication.getInstance()));
		if (!StringUtils.isBlank(String.valueOf(AppInfoUtils.getMetaData("UMENG_CHANNEL")))){
			headers.put("channel", String.valueOf(AppInfoUtils.getMetaData("UMENG_CHANNEL")));//获取渠道号
		}
		// token is preferred; accessToken is sent only when token is blank, and no token header is
		// sent when both are blank.
		if (!StringUtils.isBlank(TalroRelApplication.AccountManager.getAccount().getToken())) {
			headers.put("accessToken", TalroRelApplication.AccountManager.getAccount().getToken());
		}else if(!StringUtils.isBlank(TalroRelApplication.AccountManager.getAccount().getAccessToken())){
		    headers.put("accessToken", TalroRelApplication.AccountManager.getAccount().getAccessToken());
		}
		return headers;
	}
}
