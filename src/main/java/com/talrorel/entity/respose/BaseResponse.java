package com.talrorel.entity.respose;

import java.io.Serializable;

/**
 * The envelope every server response shares: {"code":"00000","desc":"..."} with the payload fields
 * beside them at the top level.
 */
public class BaseResponse implements Serializable {
	/**
	 * "00000" marks success; FindFramgent compares code with it before it reads the payload.
	 */
	protected String code;
	protected String desc;

	public String getCode() {
		return code;
	}

	public String getDesc() {
		return desc;
	}
}
