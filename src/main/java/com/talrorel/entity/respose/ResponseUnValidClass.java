/*
 * Response carrying a list of ClassObj entries and an int flag.
 */
package com.talrorel.entity.respose;

import com.talrorel.entity.ClassObj;

import java.io.Serializable;
import java.util.List;

/**
 * 状态：新班级
 * 用户新班级状态用到这个类，因此将flag设置为1
 * 
 */
public class ResponseUnValidClass extends BaseResponse implements Serializable {
	
	private List<ClassObj> classObj;
	/**
	 * Starts at 1 rather than the int default of 0, so a new instance already carries the non-zero
	 * code without calling setFlag; setFlag can still change it.
	 */
	private int flag = 1;//0：其它;1.教师没有验证;
	
	public List<ClassObj> getClassObj() {
		return classObj;
	}
	
	public int getFlag() {
		return flag;
	}
	
	public void setClassObj(List<ClassObj> classObj) {
		this.classObj = classObj;
	}
	
	public void setFlag(int flag) {
		this.flag = flag;
	}
	
	@Override
	public String toString() {
		return "ResponseUnValidClass [classObj=" + classObj + ", flag=" + flag
				+ "]";
	}
	
}
