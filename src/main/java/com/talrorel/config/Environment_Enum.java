/*
 * Lists the build environments; AppConfig switches on the selected constant to pick hosts, keys,
 * links and the version code.
 */
package com.talrorel.config;

/**
 * 程序正式版本、灰度版本的切换枚举
 */
public enum Environment_Enum {
	
	/*************************测试环境**************************/
	TEST,
	GRAYSCALE,
	/*************************正式环境**************************/
	OFFICIAL,

	/******************************常年测试使用******************************/
	WANGCHAO_TEST,
	
	ZHANGMIN_TEST,
	
	LIUHENGCHONG_TEST,

	WCXXT_TEST;

}
