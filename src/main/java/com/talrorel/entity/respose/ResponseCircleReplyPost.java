package com.talrorel.entity.respose;

import com.talrorel.entity.circle.CirclePostReply;

/**
 * Response of /circle/postReply.do: the new reply and the credits it earned.
 */
public class ResponseCircleReplyPost extends BaseResponse {
	private CirclePostReply postReply;
	/**
	 * Credits granted for the reply; 0 when none are reported.
	 */
	private int addPoint;

	public CirclePostReply getPostReply() {
		return postReply;
	}

	public int getAddPoint() {
		return addPoint;
	}
}
