/*
 * Dismisses the PopupWindow carried in a message's obj. This happens only while the host activity
 * exists and is not finishing, and only if the popup is still showing.
 */
package com.talrorel.activity.circle.posts;

import android.os.Handler;
import android.os.Message;
import android.widget.PopupWindow;

class PopupDismissHandler extends Handler {
	
	private PopupWindow popupWindow;
	final PostListActivity activity;
	
	PopupDismissHandler(PostListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		popupWindow = (PopupWindow) msg.obj;
		if (activity.activity != null && !activity.activity.isFinishing()
				&& popupWindow != null && popupWindow.isShowing())
			popupWindow.dismiss();
		super.handleMessage(msg);
	}
}
