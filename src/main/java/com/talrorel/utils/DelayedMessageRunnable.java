/*
 * Sleeps 100 ms on whichever thread runs it, then sends empty message 128 to the handler; if
 * interrupted, that message is not sent.
 */
package com.talrorel.utils;

import android.os.Handler;

final class DelayedMessageRunnable implements Runnable {
	final Handler handler;

	DelayedMessageRunnable(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(100L);
			handler.sendEmptyMessage(128);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
