/*
 * A serializable record of a school class: string id, numeric school id, grade, index and
 * isActive, plus the class name and the head teacher's name and phone. Every field starts as "" or
 * 0 rather than null, and toString prints them all.
 */
package com.talrorel.entity;

import java.io.Serializable;

public class ClassObj implements Serializable {

	/**
	 * Fixed at 1, so serialized copies stay readable as long as the fields are unchanged.
	 */
	private static final long serialVersionUID = 1L;
	private String id = "";
	private int schoolId = 0;
	private int grade = 0;
	private int index = 0;
	/**
	 * An int flag that starts at 0; nothing here gives meaning to other values.
	 */
	private int isActive = 0;
	private String name = "";
	private String teacher = "";
	private String teacherPhone = "";
	public int getGrade() {
		return grade;
	}

	public String getId() {
		return id;
	}

	public int getIndex() {
		return index;
	}

	public int getIsActive() {
		return isActive;
	}

	public String getName() {
		return name;
	}

	public int getSchoolId() {
		return schoolId;
	}

	public String getTeacher() {
		return teacher;
	}

	public String getTeacherPhone() {
		return teacherPhone;
	}

	public void setGrade(int grade) {
		this.grade = grade;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setIsActive(int isActive) {
		this.isActive = isActive;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSchoolId(int schoolId) {
		this.schoolId = schoolId;
	}

	public void setTeacher(String teacher) {
		this.teacher = teacher;
	}

	public void setTeacherPhone(String teacherPhone) {
		this.teacherPhone = teacherPhone;
	}

	@Override
	public String toString() {
		return "ClassObj [id=" + id + ", schoolId=" + schoolId + ", grade="
				+ grade + ", index=" + index + ", isActive=" + isActive
				+ ", name=" + name + ", teacher=" + teacher + ", teacherPhone="
				+ teacherPhone + "]";
	}

}
