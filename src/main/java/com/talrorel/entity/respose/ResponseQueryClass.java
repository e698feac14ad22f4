/*
 * Response carrying a school and its list of ClassObj entries, both null until set.
 */
package com.talrorel.entity.respose;

import com.talrorel.entity.ClassObj;
import com.talrorel.entity.School;

import java.io.Serializable;
import java.util.List;

/**
 * 状态：已有班级
 * 
 */
public class ResponseQueryClass extends BaseResponse implements Serializable {
	private School school;
	private List<ClassObj> classObj;

	public List<ClassObj> getClassObj() {
		return classObj;
	}

	public School getSchool() {
		return school;
	}

	public void setClassObj(List<ClassObj> classObj) {
		this.classObj = classObj;
	}

	public void setSchool(School school) {
		this.school = school;
	}

	@Override
	public String toString() {
		// Unlike most responses here, it also prints code and desc, fields inherited from
		// BaseResponse, so those must stay visible to this subclass.
		return "ResponseQueryClass [school=" + school + ", classObj="
				+ classObj + ", code=" + code + ", desc=" + desc + "]";
	}

}
