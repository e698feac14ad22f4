/*
 * Runs once the report dialog is confirmed. It logs an analytics event and sends the report for
 * the listener's targetId and reportDetail, with the reply going to ReportResponseCallback.
 */
package com.talrorel.activity.circle.posts;

import com.talrorel.api.PostApi;
import com.talrorel.utils.AnalyticsUtils;
import com.talrorel.utils.UIHelper;

class ReportConfirmCallback implements UIHelper.ConfirmCallback {
	final ReportClickListener clickListener;
	ReportConfirmCallback(ReportClickListener clickListener) {
		this.clickListener = clickListener;
	}
	@Override
	public void onConfirm() {
		AnalyticsUtils.trackEvent(clickListener.activity.activity,
				"content_more_report");
		PostApi.operatePostById(clickListener.activity.activity,
				clickListener.activity.getPageName(), clickListener.targetId,
				clickListener.reportDetail, new ReportResponseCallback(this));
	}
}
