/*
 * Carries a list of Student entries beside code and desc; it has no default.
 */
package com.talrorel.entity.respose;

import com.talrorel.entity.Student;
import java.util.List;

/**
 * 一个班级的学生
 */
public class ResponseStuList extends BaseResponse {
	private List<Student> students;

	public List<Student> getStudents() {
		return students;
	}
}
