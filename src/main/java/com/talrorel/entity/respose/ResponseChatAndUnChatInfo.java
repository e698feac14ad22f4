package com.talrorel.entity.respose;

/**
 * Help statistics of an expert.
 */
public class ResponseChatAndUnChatInfo extends BaseResponse {
	/**
	 * An int field, so it reads 0 when the response omits total.
	 */
	private int total;

	public int getTotal() {
		return total;
	}
}
