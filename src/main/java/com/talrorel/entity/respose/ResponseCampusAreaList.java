/*
 * Carries a list of Campus entries beside code and desc; the list has no default and may be null.
 */
package com.talrorel.entity.respose;

import com.talrorel.entity.discovery.Campus;

import java.util.List;

/**
 * Response of /expert/school.do.
 */
public class ResponseCampusAreaList extends BaseResponse {
	private List<Campus> schools;

	public List<Campus> getSchools() {
		return schools;
	}
}
