/*
 * Every call fills a fresh HashMap, or passes an empty one when it needs no fields. Reads go to
 * requestWithParams and writes to requestWithBody, each with a null listener, and the request id
 * is returned. Creating and updating a discussion group share members(), which joins the user and
 * student id lists with commas; the update adds groupId to that same map. Both group writes expect
 * a ResponseGroupChat back, while quitting expects only a BaseResponse.
 */
package com.talrorel.api;

import android.content.Context;
import android.text.TextUtils;

import com.talrorel.config.AppConfig;
import com.talrorel.entity.respose.BaseResponse;
import com.talrorel.entity.respose.ResponseContacts;
import com.talrorel.entity.respose.ResponseDisGroup;
import com.talrorel.entity.respose.ResponseGetGroupChatCount;
import com.talrorel.entity.respose.ResponseGroupChat;
import com.talrorel.entity.respose.ResponseStuList;
import com.talrorel.entity.respose.ResponseUserList;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Contacts, classes' students, discussion groups and meeting sign-ins of the older screens. Each call
 * returns the request id; the answer reaches the screen in front (RequestManager's primary
 * listener).
 */
public class RequestSender extends RequestBase {

    /** 通讯录：我的班级、老师和家长 */
    public static long requestContacts(Context context, String tag) {
        // An empty map rather than null, because this call has no parameters; the two calls below
        // do the same.
        return requestWithParams(context, tag, AppConfig.contactsUrl, new HashMap<String, String>(),
                ResponseContacts.class, null);
    }

    /** 讨论组的个数 */
    public static long requestGroupChatCount(Context context, String tag) {
        return requestWithParams(context, tag, AppConfig.groupChatCountUrl, new HashMap<String, String>(),
                ResponseGetGroupChatCount.class, null);
    }

    /** 我的讨论组 */
    public static long requestDisGroups(Context context, String tag) {
        return requestWithParams(context, tag, AppConfig.groupChatListUrl, new HashMap<String, String>(),
                ResponseDisGroup.class, null);
    }

    /** 一个班级的学生(及其家长) */
    public static long getStudentList(Context context, String tag, String classId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("classId", classId);
        // classId is put as given, even when null.
        return requestWithParams(context, tag, AppConfig.classStudentListUrl, params, ResponseStuList.class, null);
    }

    /** 家长会未签到的人 */
    public static long requestUnsignedUsers(Context context, String tag, String meetingId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("meetingId", meetingId);
        return requestWithParams(context, tag, AppConfig.unsignedUserListUrl, params, ResponseUserList.class, null);
    }

    /** 讨论组详情 */
    public static long getGroupChat(Context context, String tag, String groupId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("groupId", groupId);
        return requestWithParams(context, tag, AppConfig.groupChatUrl, params, ResponseGroupChat.class, null);
    }

    /** 创建讨论组；成员以逗号分隔的用户id和学生id发送 */
    public static long createGroupChat(Context context, String tag, String name, List<String> userIds,
                                       List<String> studentIds) {
        // The body comes wholly from members(), so create and update send the same name and member
        // keys.
        return requestWithBody(context, tag, AppConfig.createGroupChatUrl, members(name, userIds, studentIds),
                ResponseGroupChat.class, null);
    }

    /** 修改讨论组的名称和成员 */
    public static long updateGroupChat(Context context, String tag, String groupId, String name,
                                       List<String> userIds, List<String> studentIds) {
        Map<String, String> data = members(name, userIds, studentIds);
        // Added after members(), so the update body is the create body plus the id.
        data.put("groupId", groupId);
        return requestWithBody(context, tag, AppConfig.updateGroupChatUrl, data, ResponseGroupChat.class, null);
    }

    /**
     * Builds the body shared by create and update. Both lists must be non-null, since
     * TextUtils.join iterates them; an empty list becomes an empty string.
     */
    private static Map<String, String> members(String name, List<String> userIds, List<String> studentIds) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("name", name);
        // Ids ["12", "34"] become "12,34"; the student ids on the next line are joined the same
        // way.
        data.put("uIds", TextUtils.join(",", userIds));
        data.put("sIds", TextUtils.join(",", studentIds));
        return data;
    }

    /** 退出讨论组；创建者退出即删除 */
    public static long quitGroupChat(Context context, String tag, String groupId) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("groupId", groupId);
        // Only the group id is sent; what quitting does to the group is left to the server.
        return requestWithBody(context, tag, AppConfig.quitGroupChatUrl, data, BaseResponse.class, null);
    }
}
