/*
 * Response holding one QuestionReply under the name answer, null until setAnswer stores it.
 */
package com.talrorel.entity.respose;

import com.talrorel.entity.QuestionReply;

import java.io.Serializable;

/**
 * 回答问题子类，返回的数据
 * 
 */
public class ResponseQuestionReply extends BaseResponse implements Serializable {
	private QuestionReply answer;

	public QuestionReply getAnswer() {
		return answer;
	}

	public void setAnswer(QuestionReply answer) {
		this.answer = answer;
	}
}
