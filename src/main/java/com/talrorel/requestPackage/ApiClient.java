package com.talrorel.requestPackage;

import android.content.Context;

import com.talrorel.api.RequestBase;
import com.talrorel.config.AppConfig;
import com.talrorel.connector.ResponseListener;
import com.talrorel.entity.help.ResponseActiviesColumnList;
import com.talrorel.entity.help.ResponseCompetition;
import com.talrorel.entity.help.ResponseExpertScoreRecord;
import com.talrorel.entity.help.ResponseHelpPeoPleList;
import com.talrorel.entity.help.ResponseMyOrderList;
import com.talrorel.entity.help.ResponseNewsActiviytList;
import com.talrorel.entity.im.ResponseGroupList;
import com.talrorel.entity.im.ResponseHelpUserList;
import com.talrorel.entity.respose.BaseResponse;
import com.talrorel.entity.respose.GroupInfoResponse;
import com.talrorel.entity.respose.ResponseChatAndUnChatInfo;
import com.talrorel.entity.respose.ResponseLables;
import com.talrorel.entity.respose.ResponseModifiAddChild;
import com.talrorel.entity.respose.ResponseModifiAddClass;
import com.talrorel.entity.respose.ResponseQueryClass;
import com.talrorel.entity.respose.ResponseUserInfo;
import com.talrorel.entity.respose.ResponseXXTChildName;

import java.util.HashMap;
import java.util.Map;

/**
 * 群组、活动、专家相关接口
 */
public class ApiClient extends RequestBase {

    public static long getHotGroups(Context context, String tag, int pageNo, int pageSize, ResponseListener listener) {
        return requestWithParams(context, tag, AppConfig.hotGroupListUrl, page(pageNo, pageSize), ResponseGroupList.class, listener);
    }

    public static long getJoinedGroups(Context context, String tag, String uId, int pageNo, int pageSize, ResponseListener listener) {
        Map<String, String> params = page(pageNo, pageSize);
        params.put("uId", uId);
        return requestWithParams(context, tag, AppConfig.joinedGroupListUrl, params, ResponseGroupList.class, listener);
    }

    public static long getGroupInfo(Context context, String tag, String groupId, ResponseListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("groupId", groupId);
        return requestWithParams(context, tag, AppConfig.groupInfoUrl, params, GroupInfoResponse.class, listener);
    }

    /** 联系人详情；groupId 可为空 */
    public static long getUserInfo(Context context, String tag, String uId, String groupId, ResponseListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("uId", uId);
        if (groupId != null) {
            params.put("groupId", groupId);
        }
        return requestWithParams(context, tag, AppConfig.contactsUserInfoUrl, params, ResponseUserInfo.class, listener);
    }

    /** 私聊和群聊的对方id(逗号分隔)一起查询 */
    public static long getHelpUserList(Context context, String tag, String userIds, String groupIds, ResponseListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("userIds", userIds);
        params.put("groupIds", groupIds);
        return requestWithParams(context, tag, AppConfig.imUserInfoUrl, params, ResponseHelpUserList.class, listener);
    }

    public static long getLabels(Context context, String tag, ResponseListener listener) {
        return requestWithParams(context, tag, AppConfig.expertLabelsUrl, new HashMap<String, String>(), ResponseLables.class, listener);
    }

    public static long getActivityColumns(Context context, String tag, ResponseListener listener) {
        return requestWithParams(context, tag, AppConfig.activityColumnUrl, new HashMap<String, String>(), ResponseActiviesColumnList.class, listener);
    }

    /** 活动列表;type、grade、label、column为空时不传 */
    public static long getActivityList(Context context, String tag, String type, String grade, String label, String column,
                                       int pageNo, int pageSize, ResponseListener listener) {
        Map<String, String> params = page(pageNo, pageSize);
        String[][] optional = {{"type", type}, {"grade", grade}, {"label", label}, {"column", column}};
        for (String[] pair : optional) {
            if (pair[1] != null) {
                params.put(pair[0], pair[1]);
            }
        }
        return requestWithParams(context, tag, AppConfig.activityListUrl, params, ResponseNewsActiviytList.class, listener);
    }

    /** lastTime为本地缓存的时间,0表示没有缓存 */
    public static long getCompetition(Context context, String tag, long lastTime, ResponseListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("lastTime", String.valueOf(lastTime));
        return requestWithParams(context, tag, AppConfig.competitionUrl, params, ResponseCompetition.class, listener);
    }

    public static long requestExpertScoreRecords(Context context, String tag, String uId, int pageNo, int pageSize, ResponseListener listener) {
        Map<String, String> params = page(pageNo, pageSize);
        params.put("uId", uId);
        return requestWithParams(context, tag, AppConfig.expertScoreRecordUrl, params, ResponseExpertScoreRecord.class, listener);
    }

    public static long requestMyOrders(Context context, String tag, ResponseListener listener) {
        return requestWithParams(context, tag, AppConfig.myOrderListUrl, new HashMap<String, String>(), ResponseMyOrderList.class, listener);
    }

    /** 求助过的人，type 0 未沟通，1 已沟通 */
    public static long requestHelpPeople(Context context, String tag, int type, int pageNo, int pageSize, ResponseListener listener) {
        Map<String, String> params = page(pageNo, pageSize);
        params.put("type", String.valueOf(type));
        return requestWithParams(context, tag, AppConfig.helpPeopleListUrl, params, ResponseHelpPeoPleList.class, listener);
    }

    /** 咨询过和未咨询的人数 */
    public static long request(Context context, String tag, ResponseListener listener) {
        return requestWithParams(context, tag, AppConfig.chatCountUrl, new HashMap<String, String>(), ResponseChatAndUnChatInfo.class, listener);
    }

    /** 学校某年级的班级；gradeId 为空时不发送 */
    public static long queryClasses(Context context, String tag, String schoolId, String gradeId) {
        Map<String, String> params = new HashMap<>();
        params.put("schoolId", schoolId);
        if (gradeId != null) {
            params.put("gradeId", gradeId);
        }
        return requestWithParams(context, tag, AppConfig.classQueryUrl, params, ResponseQueryClass.class, null);
    }

    /** 添加(无 id)或修改班级 */
    public static long modifyClass(Context context, String tag, Map<String, String> classObj) {
        return requestWithBody(context, tag, AppConfig.modifyClassUrl, classObj, ResponseModifiAddClass.class, null);
    }

    public static long deleteClass(Context context, String tag, String classId) {
        Map<String, String> data = new HashMap<>();
        data.put("classId", classId);
        return requestWithBody(context, tag, AppConfig.deleteClassUrl, data, BaseResponse.class, null);
    }

    /** 添加孩子：学校、班级、姓名等 */
    public static long addChild(Context context, String tag, Map<String, String> child) {
        return requestWithBody(context, tag, AppConfig.addChildUrl, child, ResponseModifiAddChild.class, null);
    }

    /** 用手机号核对孩子的姓名 */
    public static long verifyChildName(Context context, String tag, String phone, String name) {
        Map<String, String> data = new HashMap<>();
        data.put("phone", phone);
        data.put("name", name);
        return requestWithBody(context, tag, AppConfig.verifyChildNameUrl, data, ResponseXXTChildName.class, null);
    }

    /** 给新账号的手机号发验证码 */
    public static long sendCode(Context context, String tag, String phone) {
        return requestWithBody(context, tag, AppConfig.registSendValidCodeUrl, phone(phone), BaseResponse.class, null);
    }

    /** 给已有账号的手机号发验证码(找回密码) */
    public static long sendFindPasswordCode(Context context, String tag, String phone) {
        return requestWithBody(context, tag, AppConfig.sendValidCodeUrl, phone(phone), BaseResponse.class, null);
    }

    /** 为受邀的家人创建账号 */
    public static long register(Context context, String tag, String phone, String validCode, String password) {
        Map<String, String> data = phone(phone);
        data.put("validCode", validCode);
        data.put("password", password);
        return requestWithBody(context, tag, AppConfig.setInvitePasswordUrl, data, BaseResponse.class, null);
    }

    private static Map<String, String> phone(String phone) {
        Map<String, String> data = new HashMap<>();
        data.put("phone", phone);
        return data;
    }
}
