package com.talrorel.entity.help;

import com.talrorel.entity.respose.BaseResponse;

/**
 * The latest competition: its title and time.
 */
public class ResponseCompetition extends BaseResponse {
	/**
	 * Stays null unless the response carries a title; no default is set.
	 */
	private String title;
	/**
	 * A long field, so it reads 0 when the response omits it.
	 */
	private long lastTime;

	public String getTitle() {
		return title;
	}

	public long getLastTime() {
		return lastTime;
	}
}
