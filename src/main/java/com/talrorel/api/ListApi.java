/*
 * Builds a query or body map for each call and hands it, with the response class and an optional
 * listener, to RequestBase. The request id that comes back is returned. Reads go through
 * requestWithParams; the writes (replies, questions, the booking and the V-order request) go
 * through requestWithBody. Paged lists start from the map page(pageNo, pageSize) gives and add
 * their own keys to it. Only searchTeacher and fetchAssessmentStatus pass a caller's listener; the
 * rest pass null.
 */
package com.talrorel.api;

import android.content.Context;

import com.talrorel.config.AppConfig;
import com.talrorel.connector.ResponseListener;
import com.talrorel.entity.respose.BaseResponse;
import com.talrorel.entity.respose.ResponseGetAssessmentStatus;
import com.talrorel.entity.respose.ResponseGetSchoolNotice;
import com.talrorel.entity.respose.ResponseQuestionList;
import com.talrorel.entity.respose.ResponseQuestionReplyList;
import com.talrorel.entity.respose.ResponseRecommendList;
import com.talrorel.entity.respose.ResponseSearchTeacher;

import java.util.HashMap;
import java.util.Map;

/**
 * Lists of the older screens: recommended people, school notices, expert questions and their
 * answers, teacher search, and the assessment and V-order bookings.
 */
public class ListApi extends RequestBase {

    /** 推荐关注的人；tabId 为空时不分类 */
    public static long getRecommendUsers(Context context, String tag, String tabId, int pageNo, int pageSize) {
        Map<String, String> params = page(pageNo, pageSize);
        // A null tabId leaves the key out; an empty string is still sent.
        if (tabId != null) {
            params.put("tabId", tabId);
        }
        return requestWithParams(context, tag, AppConfig.recommendUserListUrl, params, ResponseRecommendList.class, null);
    }

    /** 学校通知 */
    public static long getSchoolNotices(Context context, String tag, int pageNo, int pageSize) {
        return requestWithParams(context, tag, AppConfig.schoolNoticeListUrl, page(pageNo, pageSize),
                ResponseGetSchoolNotice.class, null);
    }

    /** 答疑列表，按 sortType 排序或筛选 */
    public static long fetchQuestions(Context context, String tag, int pageNo, int pageSize, int sortType) {
        Map<String, String> params = page(pageNo, pageSize);
        // sortType goes as decimal text: 2 becomes "2".
        params.put("sortType", String.valueOf(sortType));
        return requestWithParams(context, tag, AppConfig.questionListUrl, params, ResponseQuestionList.class, null);
    }

    /** 一个疑问的解答 */
    public static long fetchReplies(Context context, String tag, int pageNo, int pageSize, String questionId) {
        Map<String, String> params = page(pageNo, pageSize);
        // Added to the map page() returned, so it travels with the paging keys.
        params.put("questionId", questionId);
        return requestWithParams(context, tag, AppConfig.questionReplyListUrl, params,
                ResponseQuestionReplyList.class, null);
    }

    /** 解答一个疑问 */
    public static long postReply(Context context, String tag, String questionId, String content) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("questionId", questionId);
        data.put("content", content);
        // The answer is typed as BaseResponse, with no payload class of its own.
        return requestWithBody(context, tag, AppConfig.questionReplyUrl, data, BaseResponse.class, null);
    }

    /** 提一个疑问 */
    public static long publishQuestion(Context context, String tag, String content) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("content", content);
        return requestWithBody(context, tag, AppConfig.publishQuestionUrl, data, BaseResponse.class, null);
    }

    /** 搜索老师 */
    public static long searchTeacher(Context context, String tag, String name, ResponseListener listener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("name", name);
        // The caller's listener is passed through, so the search result reaches it directly.
        return requestWithParams(context, tag, AppConfig.searchTeacherUrl, params, ResponseSearchTeacher.class, listener);
    }

    /** 测评预约的状态 */
    public static long fetchAssessmentStatus(Context context, String tag, ResponseListener listener) {
        // An empty map rather than null, because the call takes no parameters.
        return requestWithParams(context, tag, AppConfig.assessmentStatusUrl, new HashMap<String, String>(),
                ResponseGetAssessmentStatus.class, listener);
    }

    /** 预约测评；name 为空时不发送 */
    public static long bookAssessment(Context context, String tag, String name, String phone) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("name", name);
        data.put("phone", phone);
        return requestWithBody(context, tag, AppConfig.bookAssessmentUrl, data, BaseResponse.class, null);
    }

    /** 申请V指令 */
    public static long requestVOrder(Context context, String tag) {
        // No fields are sent; an empty map is passed in place of null.
        return requestWithBody(context, tag, AppConfig.vOrderUrl, new HashMap<String, String>(), BaseResponse.class, null);
    }
}
