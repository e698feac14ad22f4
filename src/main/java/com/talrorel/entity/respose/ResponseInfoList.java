/*
 * Carries one page of news as Information items; the list starts empty, so an unset field reads as
 * an empty list.
 */
package com.talrorel.entity.respose;

import com.talrorel.entity.discovery.Information;

import java.util.ArrayList;
import java.util.List;

/**
 * Response of /news/newList.do.
 */
public class ResponseInfoList extends BaseResponse {
	private List<Information> newsList = new ArrayList<Information>();

	public List<Information> getNewsList() {
		return newsList;
	}
}
