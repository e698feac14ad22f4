/*
 * Runs the delayed second half of a cache clear: it clears the AQuery cache again, then hands a
 * message to the screen's handler to end the flow.
 */
package com.talrorel.activity.setting;

import android.os.Message;

class ClearCacheRunnable implements Runnable
{
	ClearCacheRunnable(SetActivity activity)
	{
		this.activity = activity;
	}

	final SetActivity activity;

	@Override
	public void run()
	{
		activity.androidQuery.clear();
		Message m = Message.obtain();
		m.what = 0;
		activity.handler.handleMessage(m);
	}
}
