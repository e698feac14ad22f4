/*
 * Response adding an int flag and a class id string to BaseResponse.
 */
package com.talrorel.entity.respose;

import java.io.Serializable;

/**
 * 状态：已有班级
 * 状态：新班级
 * 
 */
public class ResponseModifiAddClass extends BaseResponse implements Serializable {
	
	/**
	 * Defaults to 0, the value marked as success, so an instance whose flag is never set reads as
	 * successful.
	 */
	private int flag;//0:成功
	private String classObjId;
	
	public String getClassObjId() {
		return classObjId;
	}
	
	public int getFlag() {
		return flag;
	}
	
	public void setClassObjId(String classObjId) {
		this.classObjId = classObjId;
	}
	
	public void setFlag(int flag) {
		this.flag = flag;
	}
	
	@Override
	public String toString() {
		return "ResponseModifiAddClass [flag=" + flag + ", classObjId="
				+ classObjId + "]";
	}
	
}
