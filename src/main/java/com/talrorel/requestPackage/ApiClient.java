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
import com.talrorel.entity.respose.GroupInfoResponse;
import com.talrorel.entity.respose.ResponseChatAndUnChatInfo;
import com.talrorel.entity.respose.ResponseLables;
import com.talrorel.entity.respose.ResponseUserInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 群组、活动、专家相关接口
 */
public class ApiClient extends RequestBase {

    private static Map<String, String> page(int pageNo, int pageSize) {
        Map<String, String> params = new HashMap<>();
        params.put("pageNo", String.valueOf(pageNo));
        params.put("pageSize", String.valueOf(pageSize));
        return params;
    }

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
}
