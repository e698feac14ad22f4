/*
 * Carries a call report: a source, a type, a target id and an int usefulCallTime. The string
 * constants are fixed values for callers to use; the class does not check that source or type
 * holds one of them.
 */
package com.talrorel.entity.help;

import java.io.Serializable;

public class PhoneCallReport implements Serializable {
	public final static String IM = "im";
	public final static String XY = "xy";
	public final static String HE = "he";//问答
	public final static String GROUP = "group";//圈子
	public final static String ACTIVE = "active";//活动
	public final static String EXPERT = "expert";//专家
	public final static String Lesson = "lesson";//课程


	private String source;
	private String type;
	private String targetId;
	private int usefulCallTime;


	/**
	 * Leaves the three strings null and usefulCallTime at 0.
	 */
	public PhoneCallReport() {
	}

	/**
	 * Arguments are stored as given, without checks, so null strings and negative times are kept.
	 */
	public PhoneCallReport(String source, String type, String targetId, int usefulCallTime) {
		this.source = source;
		this.type = type;
		this.targetId = targetId;
		this.usefulCallTime = usefulCallTime;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTargetId() {
		return targetId;
	}

	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}

	public int getUsefulCallTime() {
		return usefulCallTime;
	}

	public void setUsefulCallTime(int usefulCallTime) {
		this.usefulCallTime = usefulCallTime;
	}

	@Override
	public String toString() {
		return "PhoneCallReport{" +
				"source='" + source + '\'' +
				", type='" + type + '\'' +
				", targetId='" + targetId + '\'' +
				", usefulCallTime=" + usefulCallTime +
				'}';
	}
}
