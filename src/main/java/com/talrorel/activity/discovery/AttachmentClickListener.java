/*
 * Opens a post attachment in the browser when one of the row's attachment buttons is tapped, using
 * the button's tag as the index into the list DynamicsAdapter built for that row.
 */
package com.talrorel.activity.discovery;

import android.view.View;
import android.view.View.OnClickListener;

import com.talrorel.activity.common.BaseActivity;
import com.talrorel.api.PostApi;
import com.talrorel.entity.DiscoveryDynamics;
import com.talrorel.entity.circle.Entity_PostDetailResources;
import com.talrorel.utils.AnalyticsUtils;
import com.talrorel.utils.UIHelper;

import java.util.ArrayList;

class AttachmentClickListener implements OnClickListener {

	final DynamicsAdapter adapter;
	final ArrayList attachments;
	final DiscoveryDynamics dynamics;

	AttachmentClickListener(DynamicsAdapter adapter, ArrayList attachments,
			DiscoveryDynamics dynamics) {
		this.adapter = adapter;
		this.attachments = attachments;
		this.dynamics = dynamics;
	}

	@Override
	public void onClick(View v) {
		// The tag is the index set by bindAttachments; any exception here, such as an unset
		// adapter response or a bad index, lands in the catch and shows the error message.
		try {
			String filePath = adapter.response.getAttachmentDownloadBaseUrl()
					+ ((Entity_PostDetailResources) attachments.get((Integer) v
							.getTag())).getDownLoadName();
			AnalyticsUtils.trackEvent(adapter.context, "content_attachment");
			UIHelper.openUrlInBrowser(adapter.context, filePath);
			PostApi.loadAttachmentDetail(adapter.context, null,
					dynamics.getAttachementId());
		} catch (Exception ex) {
			((BaseActivity) adapter.context).showMessage("附件错误");
		}
	}
}
