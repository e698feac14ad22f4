package com.talrorel.entity.respose;

/**
 * 孩子姓名核对通过：登录的账号 (the token and the user, as ResponseLogin)
 */
public class ResponseXXTChildName extends ResponseLogin {
}
