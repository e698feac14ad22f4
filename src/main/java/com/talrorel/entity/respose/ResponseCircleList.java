/*
 * Carries one page of the user's circles together with banner pictures; hasMore is the paging
 * flag, and neither list has a default, so either may be null.
 */
package com.talrorel.entity.respose;

import com.talrorel.entity.FocusPic;
import com.talrorel.entity.circle.Circle;

import java.util.List;

/**
 * Response of /circle/myCircleList.do.
 */
public class ResponseCircleList extends BaseResponse {
	private List<Circle> myCircleList;
	private List<FocusPic> focusPicList;
	private boolean hasMore;
	private boolean circleAlerted;

	public List<Circle> getMyCircleList() {
		return myCircleList;
	}

	public List<FocusPic> getFocusPicList() {
		return focusPicList;
	}

	public boolean isHasMore() {
		return hasMore;
	}

	public boolean isCircleAlerted() {
		return circleAlerted;
	}
}
