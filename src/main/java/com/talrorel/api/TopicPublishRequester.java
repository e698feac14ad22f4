/*
 * Sends the publishing calls. The full publishTopic puts the content, both image lists, the
 * visibility lists, the author, the type and the title into one Object-valued map and posts it, so
 * the lists go as lists rather than joined text. The shorter publishTopic overload, taking only a
 * topicId, shares a published topic instead. Reads of the user's topics and of the meeting
 * subjects go through requestWithParams with a page size or an id, and each call returns the
 * request id.
 */
package com.talrorel.api;

import android.content.Context;

import com.talrorel.config.AppConfig;
import com.talrorel.connector.ResponseListener;
import com.talrorel.entity.Image;
import com.talrorel.entity.respose.BaseResponse;
import com.talrorel.entity.respose.ResponseGetSubjectList;
import com.talrorel.entity.respose.ResponseGetTopic;
import com.talrorel.entity.respose.ResponseGetTopics;
import com.talrorel.entity.respose.ResponseSubjectDetail;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Publishing of the older screens: a topic with its uploaded images (type "0" a class topic, "1" a
 * meeting), the publish list and a published topic, and the ready-made meeting subjects.
 */
public class TopicPublishRequester extends RequestBase {

    /**
     * 发布动态；classIds、studentIds 为可见范围(空时全部可见)，title 为家长会的主题。
     * The body is JSON, so the image lists go as arrays of {url, width, height}.
     */
    public static long publishTopic(Context context, String tag, String content, List<Image> images,
                                    List<Image> smallImages, List<String> classIds, List<String> studentIds,
                                    String uId, String type, String title, ResponseListener listener) {
        // The map holds Object values here because lists sit beside strings, so param's map is
        // used with Object values.
        Map<String, Object> data = param("content", content);
        // images and smallImages go as two separate lists; any null argument is put into the map
        // as is.
        data.put("images", images);
        data.put("smallImages", smallImages);
        data.put("classIds", classIds);
        data.put("studentIds", studentIds);
        data.put("uId", uId);
        data.put("type", type);
        data.put("title", title);
        // The caller's listener receives the ResponseGetTopic answer.
        return requestWithBody(context, tag, AppConfig.publishTopicUrl, data, ResponseGetTopic.class, listener);
    }

    /** 把已发布的动态分享到班级 */
    public static long publishTopic(Context context, String tag, String topicId) {
        // Same name as the full publish, but this overload only shares an existing topic by id and
        // passes no listener.
        return requestWithBody(context, tag, AppConfig.shareTopicUrl, param("topicId", topicId), BaseResponse.class, null);
    }

    /** 我发布的动态 */
    public static long getTopics(Context context, String tag, int pageSize) {
        Map<String, String> params = new HashMap<String, String>();
        // Only a page size is sent, with no page number or cursor key.
        params.put("pageSize", String.valueOf(pageSize));
        return requestWithParams(context, tag, AppConfig.myTopicListUrl, params, ResponseGetTopics.class, null);
    }

    /** 家长会的推荐主题 */
    public static long getSubjectList(Context context, String tag, int pageSize) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("pageSize", String.valueOf(pageSize));
        return requestWithParams(context, tag, AppConfig.subjectListUrl, params, ResponseGetSubjectList.class, null);
    }

    /** 推荐主题详情 */
    public static long getSubjectDetail(Context context, String tag, String subjectId) {
        Map<String, String> params = new HashMap<String, String>();
        // Only the subject id is sent; the answer is typed as ResponseSubjectDetail.
        params.put("subjectId", subjectId);
        return requestWithParams(context, tag, AppConfig.subjectDetailUrl, params, ResponseSubjectDetail.class, null);
    }
}
