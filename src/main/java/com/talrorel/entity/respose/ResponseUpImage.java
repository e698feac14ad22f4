/*
 * Carries two Image values for one upload, full size and small; each is null when unset.
 */
package com.talrorel.entity.respose;

import com.talrorel.entity.Image;

/**
 * 上传的图片：原图和缩略图
 */
public class ResponseUpImage extends BaseResponse {
	private Image image;
	private Image smallImage;

	public Image getImage() {
		return image;
	}

	public Image getSmallImage() {
		return smallImage;
	}
}
