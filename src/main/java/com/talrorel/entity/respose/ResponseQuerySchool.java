/*
 * Carries the School matches of a school query; the list has no default value.
 */
package com.talrorel.entity.respose;

import com.talrorel.entity.School;

import java.util.List;

/**
 * Response of /basic/school/query.do.
 */
public class ResponseQuerySchool extends BaseResponse {
	private List<School> school;

	public List<School> getSchool() {
		return school;
	}
}
