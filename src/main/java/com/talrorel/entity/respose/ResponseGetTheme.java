/*
 * Wraps a single Theme beside code and desc; null when unset.
 */
package com.talrorel.entity.respose;

import com.talrorel.entity.Theme;

/**
 * 议题详情
 */
public class ResponseGetTheme extends BaseResponse {
	private Theme theme;

	public Theme getTheme() {
		return theme;
	}
}
