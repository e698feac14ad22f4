/*
 * A mutable bean that holds an attachment's url, shown file name, download name and type code.
 * Every field has a setter, so an instance can be built on the client as well as filled from data;
 * the strings default to empty and fileType defaults to 0.
 */
package com.talrorel.entity.circle;

import java.io.Serializable;

/**
 * An attachment of a post or dynamic; fileType picks its icon.
 */
public class Entity_PostDetailResources implements Serializable {
	private String url = "";
	private String fileName = "";
	private String downLoadName = "";
	private int fileType;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getDownLoadName() {
		return downLoadName;
	}

	public void setDownLoadName(String downLoadName) {
		this.downLoadName = downLoadName;
	}

	public int getFileType() {
		return fileType;
	}

	public void setFileType(int fileType) {
		this.fileType = fileType;
	}
}
