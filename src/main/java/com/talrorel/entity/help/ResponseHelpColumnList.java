/*
 * Carries the top help columns as a list beside the shared code and desc fields; the list has no
 * default, so it is null when left unset.
 */
package com.talrorel.entity.help;

import com.talrorel.entity.respose.BaseResponse;

import java.util.List;

/**
 * Response of /expert/top-with-child-column.do.
 */
public class ResponseHelpColumnList extends BaseResponse {
	private List<HelpColumn> topColumn;

	public List<HelpColumn> getTopColumn() {
		return topColumn;
	}
}
