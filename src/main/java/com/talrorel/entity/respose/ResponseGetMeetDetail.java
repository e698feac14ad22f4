/*
 * Wraps a single PM beside code and desc; null when unset.
 */
package com.talrorel.entity.respose;

import com.talrorel.entity.PM;

/**
 * 家长会详情
 */
public class ResponseGetMeetDetail extends BaseResponse {
	private PM pm;

	public PM getPm() {
		return pm;
	}
}
