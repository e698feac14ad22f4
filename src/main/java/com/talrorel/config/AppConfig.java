/*
 * Supplies the server settings for the one build environment fixed in the environment field, and
 * exposes every server endpoint as a static string. Each getter switches on environment, stores
 * the chosen value in its public static field and returns it. The endpoint fields are initialized
 * in declaration order during class loading by appending a fixed path to getBaseUrl(), so each is
 * computed once and later field changes do not reach them. environment is declared above them, so
 * it is already set when they are built; placed below them it would still be null and the switch
 * would throw. appId and debugEnabled are likewise computed once, at load.
 */
package com.talrorel.config;

import com.talrorel.application.TalroRelApplication;
import com.talrorel.utils.AppInfoUtils;
import com.talrorel.utils.DeviceHelper;
import com.talrorel.utils.UIHelper;

/**
 * 预发布环境：灰度环境
 * 版本的切换枚举类：Environment_Enum
 */
public class AppConfig {

    // 当前手机设备ID
    public static final String appId = DeviceHelper.getInstance(TalroRelApplication.getInstance()).getDeviceId();;

    //版本号
    public static int versionCode = 0;

    // debug模式
    public static boolean debugEnabled = UIHelper.isDebugBuild();

    /**
     * 当前运行环境
     */
    public final static Environment_Enum environment = Environment_Enum.OFFICIAL;

    // App秘钥
    public static String appSecret = "";

    //软件更新下载地址：
    public static String apkUrl = "";

    //app请求Host地址
    public static String host = "";

    //app请求Base地址
    public static String baseUrl = "";

    //app分享Base地址
    public static String shareUrl = "";

    //视频观看地址的前缀
    public static String videoUrlPrefix = "http://v.polyv.net/uc/video/getMp4?vid=";

    /**
     * 发现、新闻栏目
     */
    public static final String discoveryIndexUrl = AppConfig.getBaseUrl() + "/circle/discoveryIndex.do";
    /**
     * Each endpoint below is the base URL plus a fixed path, evaluated once at load; if the JVM
     * property talrorel.baseUrl is set at that moment, every one of them starts with its value
     * instead of the environment's base.
     */
    public static final String newsColumnsDefineIndexUrl = AppConfig.getBaseUrl() + "/news/newsColumnsDefineIndex.do";
    public static final String takeNewsColumnUrl = AppConfig.getBaseUrl() + "/news/takeNewsColumn.do";
    public static final String cancelTakeNewsColumnUrl = AppConfig.getBaseUrl() + "/news/cancleTakeNewsColumn.do";
    //注册请求验证码
    public static final String registSendValidCodeUrl = AppConfig.getBaseUrl() + "/user/regist/sendValidCode.do";
    //找回密码，获取验证码
    public static final String sendValidCodeUrl = AppConfig.getBaseUrl() + "/user/sendValidCode.do";
    //注册 ---> 设置密码
    public static final String setPasswordUrl = AppConfig.getBaseUrl() + "/user/password/set.do";
    //找回密码 ---> 重置用户密码
    public static final String resetPasswordUrl = AppConfig.getBaseUrl() + "/user/password/reset.do";
    //邀请 ---> 设置密码
    public static final String setInvitePasswordUrl = AppConfig.getBaseUrl() + "/user/invite/password/set.do";
    //修改密码
    public static final String updatePasswordUrl = AppConfig.getBaseUrl() + "/user/password/update.do";
    //家长注册
    public static final String setParentInfoUrl = AppConfig.getBaseUrl() + "/user/parent/setInfo.do";
    //老师注册
    public static final String setTeacherInfoUrl = AppConfig.getBaseUrl() + "/user/teacher/setInfo.do";
    //联系人的用户详情
    public static final String contactsUserUrl = AppConfig.getBaseUrl() + "/contacts/user/get.do";
    //登陆
    public static final String loginUrl = AppConfig.getBaseUrl() + "/user/login.do";
    //学校列表
    public static final String schoolQueryUrl = AppConfig.getBaseUrl() + "/basic/school/query.do";
    //图片上传接口
    public static final String imageUploadUrl = AppConfig.getBaseUrl() + "/image/upload.do";
    //关注好友
    public static final String createFriendshipUrl = AppConfig.getBaseUrl() + "/friendship/create.do";
    //取关好友
    public static final String destroyFriendshipUrl = AppConfig.getBaseUrl() + "/friendship/destroy.do";
    //消息提醒:好友列表
    public static final String friendshipListUrl = AppConfig.getBaseUrl() + "/friendship/list.do";
    //消息提醒:信息记录
    public static final String privateMessageListUrl = AppConfig.getBaseUrl() + "/message/private/list.do";
    //消息提醒:最新未读消息列表
    public static final String unreadMessagesUrl = AppConfig.getBaseUrl() + "/message/unreads.do";
    //消息提醒:发送私信
    public static final String pushMessageUrl = AppConfig.getBaseUrl() + "/message/push.do";
    //我的粉丝列表
    public static final String fansListUrl = AppConfig.getBaseUrl() + "/friendship/fans/list.do";
    //最新通知列表
    public static final String pagingMessageUrl = AppConfig.getBaseUrl() + "/message/paging.do";
    //更改头像
    public static final String modifyHeadImageUrl = AppConfig.getBaseUrl() + "/image/head/modify.do";
    //更新个人基本信息
    public static final String updateBaseInfoUrl = AppConfig.getBaseUrl() + "/user/baseInfo/update.do";
    //设置界面：更换学校
    public static final String changeSchoolUrl = AppConfig.getBaseUrl() + "/user/school/change.do";
    //个人信息
    public static final String myInfoUrl = AppConfig.getBaseUrl() + "/user/myInfo.do";
    //软件升级检测
    public static final String upgradeCheckUrl = AppConfig.getBaseUrl() + "/upgrade/check.do";

    /**
     * 发表，评论，回复接口
     */
    //发表帖子
    public static final String publishPostUrl = AppConfig.getBaseUrl() + "/circle/publishPost.do";
    //圈子帖子列表
    public static final String postListUrl = AppConfig.getBaseUrl() + "/circle/postList.do";
    //加载我加入的圈子列表
    public static final String myCircleListUrl = AppConfig.getBaseUrl() + "/circle/myCircleList.do";
    //加入圈子
    public static final String joinCircleUrl = AppConfig.getBaseUrl() + "/circle/joinCircle.do";
    //更多圈子
    public static final String moreCircleListUrl = AppConfig.getBaseUrl() + "/circle/moreCircleList.do";
    //帖子详情
    public static final String postDetailUrl = AppConfig.getBaseUrl() + "/circle/postDetail.do";
    //点赞
    public static final String praiseUrl = AppConfig.getBaseUrl() + "/circle/praise.do";
    //获取回复列表
    public static final String replyListUrl = AppConfig.getBaseUrl() + "/circle/replyList.do";
    //举报接口
    public static final String reportUrl = AppConfig.getBaseUrl() + "/circle/report.do";
    //回复帖子
    public static final String postReplyUrl = AppConfig.getBaseUrl() + "/circle/postReply.do";
    //圈子详情
    public static final String circleDetailUrl = AppConfig.getBaseUrl() + "/circle/circleDetail.do";

    /**
     * 登陆、注册 OPEN API
     */
    //第三方登陆授权
    public static final String checkOauthUrl = AppConfig.getBaseUrl() + "/xxtregister/checkOauth.do";

    //OPEN API
    public static String setInfoUrl = AppConfig.getBaseUrl() + "/user/setInfo.do";                       //注册 ---> 填写资料
    /**
     * This group is declared without final, so other code may reassign these fields at runtime,
     * while the constants around them keep their load-time value; each still starts from the same
     * base URL.
     */
    public static String appendixCountUrl = AppConfig.getBaseUrl() + "/circle/appendixCountForShareDownload.do";            //统计分享下载
    public static String registTokenUrl = AppConfig.getBaseUrl() + "/user/token/register.do";
    public static String pushCallbackUrl = AppConfig.getBaseUrl() + "/message/push/callback.do";        //消息：推送消息回调
    public static String extraSetPasswordUrl = AppConfig.getBaseUrl() + "/user/extra/password/set.do";          //注册：设置密码
    /**
     * Its path is identical to that of contactsUserUrl, so both fields hold the same string.
     */
    public static String contactsUserInfoUrl = AppConfig.getBaseUrl() + "/contacts/user/get.do";         //通讯录：联系人详情
    public static String pagePostByAuthorUrl = AppConfig.getBaseUrl() + "/circle/pagePostByAuthor.do";               //获取用户已发的帖子列表
    public static String pageReplyByAuthorUrl = AppConfig.getBaseUrl() + "/circle/pageReplyByAuthor.do";              //已回帖子列表
    public static String increaseExpPointUrl = AppConfig.getBaseUrl() + "/circle/increaseExpPoint.do";                //增加经验值


    /********************************
     * 圈子接口
     *****************************/

    /**
     * 回复点赞
     */
    public static final String praiseReplyUrl = AppConfig.getBaseUrl() + "/circle/praiseReply.do";
    /**
     * 收藏帖子
     */
    public static final String collectPostUrl = AppConfig.getBaseUrl() + "/circle/collectPost.do";
    /**
     * 收藏的帖子列表
     */
    public static final String collectedPostListUrl = AppConfig.getBaseUrl() + "/circle/collectedPostList.do";
    /**
     * 收藏新闻
     */
    public static final String collectNewsUrl = AppConfig.getBaseUrl() + "/news/collectNews.do";
    /**
     * 年级班级热博
     */
    public static final String schoolGradeDynamicUrl = AppConfig.getBaseUrl() + "/circle/schoolGradeDynamic.do";
    /**
     * 好友热博
     */
    public static final String friendDynamicUrl = AppConfig.getBaseUrl() + "/circle/friendDynamic.do";

    /**
     * 新闻列表
     */
    public static final String newListUrl = AppConfig.getBaseUrl() + "/news/newList.do";                     //新闻列表
    public static final String newsIndexUrl = AppConfig.getBaseUrl() + "/news/newsIndex.do";                        //新闻首页
    public static final String immediateExperienceUrl = AppConfig.getBaseUrl() + "/news/immediateExperience.do";           //立即体验，获取新闻列表

    /**
     * 修改年级相关接口
     */
    //年级建议
    public static final String suggestGradeUrl = AppConfig.getBaseUrl() + "/user/suggest-grade.do";
    public static final String updateGradeUrl = AppConfig.getBaseUrl() + "/user/updateGrade.do";                       //修改年级

    /********************************
     * 专家方向接口
     *****************************/
    //IM TOKEN
    public static final String imTokenUrl = AppConfig.getBaseUrl() + "/im/token.do";
    //返回顶级栏目
    public static final String topColumnUrl = AppConfig.getBaseUrl() + "/expert/top-column.do";
    //返回二级栏目
    public static final String childColumnUrl = AppConfig.getBaseUrl() + "/expert/child-column.do";

    /********************************
     * 一对一约课接口
     *****************************/
    //附近老师列表
    public final static String lbsUserListUrl = AppConfig.getBaseUrl() + "/publicUser/lbsUserList.do";
    //我发出的约课列表
    public final static String mySendAppointmentUrl = AppConfig.getBaseUrl() + "/appointment/my-send.do";
    //发起预约
    public final static String appointmentUrl = AppConfig.getBaseUrl() + "/appointment/appointment.do";
    //预约检查
    public static final String appointmentCheckUrl = AppConfig.getBaseUrl() + "/appointment/appointment-check.do";
    //获取课程列表
    public static final String appointmentCoursesUrl = AppConfig.getBaseUrl() + "/appointment/courses.do";
    //检查约课状态
    public static final String appointmentStateUrl = AppConfig.getBaseUrl() + "/appointment/appointment-state.do";
    //检查邀请约课状态
    public static final String invitationStateUrl = AppConfig.getBaseUrl() + "/appointment/invitation-state.do";
    //发送约课邀请
    public static final String sendInvitationUrl = AppConfig.getBaseUrl() + "/appointment/send-invitation.do";
    //获取约课基本信息
    public static final String appointmentUserInfoUrl = AppConfig.getBaseUrl() + "/appointment/user-info.do";

    /********************************
     * 专家栏目相关接口
     *****************************/
    //返回机构老师信息列表
    public static final String expertAgencyUrl = AppConfig.getBaseUrl() + "/expert/agency.do";
    //获取机构相关新闻
    public static final String agencyNewsUrl = AppConfig.getBaseUrl() + "/news/agency-news.do";
    //获取机构列表
    public static final String expertSchoolUrl = AppConfig.getBaseUrl() + "/expert/school.do";
    //获取新闻条目列表
    public static final String newsItemsUrl = AppConfig.getBaseUrl() + "/news/newsItems.do";
    //返回所有顶级栏目的子栏目
    public static final String topWithChildColumnUrl = AppConfig.getBaseUrl() + "/expert/top-with-child-column.do";
    //IM用户信息
    public static final String imUserInfoUrl = AppConfig.getBaseUrl() + "/im/user-info.do";
    //我收到的约课
    public static final String myReceivedAppointmentUrl = AppConfig.getBaseUrl() + "/appointment/my-received.do";

    //当前用户状态
    public static final String expertMyStateUrl = AppConfig.getBaseUrl() + "/expert/my-state.do";
    //点击事件
    public static final String chatClickUrl = AppConfig.getBaseUrl() + "/expert/chat-click.do";
    //热门群组、我加入的群组、群组信息
    public static final String hotGroupListUrl = AppConfig.getBaseUrl() + "/im/group/hot.do";
    /**
     * hotGroupListUrl, joinedGroupListUrl and groupInfoUrl all sit under /im/group, apart from the
     * /groupchat paths further down, so the two kinds of group are reached through different
     * paths.
     */
    public static final String joinedGroupListUrl = AppConfig.getBaseUrl() + "/im/group/joined.do";
    public static final String groupInfoUrl = AppConfig.getBaseUrl() + "/im/group/info.do";
    //专家标签、活动栏目、活动列表、竞赛
    public static final String expertLabelsUrl = AppConfig.getBaseUrl() + "/expert/labels.do";
    public static final String activityColumnUrl = AppConfig.getBaseUrl() + "/activity/columns.do";
    public static final String activityListUrl = AppConfig.getBaseUrl() + "/activity/list.do";
    public static final String competitionUrl = AppConfig.getBaseUrl() + "/activity/competition.do";
    //专家评价记录、我的订单、咨询人数、用户课程
    public static final String expertScoreRecordUrl = AppConfig.getBaseUrl() + "/expert/score-records.do";
    /**
     * myOrderListUrl sits under /appointment with the booking calls, while the other three in this
     * group use /expert.
     */
    public static final String myOrderListUrl = AppConfig.getBaseUrl() + "/appointment/my-orders.do";
    public static final String chatCountUrl = AppConfig.getBaseUrl() + "/expert/chat-count.do";
    public static final String userLessonListUrl = AppConfig.getBaseUrl() + "/expert/lessons.do";
    //求助过的人（已沟通/未沟通）
    public static final String helpPeopleListUrl = AppConfig.getBaseUrl() + "/expert/help-people.do";
    //通讯录、讨论组、班级学生(older screens)
    public static final String contactsUrl = AppConfig.getBaseUrl() + "/contacts/list.do";
    /**
     * These five /groupchat endpoints are completed by quitGroupChatUrl, declared after the
     * getters at the end of the class and built the same way; its later position is harmless
     * because getBaseUrl reads only environment, not any endpoint field.
     */
    public static final String classStudentListUrl = AppConfig.getBaseUrl() + "/contacts/class/students.do";
    public static final String groupChatCountUrl = AppConfig.getBaseUrl() + "/groupchat/count.do";
    public static final String groupChatListUrl = AppConfig.getBaseUrl() + "/groupchat/list.do";
    public static final String groupChatUrl = AppConfig.getBaseUrl() + "/groupchat/get.do";
    public static final String createGroupChatUrl = AppConfig.getBaseUrl() + "/groupchat/create.do";
    public static final String updateGroupChatUrl = AppConfig.getBaseUrl() + "/groupchat/update.do";
    //班级、孩子
    public static final String myClassListUrl = AppConfig.getBaseUrl() + "/class/my.do";
    public static final String classQueryUrl = AppConfig.getBaseUrl() + "/class/query.do";
    public static final String modifyClassUrl = AppConfig.getBaseUrl() + "/class/modify.do";
    public static final String deleteClassUrl = AppConfig.getBaseUrl() + "/class/delete.do";
    public static final String addChildUrl = AppConfig.getBaseUrl() + "/child/add.do";
    public static final String verifyChildNameUrl = AppConfig.getBaseUrl() + "/child/name/verify.do";
    //班级动态、发布
    public static final String classTopicListUrl = AppConfig.getBaseUrl() + "/topic/list.do";
    /**
     * The three topic list calls differ only in path: the plain /topic/list, the /user variant and
     * the /my variant.
     */
    public static final String userTopicListUrl = AppConfig.getBaseUrl() + "/topic/user/list.do";
    public static final String myTopicListUrl = AppConfig.getBaseUrl() + "/topic/my/list.do";
    public static final String topicDetailUrl = AppConfig.getBaseUrl() + "/topic/get.do";
    public static final String topicReplyListUrl = AppConfig.getBaseUrl() + "/topic/reply/list.do";
    public static final String topicReplyUrl = AppConfig.getBaseUrl() + "/topic/reply.do";
    public static final String topicPraiseUrl = AppConfig.getBaseUrl() + "/topic/praise.do";
    public static final String publishTopicUrl = AppConfig.getBaseUrl() + "/topic/publish.do";
    public static final String shareTopicUrl = AppConfig.getBaseUrl() + "/topic/share.do";
    //家长会
    public static final String meetingListUrl = AppConfig.getBaseUrl() + "/meeting/list.do";
    /**
     * Besides plain /meeting paths, meeting endpoints use three sub-prefixes: /meeting/subject,
     * /meeting/theme and /meeting/question.
     */
    public static final String userMeetingListUrl = AppConfig.getBaseUrl() + "/meeting/user/list.do";
    public static final String meetingDetailUrl = AppConfig.getBaseUrl() + "/meeting/get.do";
    public static final String meetingReadUrl = AppConfig.getBaseUrl() + "/meeting/read.do";
    public static final String meetingSignInUrl = AppConfig.getBaseUrl() + "/meeting/signin.do";
    public static final String unsignedUserListUrl = AppConfig.getBaseUrl() + "/meeting/unsigned.do";
    public static final String subjectListUrl = AppConfig.getBaseUrl() + "/meeting/subject/list.do";
    public static final String subjectDetailUrl = AppConfig.getBaseUrl() + "/meeting/subject/get.do";
    public static final String themeDetailUrl = AppConfig.getBaseUrl() + "/meeting/theme/get.do";
    public static final String themeReplyListUrl = AppConfig.getBaseUrl() + "/meeting/theme/reply/list.do";
    public static final String themeReplyUrl = AppConfig.getBaseUrl() + "/meeting/theme/reply.do";
    public static final String themeQuestionAddUrl = AppConfig.getBaseUrl() + "/meeting/question/add.do";
    public static final String themeQuestionUrl = AppConfig.getBaseUrl() + "/meeting/question/get.do";
    public static final String themeQuestionReplyUrl = AppConfig.getBaseUrl() + "/meeting/question/reply.do";
    public static final String sameQuestionUrl = AppConfig.getBaseUrl() + "/meeting/question/same.do";
    public static final String meetingPublishUrl = AppConfig.getBaseUrl() + "/meeting/publish.do";
    //答疑、推荐关注、学校通知、测评
    public static final String questionListUrl = AppConfig.getBaseUrl() + "/question/list.do";
    /**
     * questionReplyListUrl and questionReplyUrl sit under /question, not under /meeting/question
     * like themeQuestionReplyUrl above, so the two reply calls reach different paths.
     */
    public static final String questionReplyListUrl = AppConfig.getBaseUrl() + "/question/reply/list.do";
    public static final String questionReplyUrl = AppConfig.getBaseUrl() + "/question/reply.do";
    public static final String publishQuestionUrl = AppConfig.getBaseUrl() + "/question/publish.do";
    public static final String searchTeacherUrl = AppConfig.getBaseUrl() + "/question/teacher/search.do";
    public static final String recommendUserListUrl = AppConfig.getBaseUrl() + "/friendship/recommend.do";
    public static final String schoolNoticeListUrl = AppConfig.getBaseUrl() + "/school/notice/list.do";
    public static final String assessmentStatusUrl = AppConfig.getBaseUrl() + "/assessment/status.do";
    public static final String bookAssessmentUrl = AppConfig.getBaseUrl() + "/assessment/book.do";
    /**
     * vOrderUrl shares the /assessment prefix with assessmentStatusUrl and bookAssessmentUrl.
     */
    public static final String vOrderUrl = AppConfig.getBaseUrl() + "/assessment/vorder.do";

    //获取软件更新下载地址
    public static String getApkUrl() {
        // The channel comes from the manifest metadata key UMENG_CHANNEL; String.valueOf turns a
        // null into the text "null", which matches none of the prefixes below and so takes the
        // default link.
        String channelName = String.valueOf(AppInfoUtils.getMetaData("UMENG_CHANNEL"));
        // The link is chosen first by environment and then by channel prefix, with prefixes tested
        // in the order written. Example: environment OFFICIAL and channel text xxtsn01 fail the
        // xxtnq check, pass the xxtsn check and get the second link.
        switch (environment) {
            case OFFICIAL:
                // Here the xxtnq branch and the final else assign the same link, so in the
                // official build only channels starting with xxtsn or xxtgx get a different page.
                if (channelName.startsWith("xxtnq")) {
                    apkUrl = "http://203.0.113.10/release/app/android/3g.qq.com/GuangDongApp.apk";//正式版
                } else if (channelName.startsWith("xxtsn")) {
                    apkUrl = "http://portal.example/xxt.jsp";
                } else if (channelName.startsWith("xxtgx")) {
                    apkUrl = "http://carrier.example/xxt/gx/activity/xxt/client.html";
                } else {
                    apkUrl = "http://203.0.113.10/release/app/android/3g.qq.com/GuangDongApp.apk";//正式版
                }
                break;
            // TEST and the two constants listed with it share one branch. The last two constants
            // of Environment_Enum have no case in this switch, so for them the method assigns
            // nothing and returns apkUrl as it already was.
            case TEST:
            case WANGCHAO_TEST:
            case ZHANGMIN_TEST:
                if (channelName.startsWith("xxtnq")) {
                    apkUrl = "http://203.0.113.10:7000/upfile/mobile/release/1.6.0/GuangDongApp_1.6.0.apk";//测试版
                } else if (channelName.startsWith("xxtsn")) {
                    apkUrl = "http://portal.example/xxt.jsp";
                } else if (channelName.startsWith("xxtgx")) {
                    apkUrl = "http://203.0.113.40:2880/xxt/gx/activity/xxt/client.html";
                } else {
                    apkUrl = "http://203.0.113.10:7000/upfile/mobile/release/1.6.0/GuangDongApp_1.6.0.apk";
                }
                break;
            // The grayscale branch assigns the same four links as the test branch; only the
            // official branch differs.
            case GRAYSCALE:
                if (channelName.startsWith("xxtnq")) {
                    apkUrl = "http://203.0.113.10:7000/upfile/mobile/release/1.6.0/GuangDongApp_1.6.0.apk";//灰度版
                } else if (channelName.startsWith("xxtsn")) {
                    apkUrl = "http://portal.example/xxt.jsp";
                } else if (channelName.startsWith("xxtgx")) {
                    apkUrl = "http://203.0.113.40:2880/xxt/gx/activity/xxt/client.html";
                } else {
                    apkUrl = "http://203.0.113.10:7000/upfile/mobile/release/1.6.0/GuangDongApp_1.6.0.apk";
                }
                break;
        }
        // The result also stays in the public apkUrl field; code that reads the field before any
        // call sees its initial value.
        return apkUrl;
    }

    /**
     * 获取的App秘钥
     */
    public static String getAppSecret() {
        // Official and grayscale builds get the same key text, and TEST with its two companions
        // gets the test key; the last two constants of Environment_Enum match no case and get
        // appSecret unchanged.
        switch (environment) {
            case OFFICIAL:
                appSecret = "YOUR_APP_SECRET";//正式APPKEY
                break;
            case TEST:
            case WANGCHAO_TEST:
            case ZHANGMIN_TEST:
                appSecret = "YOUR_TEST_APP_SECRET";//测试APPKEY
                break;
            case GRAYSCALE:
                appSecret = "YOUR_APP_SECRET";//灰度APPKEY
                break;
        }
        return appSecret;
    }

    /**
     * 获取Host
     * @return
     */
    public static String getHost() {
        // Only a host name is chosen here, with no scheme, port or path. Official and grayscale
        // share a host, TEST shares one with the constant listed beside it, and the next constant
        // has its own. The last two constants match no case and get host unchanged. getHost does
        // not read the talrorel.baseUrl property, so overriding the base URL does not change this
        // result.
        switch (environment) {
            case OFFICIAL:
                host = "api.example";
                break;
            case TEST:
            case WANGCHAO_TEST:
                host = "10.10.101.154";
                break;
            case ZHANGMIN_TEST:
                host = "10.10.101.233";
                break;
            case GRAYSCALE:
                host = "api.example";
                break;
        }
        return host;
    }

    /**
     * Every constant listed except GRAYSCALE returns 1883, and GRAYSCALE returns 1884, one higher.
     * The last two constants of Environment_Enum match no case, so they return versionCode as it
     * stands, which is 0 unless other code assigned it.
     */
    public static int getVersionCode() {
        switch (environment) {
            case TEST:
            case WANGCHAO_TEST:
            case ZHANGMIN_TEST:
            case OFFICIAL:
                versionCode = 1883;
                break;
            case GRAYSCALE:
                versionCode = 1884;
                break;
        }
        return versionCode;
    }

    /**
     * The only getter here with a case for all seven Environment_Enum constants, so it never falls
     * back to a stale field value. The first three test bases end in an /sns segment while the
     * others stop at host and port, so a path such as /user/login.do lands directly under the root
     * for those.
     */
    public static String getBaseUrl() {
        switch (environment) {
            case TEST:
                baseUrl = "http://203.0.113.20:11000/sns";
                break;
            case WANGCHAO_TEST:
                baseUrl = "http://10.10.101.154:11000/sns";
                break;
            case ZHANGMIN_TEST:
                baseUrl = "http://10.10.101.233:11000/sns";
                break;
            case LIUHENGCHONG_TEST:
                baseUrl = "http://192.168.10.22:11000";
                break;
            case WCXXT_TEST:
                baseUrl = "http://203.0.113.30:8701";
                break;
            case GRAYSCALE:
                baseUrl = "http://api.example:18702";
                break;
            case OFFICIAL:
                baseUrl = "http://api.example";
                break;
        }
        // The switch value is only a default, because System.getProperty returns the
        // talrorel.baseUrl property when it is set. Example: with OFFICIAL and the property set to
        // some base B, this returns B and every endpoint built at load starts with B, while the
        // baseUrl field still holds the official value.
        return System.getProperty("talrorel.baseUrl", baseUrl);
    }

    /**
     * Share links have their own bases and, unlike getBaseUrl, no property override. TEST and the
     * two constants of the next case get equal addresses through separate cases; grayscale and
     * official use one host, grayscale with an explicit port. The last two constants match no case
     * and return shareUrl unchanged.
     */
    public static String getShareUrl() {
        switch (environment) {
            case TEST:
                shareUrl = "http://203.0.113.20:11002/share";
                break;
            case WANGCHAO_TEST:
            case ZHANGMIN_TEST:
                shareUrl = "http://203.0.113.20:11002/share";
                break;
            case GRAYSCALE:
                shareUrl = "http://links.example:18732";
                break;
            case OFFICIAL:
                shareUrl = "http://links.example";
                break;
        }
        return shareUrl;
    }

    //讨论组：退出(成员)或删除(创建者)
    public static final String quitGroupChatUrl = AppConfig.getBaseUrl() + "/groupchat/quit.do";
}
