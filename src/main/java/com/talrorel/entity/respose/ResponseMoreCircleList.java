/*
 * Carries two circle lists for the more-circles page, the general list and the hot teacher
 * circles; neither has a default, so either may be null.
 */
package com.talrorel.entity.respose;

import com.talrorel.entity.circle.Circle;

import java.util.List;

/**
 * Response of /circle/moreCircleList.do.
 */
public class ResponseMoreCircleList extends BaseResponse {
	private List<Circle> moreCircleList;
	private List<Circle> hotTeacherCircleList;

	public List<Circle> getMoreCircleList() {
		return moreCircleList;
	}

	public List<Circle> getHotTeacherCircleList() {
		return hotTeacherCircleList;
	}
}
