package com.talrorel.entity.respose;

/**
 * 添加孩子
 */
public class ResponseModifiAddChild extends BaseResponse {
}
