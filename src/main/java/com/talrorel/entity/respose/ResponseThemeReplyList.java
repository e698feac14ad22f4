/*
 * Response carrying a list of ThemeReply entries as replies; the list starts null and setReplies
 * replaces it whole.
 */
package com.talrorel.entity.respose;

import com.talrorel.entity.ThemeReply;

import java.io.Serializable;
import java.util.List;

/**
 * 帖子回答列表，返回的数据
 * 
 */
public class ResponseThemeReplyList extends BaseResponse implements Serializable {
	private List<ThemeReply> replies;

	public List<ThemeReply> getReplies() {
		return replies;
	}

	public void setReplies(List<ThemeReply> replies) {
		this.replies = replies;
	}
}
