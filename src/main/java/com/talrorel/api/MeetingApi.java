/*
 * Sends the parents' meeting calls. Each method starts its map from param(key, value) and then
 * puts further keys into it, so param has to return a map that accepts more entries. Reads use
 * requestWithParams and writes (marking read, replies, questions) use requestWithBody, and the
 * request id is returned. sendReply is the only call with its own success handling: it borrows
 * QuestionApi.onSuccess, so a loading dialog the caller opened is closed and the action runs only
 * on the success code. getFamilyTopics passes the caller's listener; the others pass null.
 */
package com.talrorel.api;

import android.content.Context;

import com.talrorel.config.AppConfig;
import com.talrorel.connector.ResponseListener;
import com.talrorel.entity.respose.BaseResponse;
import com.talrorel.entity.respose.ResponseGetFamilyTopic;
import com.talrorel.entity.respose.ResponseGetMeetDetail;
import com.talrorel.entity.respose.ResponseGetMeetingList;
import com.talrorel.entity.respose.ResponseGetTheme;
import com.talrorel.entity.respose.ResponseGetTopicList;
import com.talrorel.entity.respose.ResponseThemeReplyList;

import java.util.HashMap;
import java.util.Map;

/**
 * Parents' meetings of the older screens: a class's meetings, a meeting and its themes, the
 * replies and questions of a theme, and a user's meetings and shares.
 */
public class MeetingApi extends RequestBase {

    /** 班级的家长会 */
    public static long requestMeetingList(Context context, String tag, String classId) {
        return requestWithParams(context, tag, AppConfig.meetingListUrl, param("classId", classId),
                ResponseGetMeetingList.class, null);
    }

    /** 家长会详情 */
    public static long getMeetingDetail(Context context, String tag, String meetingId) {
        return requestWithParams(context, tag, AppConfig.meetingDetailUrl, param("meetingId", meetingId),
                ResponseGetMeetDetail.class, null);
    }

    /** 标记家长会已读 */
    public static long markRead(Context context, String tag, String meetingId) {
        // Marking read is a write, so the id goes in the body rather than the query.
        return requestWithBody(context, tag, AppConfig.meetingReadUrl, param("meetingId", meetingId),
                BaseResponse.class, null);
    }

    /** 议题详情 */
    public static long getThemeDetail(Context context, String tag, String themeId) {
        return requestWithParams(context, tag, AppConfig.themeDetailUrl, param("themeId", themeId),
                ResponseGetTheme.class, null);
    }

    /** 议题的发言：time 之前的 pageSize 条，time 为 0 时从最新开始 */
    public static long getReplies(Context context, String tag, String themeId, long time, int pageSize) {
        Map<String, String> params = param("themeId", themeId);
        // time goes as decimal text: 0 is sent as "0".
        params.put("time", String.valueOf(time));
        // pageSize is sent beside time with no page number, so paging follows time only.
        params.put("pageSize", String.valueOf(pageSize));
        return requestWithParams(context, tag, AppConfig.themeReplyListUrl, params, ResponseThemeReplyList.class, null);
    }

    /** 在议题下发言 */
    public static long sendReply(Context context, String tag, String themeId, String content,
                                 QuestionApi.IReplyAction action) {
        Map<String, String> data = param("themeId", themeId);
        data.put("content", content);
        // Success handling is shared with QuestionApi; with a null action only the dialog closes,
        // and a failure toast still shows.
        return requestWithBody(context, tag, AppConfig.themeReplyUrl, data, BaseResponse.class,
                QuestionApi.onSuccess(context, action));
    }

    /** 向议题提问 */
    public static long submitQuestion(Context context, String tag, String themeId, String content) {
        Map<String, String> data = param("themeId", themeId);
        data.put("content", content);
        return requestWithBody(context, tag, AppConfig.themeQuestionAddUrl, data, BaseResponse.class, null);
    }

    /** 用户参加的家长会 */
    public static long getFamilyTopics(Context context, String tag, String uId, ResponseListener listener) {
        return requestWithParams(context, tag, AppConfig.userMeetingListUrl, param("uId", uId),
                ResponseGetFamilyTopic.class, listener);
    }

    /** 用户发布的动态，type 为动态的类型 */
    public static long getTopicList(Context context, String tag, String uId, String type) {
        Map<String, String> params = param("uId", uId);
        // type is forwarded as the caller's string, unparsed.
        params.put("type", type);
        return requestWithParams(context, tag, AppConfig.userTopicListUrl, params, ResponseGetTopicList.class, null);
    }
}
