/*
 * Holds a news index reply's three lists of news columns, plus a type and an image domain. Each
 * list starts empty, so its getter returns null only after a setter was given null.
 */
package com.talrorel.entity.respose;

import com.talrorel.entity.discovery.Column;

import java.util.ArrayList;
import java.util.List;

/**
 * Response of /news/newsIndex.do and /news/immediateExperience.do: the news columns.
 */
public class ResponseInfoIndex extends BaseResponse {
	private int type;
	private String imageDomain;
	/**
	 * The getters hand out these lists themselves, so a caller that adds to a returned list
	 * changes this response.
	 */
	private List<Column> flwNewsColumns = new ArrayList<Column>();
	private List<Column> recommendNewsColumns = new ArrayList<Column>();
	private List<Column> noFlwRecommendNewsColumns = new ArrayList<Column>();

	public int getType() {
		return type;
	}

	public String getImageDomain() {
		return imageDomain;
	}

	public List<Column> getFlwNewsColumns() {
		return flwNewsColumns;
	}

	public void setFlwNewsColumns(List<Column> flwNewsColumns) {
		this.flwNewsColumns = flwNewsColumns;
	}

	public List<Column> getRecommendNewsColumns() {
		return recommendNewsColumns;
	}

	public List<Column> getNoFlwRecommendNewsColumns() {
		return noFlwRecommendNewsColumns;
	}

	public void setNoFlwRecommendNewsColumns(List<Column> noFlwRecommendNewsColumns) {
		this.noFlwRecommendNewsColumns = noFlwRecommendNewsColumns;
	}
}
