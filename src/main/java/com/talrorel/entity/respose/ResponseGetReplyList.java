/*
 * Carries a list of ReplyMsg beside code and desc; no default, so it may be null.
 */
package com.talrorel.entity.respose;

import com.talrorel.entity.ReplyMsg;
import java.util.List;

/**
 * 动态的回复
 */
public class ResponseGetReplyList extends BaseResponse {
	private List<ReplyMsg> replyMsg;

	public List<ReplyMsg> getReplyMsg() {
		return replyMsg;
	}
}
