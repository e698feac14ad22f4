package com.talrorel.entity.respose;

/**
 * 推荐关注的人 (a list of users, as ResponseUserList)
 */
public class ResponseRecommendList extends ResponseUserList {
}
