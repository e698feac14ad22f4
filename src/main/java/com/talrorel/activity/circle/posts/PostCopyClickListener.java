/*
 * Copies the given text to the clipboard from a popup action. One analytics event is logged,
 * chosen by copyType: 0 and 1 each have an event, and other values log none. The popup closes
 * after a copy.
 */
package com.talrorel.activity.circle.posts;

import android.text.ClipboardManager;
import android.view.View;
import android.widget.PopupWindow;

import com.talrorel.utils.AnalyticsUtils;
import com.talrorel.utils.StringUtils;

class PostCopyClickListener implements View.OnClickListener {
	final PostDetailActivity activity;
	final int copyType;
	final String copyText;
	final PopupWindow popupWindow;
	PostCopyClickListener(PostDetailActivity activity, int copyType, String copyText, PopupWindow popupWindow) {
		this.activity = activity;
		this.copyType = copyType;
		this.copyText = copyText;
		this.popupWindow = popupWindow;
	}
	@Override
	public void onClick(View v) {
		if (copyType == 0)
			AnalyticsUtils.trackEvent(activity.activity,
					"content_textcopy");
		if (copyType == 1)
			AnalyticsUtils.trackEvent(activity.activity,
					"content_replycopy");
		ClipboardManager cmb = (ClipboardManager) activity.activity.
				getSystemService(android.content.Context.CLIPBOARD_SERVICE);
		// Blank text copies nothing, shows no message and leaves the popup open.
		if (!StringUtils.isBlank(copyText)) {
			cmb.setText(copyText);
			activity.showMessage("复制成功");
			popupWindow.dismiss();
		}
		
	}
}
