/*
 * Tells the client whether an update exists and how pressing it is; the version name, description
 * and download URL have no default and may be null.
 */
package com.talrorel.entity.respose;

/**
 * Response of /upgrade/check.do; type 0 none, 1 optional, 2 forced.
 */
public class ResponseCheckUpgrade extends BaseResponse {
	private int type;
	private String versionName;
	private String versionDesc;
	private String dlUrl;

	public int getType() {
		return type;
	}

	public String getVersionName() {
		return versionName;
	}

	public String getVersionDesc() {
		return versionDesc;
	}

	public String getDlUrl() {
		return dlUrl;
	}
}
