/*
 * Serializable holder of three strings attached to a custom message: aTitle, contentId and
 * fromUserName.
 */
package com.talrorel.entity.respose;

import java.io.Serializable;

/**
 * 自定义消息附加的数据
 *
 */
public class MessageData implements Serializable{
	/**
	 * 序列化
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Each field starts as an empty string, so the getters return "" rather than null unless a
	 * setter is passed null.
	 */
	private String aTitle = "";
	
	private String contentId = "";
	
	private String fromUserName = "";

	public String getaTitle() {
		return aTitle;
	}

	public void setaTitle(String aTitle) {
		this.aTitle = aTitle;
	}

	public String getContentId() {
		return contentId;
	}

	public void setContentId(String contentId) {
		this.contentId = contentId;
	}

	public String getFromUserName() {
		return fromUserName;
	}

	public void setFromUserName(String fromUserName) {
		this.fromUserName = fromUserName;
	}

	@Override
	public String toString() {
		return "MessageData{aTitle='" + aTitle + "', contentId='" + contentId
				+ "', fromUserName='" + fromUserName + "'}";
	}
	
}
