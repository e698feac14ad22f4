/*
 * Carries post replies listed by author as CirclePostReply items; the list may be null.
 */
package com.talrorel.entity.respose;

import com.talrorel.entity.circle.CirclePostReply;

import java.util.List;

/**
 * Response of /circle/pageReplyByAuthor.do.
 */
public class ResponsePostReplyList extends BaseResponse {
	private List<CirclePostReply> replyPosts;

	public List<CirclePostReply> getReplyPosts() {
		return replyPosts;
	}
}
