/*
 * Receives the share platform's callbacks for a topic and reports the outcome to the user as a
 * toast.
 */
package com.talrorel.activity;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

/**
 * Tells the topic's reader how a share of the topic ended.
 */
class TopicShareListener implements PlatformActionListener {
	final CircleDetailActivity activity;

	TopicShareListener(CircleDetailActivity activity) {
		this.activity = activity;
	}

	/**
	 * Success and failure each show a short toast; a cancelled share shows nothing.
	 */
	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
		activity.showToast("分享成功");
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		activity.showToast("分享失败");
	}

	@Override
	public void onCancel(Platform platform, int action) {
	}
}
