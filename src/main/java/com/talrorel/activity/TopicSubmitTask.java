package com.talrorel.activity;

import com.talrorel.entity.Topic;

/**
 * Starts a topic's submission off the main thread: with images chosen, their uploads come first
 * (what 1), else the topic is published at once (what 0). The handler does either on the main
 * thread.
 */
class TopicSubmitTask implements Runnable {
	final PublishActivity activity;
	final Topic topic;

	TopicSubmitTask(PublishActivity activity, Topic topic) {
		this.activity = activity;
		this.topic = topic;
	}

	@Override
	public void run() {
		// Only posts a message, so the work runs on the main thread. The topic field is not read
		// here.
		activity.handler.sendEmptyMessage(activity.imagePaths.isEmpty() ? 0 : 1);
	}
}
