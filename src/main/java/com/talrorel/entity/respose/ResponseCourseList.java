package com.talrorel.entity.respose;

import com.talrorel.entity.Course;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Course-list response holding two separate course lists and an image server value.
 */
public class ResponseCourseList extends BaseResponse implements Serializable {
	/**
	 * Both lists start empty, so callers can iterate them without a null check unless a setter
	 * passes null.
	 */
	private List<Course> lbsLessonList = new ArrayList<Course>();
	private List<Course> list = new ArrayList<Course>();
	/**
	 * Starts as "" and stays so unless a value is set.
	 */
	private String imgServer = "";

	public List<Course> getLbsLessonList() {
		return lbsLessonList;
	}

	public void setLbsLessonList(List<Course> lbsLessonList) {
		this.lbsLessonList = lbsLessonList;
	}

	public String getImgServer() {
		return imgServer;
	}

	public void setImgServer(String imgServer) {
		this.imgServer = imgServer;
	}

	public List<Course> getList() {
		return list;
	}

	public void setList(List<Course> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		return "ResponseCourseList{lbsLessonList=" + lbsLessonList
				+ ", list=" + list + ", imgServer='" + imgServer + "'}";
	}

}
