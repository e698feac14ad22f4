package com.talrorel.entity.respose;

/**
 * Response of /im/token.do: the chat token.
 */
public class ResponseIMToken extends BaseResponse {
	/**
	 * Null unless the response carries a token.
	 */
	private String token;

	public String getToken() {
		return token;
	}
}
