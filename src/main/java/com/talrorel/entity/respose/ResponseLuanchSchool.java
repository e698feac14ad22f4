/*
 * Response that returns several related objects at once: a recommended teacher, a Question, a
 * school, a Status and a recommended school. Each field is independent, starts null and is set
 * through its own setter, so any combination may be present and callers must check each for null
 * before use.
 */
package com.talrorel.entity.respose;

import com.talrorel.entity.Question;
import com.talrorel.entity.School;
import com.talrorel.entity.Status;
import com.talrorel.entity.User;

import java.io.Serializable;

/**
 * 发起问题返回的信息
 * 
 */
public class ResponseLuanchSchool extends BaseResponse implements Serializable {

	private User recommendTeacher;

	private Question question;

	private School school;// 学校

	private Status schoolTopic;// 通知

	private School recommendSchool;// 推荐学校

	public Question getQuestion() {
		return question;
	}

	public School getRecommendSchool() {
		return recommendSchool;
	}

	public User getRecommendTeacher() {
		return recommendTeacher;
	}

	public School getSchool() {
		return school;
	}

	public Status getSchoolTopic() {
		return schoolTopic;
	}

	public void setQuestion(Question question) {
		this.question = question;
	}

	public void setRecommendSchool(School recommendSchool) {
		this.recommendSchool = recommendSchool;
	}

	public void setRecommendTeacher(User recommendTeacher) {
		this.recommendTeacher = recommendTeacher;
	}

	public void setSchool(School school) {
		this.school = school;
	}

	public void setSchoolTopic(Status schoolTopic) {
		this.schoolTopic = schoolTopic;
	}

	@Override
	public String toString() {
		// Prints only the five fields declared here, nesting each object's own toString; null
		// fields print as null.
		return "ResponseLuanchSchool [recommendTeacher=" + recommendTeacher
				+ ", question=" + question + ", school=" + school
				+ ", schoolTopic=" + schoolTopic + ", recommendSchool="
				+ recommendSchool + "]";
	}
	
	
}
