/*
 * Builds the request for each server call the app makes. Every static method copies its arguments
 * into a fresh HashMap, adding fixed values such as AppConfig.appId under "imei" and 0 under
 * "source" where a call needs them. It then picks an endpoint URL from AppConfig and a response
 * class, and passes everything, with the caller's context and tag, to requestWithBody or
 * requestWithParams inherited from RequestBase. The long those helpers return is passed straight
 * back. Methods keep no state of their own; only getCurrentUserInfo reads shared account settings,
 * and most pass a null ResponseListener while a few forward the caller's.
 */
package com.talrorel.api;

import android.content.Context;

import com.talrorel.application.TalroRelApplication;
import com.talrorel.config.AppConfig;
import com.talrorel.connector.ResponseListener;
import com.talrorel.entity.respose.BaseResponse;
import com.talrorel.entity.respose.ResponseAgencyInfo;
import com.talrorel.entity.respose.ResponseCampusAreaList;
import com.talrorel.entity.respose.ResponseChat;
import com.talrorel.entity.respose.ResponseChatList;
import com.talrorel.entity.respose.ResponseCheckUpgrade;
import com.talrorel.entity.respose.ResponseCollectNewsList;
import com.talrorel.entity.respose.ResponseExpPoint;
import com.talrorel.entity.respose.ResponseLogin;
import com.talrorel.entity.respose.ResponseMsgCount;
import com.talrorel.entity.respose.ResponseNewsList;
import com.talrorel.entity.respose.ResponsePostReplyList;
import com.talrorel.entity.respose.ResponseQuerySchool;
import com.talrorel.entity.respose.ResponseSendNewsList;
import com.talrorel.entity.respose.ResponseUpdateGrade;
import com.talrorel.entity.respose.ResponseUserInfo;
import com.talrorel.entity.respose.ResponseUserList;
import com.talrorel.entity.respose.ResponsegGroupTopicList;
import com.talrorel.utils.AppInfoUtils;
import com.talrorel.utils.LogUtils;
import com.talrorel.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Declares no fields, and every member is a public static method, so callers use it without
 * creating an instance.
 */
public class ApiService extends RequestBase {

    /**
     * 根据手机号和验证码注册用户
     */
    public static long registerByPhone(Context context,
                                       String tag,
                                       String phoneNumber,
                                       String validCode,
                                       String password,
                                       int memberType) {
        // memberType is sent as its decimal string under "role", so 2 becomes "2". The map is
        // posted to AppConfig.setPasswordUrl and the reply is read as ResponseLogin.
        Map<String, String> data = new HashMap<String, String>();
        data.put("phone", phoneNumber);
        data.put("validCode", validCode);
        data.put("password", password);
        data.put("role", String.valueOf(memberType));
        // imei carries AppConfig.appId and source carries the string "0". getThirdPartyUserInfo
        // and getUserInfoByToken send the same pair, while loginByPassword sends source as an
        // Integer.
        data.put("imei", AppConfig.appId);
        data.put("source", String.valueOf(0));

        return requestWithBody(context, tag, AppConfig.setPasswordUrl, data, ResponseLogin.class, null);
    }

    /**
     * 修改密码
     */
    public static long changePassword(Context context,
                                      String tag,
                                      String oldPassword,
                                      String newPassword) {
        // Only the two passwords go into the map and no user id is added here; the reply is read
        // only as BaseResponse.
        Map<String, String> data = new HashMap<String, String>();
        data.put("password", oldPassword);
        data.put("newPassword", newPassword);

        return requestWithBody(context, tag, AppConfig.updatePasswordUrl, data, BaseResponse.class, null);

    }

    /**
     * 第三方登录设置密码
     */
    public static long getThirdPartyUserInfo(Context context,
                                             String tag,
                                             String openid,
                                             String appToken,
                                             String role,
                                             ResponseListener listener) {

        // Unlike the password calls above, it forwards the caller's listener to requestWithBody
        // and expects a ResponseUserInfo reply.
        Map<String, String> data = new HashMap<String, String>();
        data.put("extraUid", openid);
        data.put("role", appToken);
        data.put("extraUidPre", role);
        data.put("imei", AppConfig.appId);
        data.put("source", String.valueOf(0));
        return requestWithBody(context, tag, AppConfig.extraSetPasswordUrl, data, ResponseUserInfo.class, listener);
    }

    /**
     * 根据城市查询对应的学校列表
     *
     * @param city 城市
     */
    public static long querySchoolsByCity(Context context,
                                          String tag,
                                          String city) {
        // The city name goes under "cityName" through requestWithParams, and the reply is read as
        // ResponseQuerySchool.
        Map<String, String> params = new HashMap<String, String>();
        params.put("cityName", city);
        return requestWithParams(context, tag, AppConfig.schoolQueryUrl, params, ResponseQuerySchool.class, null);
    }

    /**
     * 根据手机号和验证码登陆
     */
    public static long loginByPhoneCode(Context context,
                                        String tag,
                                        String phoneNumber,
                                        String validCode,
                                        String password) {
        // Sends the same three fields as registerByPhone, without role, imei or source. The map is
        // posted to AppConfig.resetPasswordUrl and read as ResponseLogin.
        Map<String, String> data = new HashMap<String, String>();
        data.put("phone", phoneNumber);
        data.put("validCode", validCode);
        data.put("password", password);

        return requestWithBody(context, tag, AppConfig.resetPasswordUrl, data, ResponseLogin.class, null);
    }

    /**
     * 获取当前用户信息
     */
    public static long getCurrentUserInfo(Context context, String tag) {
        // The user id is looked up at call time from the TalroRelApplication.AccountManager
        // settings, so call this only once those settings hold the signed-in user. Otherwise it is
        // the same request as getUserInfoById.
        Map<String, String> data = new HashMap<String, String>();
        data.put("uId", TalroRelApplication.AccountManager.getSettings().getUserId());
        return requestWithParams(context, tag, AppConfig.contactsUserInfoUrl, data, ResponseUserInfo.class, null);
    }

    /**
     * 获取用户信息
     */
    public static long getUserInfoById(Context context, String tag, String uId) {
        // Uses the same endpoint and response class as getCurrentUserInfo, but for whatever uId
        // the caller supplies.
        Map<String, String> data = new HashMap<String, String>();
        data.put("uId", uId);
        return requestWithParams(context, tag, AppConfig.contactsUserInfoUrl, data, ResponseUserInfo.class, null);
    }

    /**
     * 更新推送设备信息
     *
     * @param token 设备token
     */
    public static long uploadPushToken(Context context,
                                       String tag,
                                       String token) {
        // source is the literal string "0" here. The whole token is written to the debug log under
        // the tag "pushToken" before the request is made.
        Map<String, String> params = new HashMap<>();
        params.put("source", "0");
        params.put("token", token);//设备token
        LogUtils.logDebug("pushToken", "token:" + token);

        return requestWithParams(context, tag, AppConfig.registTokenUrl, params, BaseResponse.class, null);
    }

    public static long deleteMessage(Context context,
                                     String tag,
                                     String msgId) {
        // Sends only msgId, to AppConfig.pushCallbackUrl, and reads a plain BaseResponse.
        Map<String, String> params = new HashMap<>();
        params.put("msgId", msgId);

        return requestWithParams(context, tag, AppConfig.pushCallbackUrl, params, BaseResponse.class, null);
    }

    /**
     * 检查Token的是否有效
     */
    public static long getUserInfoByToken(Context context,
                                          String tag,
                                          String token,
                                          ResponseListener listener) {
        // The key is "Token" with a capital T, unlike "token" in uploadPushToken. HashMap keys
        // match exactly, so changing the case sends a different parameter.
        Map<String, String> params = new HashMap<>();
        params.put("Token", token);
        params.put("imei", AppConfig.appId);
        params.put("source", String.valueOf(0));

        return requestWithParams(context, tag, AppConfig.checkOauthUrl, params, ResponseUserInfo.class, listener);

    }

    /**
     * 更新用户信息
     *
     * @param grade 年级
     */
    public static long updateUserInfo(Context context,
                                      String tag,
                                      String grade,
                                      String cityName,
                                      String imageUrl,
                                      String sex,
                                      String nickName,
                                      String subjectCode) {
        // Builds a partial update: each of the six fields is added only when StringUtils.isBlank
        // returns false for it. Passing only nickName "abc" sends the single entry nickName=abc
        // and leaves the other five out. If all six are blank, the map is empty but the request is
        // still made.
        Map<String, String> data = new HashMap<>();
        if (!StringUtils.isBlank(grade)) {
            data.put("grade", grade);        //年级
        }
        if (!StringUtils.isBlank(cityName)) {
            data.put("cityName", cityName);        //市
        }
        if (!StringUtils.isBlank(imageUrl)) {
            data.put("imageUrl", imageUrl);        //头像
        }
        if (!StringUtils.isBlank(sex)) {
            data.put("sex", sex);                //性别
        }
        if (!StringUtils.isBlank(nickName)) {
            data.put("nickName", nickName);        //昵称
        }
        if (!StringUtils.isBlank(subjectCode)) {
            data.put("subjectCode", subjectCode);        //科目
        }
        return requestWithBody(context, tag, AppConfig.setInfoUrl, data, ResponseUserInfo.class, null);

    }

    /**
     * 根据手机号和密码登陆
     *
     * @param phone    手机号
     * @param password 密码
     */
    public static long loginByPassword(Context context, String tag, String phone, String password) {
        // This map is typed Map<String, Object>, so source is put as the Integer 0 rather than the
        // string "0" the other methods use.
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("password", password);
        params.put("imei", AppConfig.appId);
        params.put("source", 0);
        return requestWithBody(context, tag, AppConfig.loginUrl, params, ResponseLogin.class, null);
    }

    /**
     * 获取消息未读数
     */
    public static long getMsgCount(Context context, String tag, String type) {
        // type is forwarded unchanged, and the reply is read as ResponseMsgCount.
        Map<String, String> data = new HashMap<String, String>();
        data.put("type", type);            //消息类型
        return requestWithParams(context, tag, AppConfig.unreadMessagesUrl, data, ResponseMsgCount.class, null);
    }

    /**
     * 获取最新消息列表
     *
     * @param page 页码
     * @param size 一页大小
     */
    public static long getNewsList(Context context, String tag, String page, String size) {
        // page and size already arrive as strings and are posted exactly as given, under the keys
        // "page" and "size".
        Map<String, String> data = new HashMap<String, String>();
        data.put("page", page);           //页码
        data.put("size", size);           //每页大小
        return requestWithBody(context, tag, AppConfig.pagingMessageUrl, data, ResponseNewsList.class, null);
    }

    /**
     * 添加好友
     */
    public static long getUserSummary(Context context, String tag, String userId, ResponseListener listener) {
        // Sends userId under "uId" to AppConfig.createFriendshipUrl and forwards the caller's
        // listener. The reply is read only as BaseResponse.
        Map<String, String> data = new HashMap<String, String>();
        data.put("uId", userId);//关注者uId
        return requestWithParams(context, tag, AppConfig.createFriendshipUrl, data, BaseResponse.class, listener);
    }

    /**
     * 取消添加好友
     */
    public static long getUserStatus(Context context, String tag, String userId, ResponseListener listener) {
        // Mirrors getUserSummary with the same key and listener handling, but targets
        // AppConfig.destroyFriendshipUrl.
        Map<String, String> data = new HashMap<String, String>();
        data.put("uId", userId);//好友关注者的uId
        return requestWithParams(context, tag, AppConfig.destroyFriendshipUrl, data, BaseResponse.class, listener);
    }


    /**
     * 获取聊天消息列表
     *
     * @param groupId 用户uId
     * @param page    页码
     * @param size    一页大小
     */
    public static long getChatList(Context context, String tag, String groupId, String page, String size) {
        // The groupId argument is sent under the key "uId". Paging uses the keys "page" and
        // "size".
        Map<String, String> params = new HashMap<>();
        params.put("uId", groupId);
        params.put("page", page);
        params.put("size", size);
        return requestWithParams(context, tag, AppConfig.privateMessageListUrl, params, ResponseChatList.class, null);
    }

    /**
     * 消息推送
     * 即时通讯
     *
     * @param data 消息体
     */
    public static long sendChatMessage(Context context, String tag, String uId, String gId, String data) {
        // uId and gId are each added only when not blank, so a call may carry one, both or
        // neither. content is always put, null included, since HashMap accepts null values.
        Map<String, String> params = new HashMap<>();
        if (!StringUtils.isBlank(uId)) {
            params.put("uId", uId);            //私信消息接收人id
        }
        if (!StringUtils.isBlank(gId)) {
            params.put("gId", gId);        //群组消息接收人id
        }
        params.put("content", data);                                    //消息体
        return requestWithBody(context, tag, AppConfig.pushMessageUrl, params, ResponseChat.class, null);

    }

    /**
     * 获取联系人列表
     */
    public static long getUserList(Context context, String tag, String searched, int pageNo, int pageSize) {
        // searched is optional and sent as "uId" only when present. pageNo and pageSize become
        // decimal strings, so 1 and 20 are sent as "1" and "20"; results come from
        // AppConfig.fansListUrl.
        Map<String, String> params = new HashMap<>();
        if (!StringUtils.isBlank(searched)) {
            params.put("uId", searched);        //用户uid
        }
        params.put("page", String.valueOf(pageNo));
        params.put("size", String.valueOf(pageSize));
        return requestWithParams(context, tag, AppConfig.fansListUrl, params, ResponseUserList.class, null);
    }

    /**
     * Builds exactly the map getUserList builds but requests AppConfig.friendshipListUrl, so keep
     * the two in step when changing parameters.
     */
    public static long getTeacherList(Context context, String tag, String searched, int pageNo, int pageSize) {
        Map<String, String> params = new HashMap<>();
        if (!StringUtils.isBlank(searched)) {
            params.put("uId", searched);        //用户uid
        }
        params.put("page", String.valueOf(pageNo));
        params.put("size", String.valueOf(pageSize));
        return requestWithParams(context, tag, AppConfig.friendshipListUrl, params, ResponseUserList.class, null);
    }

    /**
     * 检查更新
     */
    public static long checkUpgrade(Context context, String tag, ResponseListener listener) {
        // osType is fixed at "0". AppInfoUtils.getVersionCode is called twice, once for the blank
        // check and once for the value.
        Map<String, String> params = new HashMap<>();
        params.put("osType", String.valueOf(0));
        if (!StringUtils.isBlank(String.valueOf(AppInfoUtils.getVersionCode()))) {
            params.put("versionCode", String.valueOf(AppInfoUtils.getVersionCode()));
        }
        // The UMENG_CHANNEL meta-data value is turned into a string with String.valueOf before the
        // blank check. When that string is blank, the literal "site" is sent instead, so "channel"
        // is present in every request.
        if (!StringUtils.isBlank(String.valueOf(AppInfoUtils.getMetaData("UMENG_CHANNEL")))) {
            params.put("channel", String.valueOf(AppInfoUtils.getMetaData("UMENG_CHANNEL")));        //渠道值
        } else {
            params.put("channel", "site");
        }
        return requestWithParams(context, tag, AppConfig.upgradeCheckUrl, params, ResponseCheckUpgrade.class, listener);
    }

    /**
     * 我的—> 我的发帖
     */
    public static long getGroupTopicList(Context context,
                                         String tag,
                                         String accessToken,
                                         String userId,
                                         int pageNo,
                                         int pageSize) {
        // This endpoint pages with "pageNo" and "pageSize" rather than "page" and "size", and it
        // also takes the caller's accessToken explicitly.
        Map<String, String> params = new HashMap<>();
        params.put("accessToken", accessToken);
        params.put("uId", userId);
        params.put("pageNo", String.valueOf(pageNo));
        params.put("pageSize", String.valueOf(pageSize));
        return requestWithParams(context, tag, AppConfig.pagePostByAuthorUrl, params, ResponsegGroupTopicList.class, null);
    }


    /**
     * 我的—>我的回复
     */
    public static long getPostReplyList(Context context,
                                        String tag,
                                        String accessToken,
                                        String userId,
                                        int currentPage,
                                        int pageSize) {
        // currentPage is sent under "pageNo"; otherwise it uses the same key set as
        // getGroupTopicList, sent to AppConfig.pageReplyByAuthorUrl.
        Map<String, String> params = new HashMap<>();
        params.put("accessToken", accessToken);
        params.put("uId", userId);
        params.put("pageNo", String.valueOf(currentPage));
        params.put("pageSize", String.valueOf(pageSize));
        return requestWithParams(context, tag, AppConfig.pageReplyByAuthorUrl, params, ResponsePostReplyList.class, null);
    }

    /**
     * 记录用户发帖、查看、评论数
     */
    public static long getExpPoint(Context context,
                                   String tag,
                                   String expType,
                                   ResponseListener listener) {
        // expType goes under "type" to AppConfig.increaseExpPointUrl. The listener is forwarded
        // and the reply is read as ResponseExpPoint.
        Map<String, String> params = new HashMap<>();
        params.put("type", expType);
        return requestWithParams(context, tag, AppConfig.increaseExpPointUrl, params, ResponseExpPoint.class, listener);
    }


    /**
     * 我的—> 我的收藏
     * 获取帖子收藏
     */
    public static long getUserGroupTopics(Context context,
                                          String tag,
                                          String userId,
                                          int pageNo,
                                          int pageNum) {
        // Uses "userId" rather than "uId" and "pageNum" as its second paging key. The reply reuses
        // ResponsegGroupTopicList, the same class getGroupTopicList expects.
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("pageNo", String.valueOf(pageNo));
        params.put("pageNum", String.valueOf(pageNum));
        return requestWithParams(context, tag, AppConfig.collectedPostListUrl, params, ResponsegGroupTopicList.class, null);
    }

    /**
     * 我的—> 我的收藏
     * 获取资讯资讯收藏
     */
    public static long getCollectedNews(Context context,
                                        String tag,
                                        String userId,
                                        int pageNo,
                                        int pageNum) {
        // Uses the same key set as getUserGroupTopics, aimed at AppConfig.collectNewsUrl and read
        // as ResponseCollectNewsList.
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("pageNo", String.valueOf(pageNo));
        params.put("pageNum", String.valueOf(pageNum));
        return requestWithParams(context, tag, AppConfig.collectNewsUrl, params, ResponseCollectNewsList.class, null);
    }

    /**
     * 获取专家资讯列表
     */
    public static long getSendNewsList(Context context,
                                       String tag,
                                       String userId,
                                       String agencyId,
                                       int pageNo,
                                       int pageSize) {
        // Both uId and agencyId are always put, even when null. Paging uses "pageNo" and
        // "pageSize".
        Map<String, String> params = new HashMap<>();
        params.put("uId", userId);
        params.put("agencyId", agencyId);
        params.put("pageNo", String.valueOf(pageNo));
        params.put("pageSize", String.valueOf(pageSize));
        return requestWithParams(context, tag, AppConfig.newsItemsUrl, params, ResponseSendNewsList.class, null);
    }

    /**
     * 升年级信息接口
     */
    public static long getGradeUpdateInfo(Context context,
                                          String tag,
                                          ResponseListener listener) {
        // No map is built; null is passed as the params argument rather than an empty map.
        return requestWithParams(context, tag, AppConfig.suggestGradeUrl, null, ResponseUpdateGrade.class, listener);
    }

    /**
     * 更新年级信息
     */
    public static long updateGrade(Context context,
                                   String tag,
                                   int grade,
                                   ResponseListener listener) {
        // grade is converted to its decimal string, so 3 becomes "3", and it is logged at info
        // level before being posted to AppConfig.updateGradeUrl.
        Map<String, String> params = new HashMap<>();
        params.put("grade", String.valueOf(grade));

        LogUtils.logInfo("===== update grade ===== ", "grade code : " + grade);

        return requestWithBody(context, tag, AppConfig.updateGradeUrl, params, BaseResponse.class, listener);
    }


    /**
     * 校园动态
     */
    public static long getCampusAreaList(Context context,
                                         String tag,
                                         String agencyId,
                                         int currentPage,
                                         int pageSize) {
        // Pages with "page" and "size", unlike getSendNewsList, which also sends agencyId but uses
        // "pageNo" and "pageSize".
        Map<String, String> params = new HashMap<>();
        params.put("agencyId", agencyId);
        params.put("page", String.valueOf(currentPage));
        params.put("size", String.valueOf(pageSize));
        return requestWithParams(context, tag, AppConfig.expertSchoolUrl, params, ResponseCampusAreaList.class, null);
    }


    /**
     * 查询专家机构信息
     */
    public static long getAgencyInfo(Context context,
                                     String tag,
                                     String accessToken,
                                     String agencyId) {
        // accessToken and agencyId go in as given, and the reply is read as ResponseAgencyInfo.
        Map<String, String> params = new HashMap<>();
        params.put("accessToken", accessToken);
        params.put("agencyId", agencyId);
        return requestWithParams(context, tag, AppConfig.expertAgencyUrl, params, ResponseAgencyInfo.class, null);
    }

}
