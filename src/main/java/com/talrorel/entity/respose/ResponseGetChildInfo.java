/*
 * Response for one student's details plus counts about that student. The only constructor takes
 * the Student, so every instance starts with that reference, possibly null, while every int starts
 * at zero. Setters then fill the flags and counts independently of one another.
 */
package com.talrorel.entity.respose;

import com.talrorel.entity.Student;

import java.io.Serializable;

/**
 * 孩子详情
 * 
 */
public class ResponseGetChildInfo extends BaseResponse implements Serializable {
	private Student student;
	/**
	 * isFollow and canCalled are int flags with no range check; the setters store any value given.
	 */
	private int isFollow = 0;// 老师是否关注了该学生
	private int canCalled = 0;// 家长是否可以激活该学生
	private int shareCount = 0;// 分享的PM综述数量
	private int PMCount = 0;// 孩子参加的所有PM的数量
	private int unSignInPMCount = 0;// 未签到PM的数量

	public ResponseGetChildInfo(Student student) {
		this.student = student;
	}

	public int getCanCalled() {
		return canCalled;
	}

	public int getIsFollow() {
		return isFollow;
	}

	public int getPMCount() {
		return PMCount;
	}

	public int getShareCount() {
		return shareCount;
	}

	public Student getStudent() {
		return student;
	}

	public int getUnSignInPMCount() {
		return unSignInPMCount;
	}

	public void setCanCalled(int canCalled) {
		this.canCalled = canCalled;
	}

	public void setIsFollow(int isFollow) {
		this.isFollow = isFollow;
	}

	/**
	 * The parameter pMCount differs from the field PMCount only by case, so the bare assignment
	 * targets the field.
	 */
	public void setPMCount(int pMCount) {
		PMCount = pMCount;
	}

	public void setShareCount(int shareCount) {
		this.shareCount = shareCount;
	}

	public void setStudent(Student student) {
		this.student = student;
	}

	public void setUnSignInPMCount(int unSignInPMCount) {
		this.unSignInPMCount = unSignInPMCount;
	}

	@Override
	public String toString() {
		return "ResponseGetChildInfo [student=" + student + ", isFollow="
				+ isFollow + ", canCalled=" + canCalled + ", shareCount="
				+ shareCount + ", PMCount=" + PMCount + ", unSignInPMCount="
				+ unSignInPMCount + "]";
	}
}
