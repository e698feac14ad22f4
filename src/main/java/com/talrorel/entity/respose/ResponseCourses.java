/*
 * Carries the course list offered for booking; with no default, the list may be null.
 */
package com.talrorel.entity.respose;

import com.talrorel.entity.Courses;

import java.util.List;

/**
 * Response of /appointment/courses.do.
 */
public class ResponseCourses extends BaseResponse {
	private List<Courses> courses;

	public List<Courses> getCourses() {
		return courses;
	}
}
