/*
 * Carries the collected news items as Information objects; the list has no default and may be
 * null.
 */
package com.talrorel.entity.respose;

import com.talrorel.entity.discovery.Information;

import java.util.List;

/**
 * Response of /news/collectNews.do.
 */
public class ResponseCollectNewsList extends BaseResponse {
	private List<Information> newsList;

	public List<Information> getNewsList() {
		return newsList;
	}
}
