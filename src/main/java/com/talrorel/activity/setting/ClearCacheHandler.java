/*
 * Finishes the cache-clear flow on the settings screen: whatever message arrives, it hides the
 * loading indicator and shows a completion toast.
 */
package com.talrorel.activity.setting;

import android.os.Handler;
import android.os.Message;

import com.talrorel.utils.UIHelper;

class ClearCacheHandler extends Handler
	{
		ClearCacheHandler(SetActivity activity)
		{
			this.activity = activity;
		}

		final SetActivity activity;

		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			UIHelper.dismissLoading();
			activity.showMessage("缓存清理完成");
		}
	}
