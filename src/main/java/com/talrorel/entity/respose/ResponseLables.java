/*
 * Carries label strings; the list starts as an empty ArrayList rather than null.
 */
package com.talrorel.entity.respose;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of activity labels.
 */
public class ResponseLables extends BaseResponse {
	private List<String> labels = new ArrayList<String>();

	public List<String> getLabels() {
		return labels;
	}
}
