/*
 * Carries one page of News messages beside code and desc; the list has no default.
 */
package com.talrorel.entity.respose;

import com.talrorel.entity.News;

import java.util.List;

/**
 * Response of /message/paging.do.
 */
public class ResponseNewsList extends BaseResponse {
	private List<News> messages;

	public List<News> getMessages() {
		return messages;
	}
}
