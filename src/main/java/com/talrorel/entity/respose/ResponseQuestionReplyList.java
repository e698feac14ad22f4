/*
 * Response carrying a list of QuestionReply entries.
 */
package com.talrorel.entity.respose;

import com.talrorel.entity.QuestionReply;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 问题列表，返回数据
 * 
 */
public class ResponseQuestionReplyList extends BaseResponse implements Serializable {
	/**
	 * Starts as an empty list, so reading it yields no null by default; setReplys can still
	 * replace it with null or a list shared by the caller.
	 */
	private List<QuestionReply> replys = new ArrayList<QuestionReply>();

	public List<QuestionReply> getReplys() {
		return replys;
	}

	public void setReplys(List<QuestionReply> replys) {
		this.replys = replys;
	}

	@Override
	public String toString() {
		return "ResponseQuestionReplyList [replys=" + replys + "]";
	}
}
