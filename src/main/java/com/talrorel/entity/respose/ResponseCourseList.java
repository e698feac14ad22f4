/*
 * Response wrapper holding two lists of Lessons and an image server string, on top of
 * BaseResponse's fields.
 */
package com.talrorel.entity.respose;

import com.talrorel.entity.Lessons;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ResponseCourseList extends BaseResponse implements Serializable {
	/**
	 * Both lists start empty and imgServer starts as "", so a freshly built response yields empty
	 * values instead of null until a setter replaces them.
	 */
	private List<Lessons> lbsLessonList = new ArrayList<Lessons>();
	private List<Lessons> list = new ArrayList<Lessons>();
	private String imgServer = "";

	public List<Lessons> getLbsLessonList() {
		return lbsLessonList;
	}

	public void setLbsLessonList(List<Lessons> lbsLessonList) {
		this.lbsLessonList = lbsLessonList;
	}

	public String getImgServer() {
		return imgServer;
	}

	public void setImgServer(String imgServer) {
		this.imgServer = imgServer;
	}

	public List<Lessons> getList() {
		return list;
	}

	public void setList(List<Lessons> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		return "ResponseCourseList{lbsLessonList=" + lbsLessonList
				+ ", list=" + list + ", imgServer='" + imgServer + "'}";
	}

}
