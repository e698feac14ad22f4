/*
 * Carries one circle post with its attachment list, a separate attachementId string and the base
 * URL for downloads; none of the fields has a default. The list and id are spelled attachement
 * while the base URL is spelled attachment, which matters wherever names are matched to data keys.
 */
package com.talrorel.entity.respose;

import com.talrorel.entity.circle.CirclePost;
import com.talrorel.entity.circle.Entity_PostDetailResources;

import java.util.List;

/**
 * Response of /circle/postDetail.do: the post, its attachments and where to download them.
 */
public class ResponseGetPostDetail extends BaseResponse {
	private CirclePost circlePost;
	private List<Entity_PostDetailResources> attachement;
	private String attachementId;
	private String attachmentDownloadBaseUrl;

	public CirclePost getCirclePost() {
		return circlePost;
	}

	public List<Entity_PostDetailResources> getAttachement() {
		return attachement;
	}

	public String getAttachementId() {
		return attachementId;
	}

	public String getAttachmentDownloadBaseUrl() {
		return attachmentDownloadBaseUrl;
	}
}
