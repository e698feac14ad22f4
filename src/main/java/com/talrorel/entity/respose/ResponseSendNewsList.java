/*
 * Carries news items as Information objects in the field news; the list has no default.
 */
package com.talrorel.entity.respose;

import com.talrorel.entity.discovery.Information;

import java.util.List;

/**
 * Response of /news/newsItems.do.
 */
public class ResponseSendNewsList extends BaseResponse {
	private List<Information> news;

	public List<Information> getNews() {
		return news;
	}
}
