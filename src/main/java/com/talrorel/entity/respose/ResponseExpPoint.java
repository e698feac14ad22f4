package com.talrorel.entity.respose;

/**
 * Response that grants credits: addPoint is how many.
 */
public class ResponseExpPoint extends BaseResponse {
	/**
	 * 0 when the response reports no credits.
	 */
	private int addPoint;

	public int getAddPoint() {
		return addPoint;
	}
}
