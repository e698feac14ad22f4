/*
 * Response that adds a school and a list of ClassObj entries to BaseResponse; the class declares
 * no setters, and both fields start null.
 */
package com.talrorel.entity.respose;

import com.talrorel.entity.ClassObj;
import com.talrorel.entity.School;

import java.io.Serializable;
import java.util.List;

/**
 * 添加成员
 * 
 */
public class ResponseCreateGroupChat extends BaseResponse implements
		Serializable {
	private School school;
	private List<ClassObj> classObj;

	public ResponseCreateGroupChat() {

	}

	@Override
	public String toString() {
		return "ResponseQueryClass [school=" + school + ", classObj="
				+ classObj + "]";
	}
}
