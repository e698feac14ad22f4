/*
 * Carries a list of Question entries beside code and desc; no default.
 */
package com.talrorel.entity.respose;

import com.talrorel.entity.Question;
import java.util.List;

/**
 * 答疑列表
 */
public class ResponseQuestionList extends BaseResponse {
	private List<Question> questions;

	public List<Question> getQuestions() {
		return questions;
	}
}
