/*
 * Wraps one CircleIntro beside code and desc; it is null when unset.
 */
package com.talrorel.entity.respose;

import com.talrorel.entity.circle.CircleIntro;

/**
 * Response of /circle/circleDetail.do.
 */
public class ResponseCircleIntro extends BaseResponse {
	private CircleIntro circle;

	public CircleIntro getCircle() {
		return circle;
	}
}
