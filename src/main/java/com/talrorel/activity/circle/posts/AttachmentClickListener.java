/*
 * Opens an attachment in the browser when its view is tapped. The view's Integer tag indexes the
 * attachment list, and the entry's download name is appended to the post's base URL. After that,
 * an attachment-detail request is sent and its id is kept in shareRequestId.
 */
package com.talrorel.activity.circle.posts;

import android.view.View;

import com.talrorel.api.PostApi;
import com.talrorel.entity.circle.Entity_PostDetailResources;
import com.talrorel.utils.AnalyticsUtils;
import com.talrorel.utils.UIHelper;

import java.util.ArrayList;

class AttachmentClickListener implements View.OnClickListener {
	final PostDetailActivity activity;
	final ArrayList attachments;
	AttachmentClickListener(PostDetailActivity activity, ArrayList attachments) {
		this.activity = activity;
		this.attachments = attachments;
	}
	@Override
	public void onClick(View v) {
		try {
			String attUrl = activity.postDetail.getAttachmentDownloadBaseUrl()
					+ ((Entity_PostDetailResources) attachments
							.get(((Integer) v.getTag()).intValue()))
							.getDownLoadName();
			AnalyticsUtils.trackEvent(activity.activity,
					"content_attachment");
			UIHelper.openUrlInBrowser(activity.activity, attUrl);
			activity.shareRequestId = PostApi.loadAttachmentDetail(activity.activity,
					activity.getPageName(), activity.postDetail.getAttachementId());
		} catch (Exception e) {
			activity.showMessage("附件错误");
		}
	}
}
