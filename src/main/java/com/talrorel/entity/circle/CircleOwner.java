/*
 * Carries a circle owner's id, names, avatar path, signature and remark through getters only;
 * every field starts as an empty string, so a missing value reads as "" rather than null.
 */
package com.talrorel.entity.circle;

import java.io.Serializable;

/**
 * An owner (teacher or expert) of a circle.
 */
public class CircleOwner implements Serializable {
	private String uId = "";
	private String name = "";
	private String nickName = "";
	private String imageUrl = "";
	private String signature = "";
	private String remark = "";

	public String getuId() {
		return uId;
	}

	public String getName() {
		return name;
	}

	public String getNickName() {
		return nickName;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getSignature() {
		return signature;
	}

	public String getRemark() {
		return remark;
	}
}
