/*
 * Response that splits Status entries into two lists, signInPM and unSignInPM, each replaced whole
 * by its setter and null until set; toString prints both lists but not the inherited BaseResponse
 * fields.
 */
package com.talrorel.entity.respose;

import com.talrorel.entity.Status;

import java.io.Serializable;
import java.util.List;

/**
 * 家庭展示
 * 
 */
public class ResponseGetFamilyTopic extends BaseResponse implements
		Serializable {
	private List<Status> signInPM;
	private List<Status> unSignInPM;

	public List<Status> getSignInPM() {
		return signInPM;
	}

	public List<Status> getUnSignInPM() {
		return unSignInPM;
	}

	public void setSignInPM(List<Status> signInPM) {
		this.signInPM = signInPM;
	}

	public void setUnSignInPM(List<Status> unSignInPM) {
		this.unSignInPM = unSignInPM;
	}

	@Override
	public String toString() {
		return "ResponseGetFamilyTopic [signInPM=" + signInPM
				+ ", unSignInPM=" + unSignInPM + "]";
	}

}
