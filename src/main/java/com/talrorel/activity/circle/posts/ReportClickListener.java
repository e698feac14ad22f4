/*
 * Handles the report action from the popup. It logs an analytics event chosen by reportType; 2 and
 * 3 each have one. Then, if a post is loaded and authorId differs from the signed-in user's id, it
 * asks for confirmation before reporting.
 */
package com.talrorel.activity.circle.posts;

import android.view.View;
import android.widget.PopupWindow;

import com.talrorel.application.TalroRelApplication;
import com.talrorel.utils.AnalyticsUtils;
import com.talrorel.utils.UIHelper;

class ReportClickListener implements View.OnClickListener {
	final PostDetailActivity activity;
	final int reportType;
	final String authorId;
	final int targetId;
	final String reportDetail;
	final PopupWindow popupWindow;
	ReportClickListener(PostDetailActivity activity, int reportType, String authorId, int targetId, String reportDetail, PopupWindow popupWindow) {
		this.activity = activity;
		this.reportType = reportType;
		this.authorId = authorId;
		this.targetId = targetId;
		this.reportDetail = reportDetail;
		this.popupWindow = popupWindow;
	}
	@Override
	public void onClick(View v) {
		switch (reportType) {
			case 2 :
				AnalyticsUtils.trackEvent(activity.activity, "content_textreport");
				break;
			case 3 :
				AnalyticsUtils.trackEvent(activity.activity, "content_replyreport");
				break;
			default :
				break;
		}
		// With no post loaded, nothing more happens. authorId must not be null, because equals is
		// called on it.
		if (activity.post != null) {
			if (authorId.equals(TalroRelApplication.AccountManager.getSettings()
					.getUserId())) {
				activity.showMessage("不能举报自己发表的内容");
			} else {
				UIHelper.showTwoButtonDialog(activity.activity, "温馨提示", "你确定要举报吗？",
						"确定", "取消", new ReportConfirmCallback(this), null);
			}
		}
	}
}
