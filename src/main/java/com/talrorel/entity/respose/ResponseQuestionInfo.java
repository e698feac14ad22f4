/*
 * Wraps a single Question beside code and desc; null when unset.
 */
package com.talrorel.entity.respose;

import com.talrorel.entity.Question;

/**
 * 疑问详情
 */
public class ResponseQuestionInfo extends BaseResponse {
	private Question question;

	public Question getQuestion() {
		return question;
	}
}
