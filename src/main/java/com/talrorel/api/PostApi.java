/*
 * Builds post, attachment and reply requests, each as a HashMap of string parameters sent through
 * requestWithParams with a response class. Optional ids are added only when StringUtils.isBlank
 * says they are not blank, but some fields, such as circleId in operatePost, are put
 * unconditionally. List and detail loads pass no listener, while the operate methods pass the
 * caller's listener.
 */
package com.talrorel.api;

import android.content.Context;

import com.talrorel.config.AppConfig;
import com.talrorel.connector.ResponseListener;
import com.talrorel.entity.respose.BaseResponse;
import com.talrorel.entity.respose.ResponseGetPostDetail;
import com.talrorel.entity.respose.ResponsePostReplyList;
import com.talrorel.entity.respose.ResponsegGroupTopicList;
import com.talrorel.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 帖子接口
 *
 */
public class PostApi extends RequestBase {

    /**
     * cirleId is sent as circleId only when not blank, so a blank one drops the key entirely. The
     * four ints always go; for example, pageNo 1 and pageSize 10 are sent as "1" and "10".
     */
    public static long loadGroupTopics(Context context, String tag, String cirleId, final int viewType,
                                       final int category, final int pageNo, final int pageSize) {
        Map<String, String> params = new HashMap<>();
        if (!StringUtils.isBlank(cirleId)) {
            params.put("circleId", cirleId);
        }
        params.put("viewType", String.valueOf(viewType));
        params.put("category", String.valueOf(category));
        params.put("pageNo", String.valueOf(pageNo));
        params.put("pageSize", String.valueOf(pageSize));
        Class clazz = ResponsegGroupTopicList.class;
        return requestWithParams(context, tag, AppConfig.postListUrl, params, clazz, null);
    }

    /**
     * Both ids are optional keys, while needHtml is put under needHtmlTag as given, even when
     * null.
     */
    public static long loadPostDetail(Context context, String tag, String postId,
                                      String circleId, final String needHtml) {
        Map<String, String> params = new HashMap<>();
        if (!StringUtils.isBlank(postId)) {
            params.put("postId", postId);
        }
        if (!StringUtils.isBlank(circleId)) {
            params.put("circleId", circleId);
        }
        params.put("needHtmlTag", needHtml);
        Class clazz = ResponseGetPostDetail.class;
        return requestWithParams(context, tag, AppConfig.postDetailUrl, params, clazz, null);
    }

    /**
     * The id is sent under the key attachementId to appendixCountUrl, and the reply class is the
     * same ResponseGetPostDetail that loadPostDetail uses.
     */
    public static long loadAttachmentDetail(Context context, String tag, String attachmentId) {
        Map<String, String> params = new HashMap<>();
        if (!StringUtils.isBlank(attachmentId)) {
            params.put("attachementId", attachmentId);
        }
        Class clazz = ResponseGetPostDetail.class;
        return requestWithParams(context, tag, AppConfig.appendixCountUrl, params, clazz, null);
    }

    /**
     * postId is optional, but circleId is always put, null included. opType becomes decimal text
     * (1 becomes "1") and is sent to praiseUrl.
     */
    public static long operatePost(Context context, String tag, String postId, String circleId, final int opType,
                                   final ResponseListener listener) {
        Map<String, String> params = new HashMap<>();
        if (!StringUtils.isBlank(postId)) {
            params.put("postId", postId);
        }
        params.put("circleId", circleId);
        params.put("opType", String.valueOf(opType));
        Class clazz = BaseResponse.class;
        return requestWithParams(context, tag, AppConfig.praiseUrl, params, clazz, listener);
    }

    /**
     * Builds the same three parameters as operatePost and differs only in the target,
     * collectPostUrl.
     */
    public static long updatePostStatus(Context context, String tag, String postId, String circleId, final int opType, final ResponseListener listener) {
        Map<String, String> params = new HashMap<>();
        if (!StringUtils.isBlank(postId)) {
            params.put("postId", postId);
        }
        params.put("circleId", circleId);
        params.put("opType", String.valueOf(opType));
        Class clazz = BaseResponse.class;
        return requestWithParams(context, tag, AppConfig.collectPostUrl, params, clazz, listener);
    }

    /**
     * flag, pageNo and pageSize always go as text, and postId only when not blank;
     * ResponsePostReplyList is the reply class.
     */
    public static long loadPostReplies(Context context, String tag, String postId, final int pageNo,
                                       final int pageSize, final int flag) {
        Map<String, String> params = new HashMap<>();
        if (!StringUtils.isBlank(postId)) {
            params.put("postId", postId);
        }
        params.put("flag", String.valueOf(flag));
        params.put("pageNo", String.valueOf(pageNo));
        params.put("pageSize", String.valueOf(pageSize));
        Class clazz = ResponsePostReplyList.class;
        return requestWithParams(context, tag, AppConfig.replyListUrl, params, clazz, null);
    }

    /**
     * Uses the generic key id rather than postId, sent with opType to reportUrl; a blank id is
     * omitted.
     */
    public static long operatePostById(Context context, String tag, final int opType, String id, final ResponseListener listener) {
        Map<String, String> params = new HashMap<>();
        if (!StringUtils.isBlank(id)) {
            params.put("id", id);
        }
        params.put("opType", String.valueOf(opType));
        Class clazz = BaseResponse.class;
        return requestWithParams(context, tag, AppConfig.reportUrl, params, clazz, listener);
    }

    /**
     * Unlike the other operate methods, all three values are put unconditionally, so a null
     * postReplyId stays in the map as a null value.
     */
    public static long operatePostReply(Context context, String tag, final String postReplyId, final String circleId, final int opType,
                                        final ResponseListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("circleId", circleId);
        params.put("postReplyId", postReplyId);
        params.put("opType", String.valueOf(opType));
        Class clazz = BaseResponse.class;
        return requestWithParams(context, tag, AppConfig.praiseReplyUrl, params, clazz, listener);
    }
}
