/*
 * Routes an incoming launch to the right screen and then closes itself. When the stored access
 * token is blank, it passes any partner credentials from the launching intent's extras, or from a
 * VIEW link's query parameters, on to LoginActivity. When a token exists, it reads a "type" code
 * from a VIEW link's query or from the extras and opens the matching circle, post, profile, chat,
 * organization, course or main screen. All routing runs in initViews, called from onCreate;
 * loadData does nothing and getPageName returns null.
 */
package com.talrorel.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.talrorel.activity.circle.MoreCircleActivity;
import com.talrorel.activity.circle.posts.PostDetailActivity;
import com.talrorel.activity.circle.posts.PostListActivity;
import com.talrorel.activity.common.BaseActivity;
import com.talrorel.activity.main.MainFramgentActivity;
import com.talrorel.activity.organization.OrganizationActivity;
import com.talrorel.activity.regist.LoginActivity;
import com.talrorel.activity.userinfo.UserInfoActivity;
import com.talrorel.application.AppManager;
import com.talrorel.application.TalroRelApplication;
import com.talrorel.entity.IMUser;
import com.talrorel.utils.AnalyticsUtils;
import com.talrorel.utils.StringUtils;
import com.talrorel.utils.UIHelper;

public class XXTLuanch extends BaseActivity {

    public static String emptyValue = "";

    /**
     * Filled from the launching intent only while logged out, and forwarded to LoginActivity as
     * the "xxtToken" extra.
     */
    String xxtToken = null;
    /**
     * Partner user id read from the "uid" or "uId" extra or the link's "uid" parameter; it is
     * forwarded together with a role and a channel.
     */
    String uid = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         // Routing runs straight after the base class is set up, and every path ends in finish(),
         // so this activity does not stay on the back stack.
         initViews();
    }

    @Override
    protected void initViews() {
        // Set only on the logged-out paths, from the "from" extra or the "from" link parameter.
        String channel = null;
         // A blank stored access token is taken as logged out.
         if (StringUtils.isBlank(TalroRelApplication.AccountManager
         .getSettings().getAccessToken())) {
            // 如果用户未登录,跳转到登录界面
            Intent intent = new Intent(this, LoginActivity.class);
             // Extras path: a token wins over a uid. The uid, role and channel are forwarded only
             // when no non-blank token was given.
             if (getIntent().hasExtra("token")) {
            xxtToken = getIntent().getStringExtra("token");
             }
             if (getIntent().hasExtra("uid")) {
            uid = getIntent().getStringExtra("uid");
             }
             // Checked after "uid", so when both spellings are sent the "uId" value is used.
             if (getIntent().hasExtra("uId")) {
            uid = getIntent().getStringExtra("uId");
             }
             if (!StringUtils.isBlank(xxtToken)) {
            intent.putExtra("xxtToken", xxtToken);
             } else if (!StringUtils.isBlank(uid)) {
            intent.putExtra("uid", uid);
            String roletype = null;
             if (getIntent().hasExtra("roletype")) {
                roletype = getIntent().getStringExtra("roletype");
             }
             // Read after "roletype", so "roleScope" wins when both are present.
             if (getIntent().hasExtra("roleScope")) {
                roletype = getIntent().getStringExtra("roleScope");
             }
             if (getIntent().hasExtra("from")) {
                channel = getIntent().getStringExtra("from");
             }
            // Only "1" maps to role "1"; "2", any other value, or a missing value all give "0".
            // For example, roleScope "2" forwards role "0".
            String role = "0";
             if (!StringUtils.isBlank(roletype)) {
                 if (roletype.equals("1")) {
                role = "1";
                 } else if (roletype.equals("2")) {
                role = "0";
                 } else {
                role = "0";
                 }
             } else {
            role = "0";
             }
            intent.putExtra("role", role);
            // When UIHelper.isXxtSnChannel() is true, the fixed value "24" replaces the "from"
            // extra; otherwise the extra is forwarded and may be null.
            intent.putExtra("channel", UIHelper.isXxtSnChannel() ? "24" : channel);
             } else {
                 // With no extras and no action, LoginActivity is opened without any partner data.
                 if (getIntent().getAction() == null) {

                 } else if (getIntent().getAction().equals("android.intent.action.VIEW")) {
                    // Link path: unlike the extras path, a token and a uid can both be forwarded.
                    // Role and channel go along only with a non-blank uid.
                    Uri d = getIntent().getData();
                    if (d != null) {
                        xxtToken = d.getQueryParameter("token");
                         if (!StringUtils.isBlank(xxtToken)) {
                            intent.putExtra("xxtToken", xxtToken);
                         }

                        uid = d.getQueryParameter("uid");
                        // Here the role is passed through as given rather than mapped to "0" or
                        // "1", so "2" stays "2". Only a blank value becomes "0".
                        String role = d.getQueryParameter("roleScope");
                         if (StringUtils.isBlank(role)) {
                        role = "0";
                         }
                         if (!StringUtils.isBlank(uid)) {
                            intent.putExtra("uid", uid);
                            intent.putExtra("role", role);
                            channel = d.getQueryParameter("from");
                             // An empty "from" parameter is forwarded as null, the same as a
                             // missing one.
                             if (StringUtils.isBlank(channel)) {
                                channel = null;
                             }
                            intent.putExtra("channel", UIHelper.isXxtSnChannel() ? "24" : channel);
                         }
                    }
                 }
             }
             // Started on every logged-out path, with or without partner extras.
             startActivity(intent);
             finish();
         } else {// 已经登录过
             // With no action, nothing is opened and the activity just finishes.
             if (getIntent().getAction() == null) {

             } else if (getIntent().getAction().equals("android.intent.action.VIEW")) {
                 if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                    Uri uri = getIntent().getData();
                     if (uri != null) {
                        // Links carry a numeric "type" code in their query. A missing type opens
                        // the main screen; a code not listed below opens nothing.
                        String type = uri.getQueryParameter("type");
                         if (type != null) {
                             if (type.equals("8")) {
                                 // Types 8 and 9 open nothing when their id parameter is blank.
                                 if (!StringUtils.isBlank(uri.getQueryParameter("circleId"))) {
                                    String id = uri.getQueryParameter("circleId");
                                     // 接入统计配置
                                     AnalyticsUtils.trackEvent(activity, "xxtgotolist");
                                    PostListActivity.startPostList(activity, id, false);
                                 }
                             } else if (type.equals("9")) {
                                 if (!StringUtils.isBlank(uri.getQueryParameter("postId"))) {
                                    String id = uri.getQueryParameter("postId");
                                     // 接入统计配置
                                     AnalyticsUtils.trackEvent(activity, "xxtgotodetail");
                                    PostDetailActivity.startFromXxt(activity, id, null, false);
                                 }
                             } else if (type.equals("101")) {// 圈子列表
                                Intent newIntent = new Intent(activity, MoreCircleActivity.class);
                                AppManager.getInstance().startActivityForResultDefault(activity, newIntent,
                                1023);
                             } else if (type.equals("201")) {// 个人资料查看
                                String userId = uri.getQueryParameter("findId");
                                UserInfoActivity.startWithUid(activity, userId);
                             } else if (type.equals("501")) {
                                 // 跳转到用户详情
                                 String userId = uri.getQueryParameter("userId");
                                UserInfoActivity.startWithUid(activity, userId);
                             } else if (type.equals("502")) {
                                 try {
                                 // 跳转到聊天
                                 String userId = uri.getQueryParameter("userId");
                                 String nickname = uri.getQueryParameter("nickName");
                                 String headerImageUrl = uri.getQueryParameter("headerImageUrl");
                                 String title = uri.getQueryParameter("title");
                                 // parseInt throws if the "role" or "level" parameter is missing
                                 // or not a number, and then the chat is not opened.
                                 int role = Integer.parseInt(uri.getQueryParameter("role"));// 角色
                                 // Boolean.parseBoolean gives false for a missing value or for
                                 // anything other than "true", ignoring case.
                                 boolean online = Boolean.parseBoolean(uri.getQueryParameter("online"));// 是否在线
                                 String institution = uri.getQueryParameter("institution");// 机构名称
                                 int level = Integer.parseInt(uri.getQueryParameter("level"));
                                // The chat partner reaches the main screen as the "imUser" extra
                                // with "jump" 9; type 506 uses "jump" 10 and passes course and
                                // expert ids instead.
                                IMUser imUser = new IMUser(userId, nickname, headerImageUrl, title, role, online,
                                institution);
                                imUser.setLevel(level);

                                Intent newIntent = new Intent();
                                newIntent.putExtra("jump", 9);
                                newIntent.putExtra("imUser", imUser);
                                newIntent.setClass(activity, MainFramgentActivity.class);
                                AppManager.getInstance().startActivityWithIntent(activity, newIntent);
                                 } catch (NumberFormatException e) {
                                     // 参数无效时不打开聊天
                                 }
                             } else if (type.equals("504")) {
                                String id = uri.getQueryParameter("agencyId");
                                OrganizationActivity.start(activity, id);
                             } else if (type.equals("505")) {
                                // Type 505 opens the same main screen as a link that has no type.
                                MainFramgentActivity.start(activity, true, false);
                             } else if (type.equals("506")) {// 课程详情页面
                                String courseId = uri.getQueryParameter("courseId");
                                String expertId = uri.getQueryParameter("expertId");
                                Intent newIntent = new Intent();
                                newIntent.putExtra("jump", 10);
                                newIntent.putExtra("courseId", courseId);
                                newIntent.putExtra("expertId", expertId);
                                newIntent.setClass(activity, MainFramgentActivity.class);
                                AppManager.getInstance().startActivityWithIntent(activity, newIntent);
                             }
                         } else {
                            // 拉起第一个界面
                            MainFramgentActivity.start(activity, true, false);
                         }

                     }
                 }
             } else {
                 // Launches whose action is not VIEW route by a "type" extra instead. A missing or
                 // blank type opens the main screen; a code not listed opens nothing.
                 if (getIntent().hasExtra("type")) {
                    String type = getIntent().getStringExtra("type");
                     if (!StringUtils.isBlank(type)) {
                         if (type != null) {
                             if (type.equals("7")) {
                                MainFramgentActivity.start(activity, true, false);
                             } else if (type.equals("100")) {
                                // Type 100 differs from type 7 only in the third argument passed
                                // to MainFramgentActivity.start.
                                MainFramgentActivity.start(activity, true, true);
                             } else if (type.equals("101")) {// 圈子列表
                                Intent newIntent = new Intent(activity, MoreCircleActivity.class);
                                AppManager.getInstance().startActivityForResultDefault(activity, newIntent,
                                1023);
                             } else if (type.equals("201")) {// 个人资料查看
                                String userId = getIntent().getStringExtra("findId");
                                UserInfoActivity.startWithUid(activity, userId);
                             } else if (type.equals("8")) {
                                // Unlike the link path, the extras path passes the circle or post
                                // id on even when it is null or blank.
                                String id = getIntent().getStringExtra("circleId");
                                // 接入统计配置
                                AnalyticsUtils.trackEvent(activity, "xxtgotolist");
                                PostListActivity.startPostList(activity, id, false);
                             } else if (type.equals("9")) {
                                String id = null;
                                 if (getIntent().hasExtra("postId")) {
                                id = getIntent().getStringExtra("postId");
                                 }
                                 // Checked after "postId", so a "circleId" extra replaces the post
                                 // id when both are sent.
                                 if (getIntent().hasExtra("circleId")) {
                                id = getIntent().getStringExtra("circleId");
                                 }
                                // 接入统计配置
                                AnalyticsUtils.trackEvent(activity, "xxtgotodetail");
                                PostDetailActivity.startFromXxt(activity, id, null, false);
                             }
                         } else {
                            // 拉起第一个界面
                            MainFramgentActivity.start(activity, true, false);
                         }
                     } else {
                        // 拉起第一个界面
                        MainFramgentActivity.start(activity, true, false);
                     }

                 } else {
                    // 拉起第一个界面
                    MainFramgentActivity.start(activity, true, false);
                 }
             }
         }
         // Reached on every path, so this launcher closes once it has routed.
         finish();
    }

    @Override
    protected void loadData() {
    }

    @Override
    public String getPageName() {
        return null;
    }

}
