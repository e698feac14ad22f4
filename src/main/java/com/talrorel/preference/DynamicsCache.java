/*
 * Keeps friend and school-grade dynamics for each cache key as Gson JSON in the shared preferences
 * file. getDynamics parses the stored text. mergeDynamics puts newly fetched items in front of the
 * cached ones, trims the list to 50, and writes the result back.
 */
package com.talrorel.preference;

import android.content.Context;

import com.google.gson.Gson;
import com.talrorel.entity.respose.ResponseDisDynamicsList;
import com.talrorel.utils.StringUtils;

/**
 * desc: 缓存好友、年级动态
 * 
 * 
 */
public class DynamicsCache {

	private SharedPrefsHelper prefs;

	public DynamicsCache(Context context) {
		prefs = SharedPrefsHelper.getInstance(context);
	}

	public String getString(String key) {
		return prefs.getString(key);
	}

	public void putString(String key, String value) {
		prefs.putString(key, value);
	}

	/**
	 * desc: 读取缓存的动态
	 * 
	 * @param key
	 * @return
	 */
	public ResponseDisDynamicsList getDynamics(String key) {
		// A missing key reads as "" from SharedPrefsHelper, so an empty ResponseDisDynamicsList is
		// returned instead of null.
		String json = getString(key);
		ResponseDisDynamicsList dynamics = new ResponseDisDynamicsList();
		if (!StringUtils.isBlank(json)) {
			Gson gson = new Gson();
			dynamics = gson.fromJson(json, ResponseDisDynamicsList.class);
		}
		return dynamics;
	}

	/**
	 * desc:合并动态
	 * 
	 * @param key
	 * @param dynamics
	 * @param type
	 * @return
	 */
	public ResponseDisDynamicsList mergeDynamics(String key,
			ResponseDisDynamicsList dynamics, int type) {
		ResponseDisDynamicsList origins = getDynamics(key);
		// 保存url
		if (!StringUtils.isBlank(dynamics.getAttachmentDownloadBaseUrl())) {
			origins.setAttachmentDownloadBaseUrl(dynamics
					.getAttachmentDownloadBaseUrl());
		}
		// Type 1 merges the friend list; every other value merges the school-grade list. New items
		// are inserted at index 0, ahead of the cached ones.
		if (type == 1) {
			origins.getFriendDynamics().addAll(0, dynamics.getFriendDynamics());

			// Example: 40 cached items plus 20 new ones give 60; the 20 new items and the first 30
			// cached ones are kept.
			if (origins.getFriendDynamics().size() > 50) {
				origins.setFriendDynamics(origins.getFriendDynamics().subList(
						0, 50));// 最大的论帖大小:50
			}
			// 保存缓存
			if (origins.getFriendDynamics().size() > 0) {
				Gson gson = new Gson();
				putString(key, gson.toJson(origins));
			}
		} else {
			origins.getSchoolGradeDynamics().addAll(0,
					dynamics.getSchoolGradeDynamics());

			if (origins.getSchoolGradeDynamics().size() > 50) {
				origins.setSchoolGradeDynamics(origins.getSchoolGradeDynamics()
						.subList(0, 50));// 最大的论帖大小:50
			}
			// 保存缓存
			if (origins.getSchoolGradeDynamics().size() > 0) {
				Gson gson = new Gson();
				putString(key, gson.toJson(origins));
			}
		}
		return origins;
	}

}
