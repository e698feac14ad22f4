/*
 * Response describing a created order: its id, a notify URL, a total fee and a PayNOMap. The two
 * strings start as "", totalFee starts as 0.0 and payNoMap starts as null. toString prints all
 * four fields.
 */
package com.talrorel.entity.help;

import com.talrorel.entity.respose.BaseResponse;

import java.io.Serializable;

public class ResponseOrderInfo extends BaseResponse implements Serializable {
	/**
	 * The fixed value keeps serialized instances readable as long as the field layout stays
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String orderId = "";
	private String notifyUrl = "";
	/**
	 * Held as a double, so amounts such as 0.1 are stored in binary and are not exact decimals.
	 */
	private double totalFee;
	/**
	 * Stays null until setPayNoMap is called, unlike the string fields, which default to "".
	 */
	private PayNOMap payNoMap;

	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public String getNotifyUrl() {
		return notifyUrl;
	}
	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}

	public double getTotalFee() {
		return totalFee;
	}

	public void setTotalFee(double totalFee) {
		this.totalFee = totalFee;
	}

	public PayNOMap getPayNoMap() {
		return payNoMap;
	}

	public void setPayNoMap(PayNOMap payNoMap) {
		this.payNoMap = payNoMap;
	}

	@Override
	public String toString() {
		return "ResponseOrderInfo{" +
				"orderId='" + orderId + '\'' +
				", notifyUrl='" + notifyUrl + '\'' +
				", totalFee=" + totalFee +
				", payNoMap=" + payNoMap +
				'}';
	}
}
