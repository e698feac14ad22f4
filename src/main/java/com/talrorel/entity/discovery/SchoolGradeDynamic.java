/*
 * The newest dynamic of one school grade, read through getters only: its head text, last dynamic,
 * school name, unread count and time. The strings default to empty and the numbers to 0.
 */
package com.talrorel.entity.discovery;

import java.io.Serializable;

/**
 * The latest dynamic of one school grade, with its unread count.
 */
public class SchoolGradeDynamic implements Serializable {
	private int schoolGrade;
	private String head = "";
	private String lastDynamic = "";
	private String schoolName = "";
	private int notReadCount;
	private long time;

	public int getSchoolGrade() {
		return schoolGrade;
	}

	public String getHead() {
		return head;
	}

	public String getLastDynamic() {
		return lastDynamic;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public int getNotReadCount() {
		return notReadCount;
	}

	public long getTime() {
		return time;
	}
}
