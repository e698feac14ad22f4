/*
 * Response carrying a list of Theme posts as subjects, null until setSubjects stores the caller's
 * list.
 */
package com.talrorel.entity.respose;

import com.talrorel.entity.Theme;

import java.io.Serializable;
import java.util.List;

public class ResponseGetSubjectList extends BaseResponse implements
		Serializable {
	private List<Theme> subjects;

	public List<Theme> getSubjects() {
		return subjects;
	}

	public void setSubjects(List<Theme> subjects) {
		this.subjects = subjects;
	}

}
