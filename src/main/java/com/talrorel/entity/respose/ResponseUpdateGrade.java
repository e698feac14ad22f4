package com.talrorel.entity.respose;

/**
 * Response of /user/suggest-grade.do: whether to move the child up, and to which grade.
 */
public class ResponseUpdateGrade extends BaseResponse {
	private boolean update;
	/**
	 * Reads 0 when absent; read it together with isUpdate().
	 */
	private int suggestGrade;

	public boolean isUpdate() {
		return update;
	}

	public int getSuggestGrade() {
		return suggestGrade;
	}
}
