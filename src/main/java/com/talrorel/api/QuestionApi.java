/*
 * Each public method puts its fields into a fresh HashMap and sends it with requestWithParams for
 * reads or requestWithBody for writes, returning the request id. The nullable arguments
 * updateTime, lastId, type, time and uId are left out of the map when null, while replyId is put
 * in even when null. onSuccess builds the listener shared by signIn, addSameQuestion and
 * MeetingApi.sendReply. The caller opens a loading dialog before sending; the listener closes it
 * on both outcomes, then either runs the action or shows the server's desc. The other calls pass
 * the caller's listener or null.
 */
package com.talrorel.api;

import android.content.Context;

import com.android.volley.VolleyError;
import com.talrorel.config.AppConfig;
import com.talrorel.connector.ResponseListener;
import com.talrorel.entity.Code;
import com.talrorel.entity.respose.BaseResponse;
import com.talrorel.entity.respose.ResponseGetReplyList;
import com.talrorel.entity.respose.ResponseGetTopic;
import com.talrorel.entity.respose.ResponseGetTopicList;
import com.talrorel.entity.respose.ResponseQueryClass;
import com.talrorel.entity.respose.ResponseQuestionInfo;
import com.talrorel.entity.respose.ResponseQuestionReply;
import com.talrorel.utils.UIHelper;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Class topics (the school feed and class circle), their replies and praise, meeting questions
 * and sign-in of the older screens.
 */
public class QuestionApi extends RequestBase {

    /** Told when the server accepts a reply or a sign-in. */
    public interface IReplyAction {
        /**
         * Runs at most once per request, only when the answer carries the success code.
         */
        void onReplySuccess();
    }

    /**
     * Ends the loading dialog that the caller opened once the answer or the error arrives; calls the
     * action, if any, when the answer's code is the success code, else shows the server's desc.
     */
    static ResponseListener onSuccess(final Context context, final IReplyAction action) {
        // A new listener per request, holding its own context and action, so nothing is shared
        // between calls.
        return new ResponseListener() {
            @Override
            public <T> void onSuccess(JSONObject message, T result) {
                // Closed before the code check, so the dialog goes away on failure as well as on
                // success.
                UIHelper.dismissLoading();
                // The result is cast to BaseResponse, so this listener fits only requests whose
                // response class is BaseResponse, as with every request here that uses it.
                if (!Code.CODE_SUCCESS.equals(((BaseResponse) result).getCode())) {
                    // On failure the server's desc is shown as a toast and the action is not
                    // called.
                    UIHelper.showToast(context, null, ((BaseResponse) result).getDesc());
                } else if (action != null) {
                    action.onReplySuccess();
                }
            }

            @Override
            public void onError(long requestId, VolleyError error) {
                // On a network or parse error only the dialog closes; no toast is shown and no
                // action runs.
                UIHelper.dismissLoading();
            }
        };
    }

    /** 我的班级列表 */
    public static long requestClassList(Context context, String tag, String type) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", type);
        return requestWithParams(context, tag, AppConfig.myClassListUrl, params, ResponseQueryClass.class, null);
    }

    /** 学校首页的动态：updateTime 之后的新动态，或 lastId 之前的一页 */
    public static long requestTopicList(Context context, String tag, String updateTime, String lastId, int type,
                                        int pageSize, String classId) {
        Map<String, String> params = new HashMap<String, String>();
        // updateTime and lastId are each sent only when non-null, so the caller chooses between
        // refresh and the next page by which one it passes.
        if (updateTime != null) {
            params.put("updateTime", updateTime);
        }
        if (lastId != null) {
            params.put("lastId", lastId);
        }
        params.put("type", String.valueOf(type));
        params.put("pageSize", String.valueOf(pageSize));
        // classId is put even when null.
        params.put("classId", classId);
        // Same endpoint as getTopicList below; the two differ only in the keys they send.
        return requestWithParams(context, tag, AppConfig.classTopicListUrl, params, ResponseGetTopicList.class, null);
    }

    /** 班级圈的动态：time 之前的一页 */
    public static long getTopicList(Context context, String tag, String type, String time, int pageSize,
                                    String classId, String schoolId) {
        Map<String, String> params = new HashMap<String, String>();
        if (type != null) {
            params.put("type", type);
        }
        if (time != null) {
            params.put("time", time);
        }
        params.put("pageSize", String.valueOf(pageSize));
        params.put("classId", classId);
        params.put("schoolId", schoolId);
        return requestWithParams(context, tag, AppConfig.classTopicListUrl, params, ResponseGetTopicList.class, null);
    }

    /** 动态详情 */
    public static long getTopic(Context context, String tag, String topicId, String uId, ResponseListener listener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("topicId", topicId);
        // uId is optional and left out of the query when null.
        if (uId != null) {
            params.put("uId", uId);
        }
        return requestWithParams(context, tag, AppConfig.topicDetailUrl, params, ResponseGetTopic.class, listener);
    }

    /** 动态的回复 */
    public static long getReplyList(Context context, String tag, String topicId, int pageNo, int pageSize) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("topicId", topicId);
        params.put("pageNo", String.valueOf(pageNo));
        params.put("pageSize", String.valueOf(pageSize));
        return requestWithParams(context, tag, AppConfig.topicReplyListUrl, params, ResponseGetReplyList.class, null);
    }

    /** 回复动态，replyId 为被回复的回复(可空) */
    public static long sendReply(Context context, String tag, String content, String topicId, String replyId,
                                 ResponseListener listener) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("content", content);
        data.put("topicId", topicId);
        // Put without a null check; a reply to the topic itself passes null here.
        data.put("replyId", replyId);
        return requestWithBody(context, tag, AppConfig.topicReplyUrl, data, BaseResponse.class, listener);
    }

    /** 赞(type 0)或取消赞(type 1) */
    public static long praiseTopic(Context context, String tag, String topicId, int type, ResponseListener listener) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("topicId", topicId);
        // type goes as "0" or "1" text; other values are passed on unchecked.
        data.put("type", String.valueOf(type));
        return requestWithBody(context, tag, AppConfig.topicPraiseUrl, data, BaseResponse.class, listener);
    }

    /** 家长会签到 */
    public static long signIn(Context context, String tag, String meetingId, IReplyAction action) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("meetingId", meetingId);
        // Uses the shared listener: the dialog it closes is the one the caller opened, and the
        // action runs once the sign-in succeeds.
        return requestWithBody(context, tag, AppConfig.meetingSignInUrl, data, BaseResponse.class, onSuccess(context, action));
    }

    /** 同问 */
    public static long addSameQuestion(Context context, String tag, String questionId) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("questionId", questionId);
        // A null action: on success nothing runs beyond closing the dialog, while a failure still
        // shows the desc.
        return requestWithBody(context, tag, AppConfig.sameQuestionUrl, data, BaseResponse.class, onSuccess(context, null));
    }

    /** 家长会问题详情 */
    public static long getQuestionDetail(Context context, String tag, String questionId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("questionId", questionId);
        return requestWithParams(context, tag, AppConfig.themeQuestionUrl, params, ResponseQuestionInfo.class, null);
    }

    /** 回答家长会问题 */
    public static long replyQuestion(Context context, String tag, String questionId, String content) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("questionId", questionId);
        data.put("content", content);
        // Unlike the other writes here, the answer is typed as ResponseQuestionReply rather than
        // BaseResponse.
        return requestWithBody(context, tag, AppConfig.themeQuestionReplyUrl, data, ResponseQuestionReply.class, null);
    }
}
