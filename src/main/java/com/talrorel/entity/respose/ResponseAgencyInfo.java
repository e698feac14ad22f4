/*
 * Carries one Organization beside code and desc; it stays null when unset.
 */
package com.talrorel.entity.respose;

import com.talrorel.entity.Organization;

/**
 * Response of /expert/agency.do.
 */
public class ResponseAgencyInfo extends BaseResponse {
	private Organization agency;

	public Organization getAgency() {
		return agency;
	}
}
