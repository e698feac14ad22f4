/*
 * An order of the current user, read through getters only. totalFee is kept as text rather than a
 * number, and overTimeFlg defaults to false.
 */
package com.talrorel.entity.help;

import java.io.Serializable;

/**
 * An order of the current user.
 */
public class MyOrder implements Serializable {
	private String targetTitle = "";
	private String name = "";
	private String phone = "";
	private int num;
	private String totalFee = "";
	private boolean overTimeFlg;

	public String getTargetTitle() {
		return targetTitle;
	}

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

	public int getNum() {
		return num;
	}

	public String getTotalFee() {
		return totalFee;
	}

	public boolean isOverTimeFlg() {
		return overTimeFlg;
	}
}
