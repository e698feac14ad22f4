package com.talrorel.entity.help;

import java.io.Serializable;

/**
 * A person who asked the current expert for help, with the last message.
 */
public class HelpPeople implements Serializable {
	/**
	 * The Strings start as ""; time is a long that starts at 0.
	 */
	private String userId = "";
	private String nickName = "";
	private String headImage = "";
	private String content = "";
	private long time;

	public String getUserId() {
		return userId;
	}

	public String getNickName() {
		return nickName;
	}

	public String getHeadImage() {
		return headImage;
	}

	public String getContent() {
		return content;
	}

	public long getTime() {
		return time;
	}
}
