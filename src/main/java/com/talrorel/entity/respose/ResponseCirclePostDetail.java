package com.talrorel.entity.respose;

import com.talrorel.entity.circle.CirclePostDetail;

/**
 * Response of /circle/publishPost.do: the new post and the credits it earned.
 */
public class ResponseCirclePostDetail extends BaseResponse {
	private CirclePostDetail circlePost;
	/**
	 * Credits granted for the post; 0 when none are reported.
	 */
	private int addPoint;

	public CirclePostDetail getCirclePost() {
		return circlePost;
	}

	public int getAddPoint() {
		return addPoint;
	}
}
