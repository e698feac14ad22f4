/*
 * Hosts an in-app WebView that opens the URL passed as "web_url" and turns specially tagged links
 * into native actions. WebViewHandler intercepts link navigation. In login mode it syncs a "Token"
 * query value; otherwise it dispatches on the "type" query parameter to sharing, profile, chat,
 * course-order and organization screens, or to setting a result or finishing, and loads any other
 * link itself. WebChromeHandler feeds the progress bar and a shortened title, and
 * WebDownloadListener sends .apk files to DownloadService and everything else to the browser.
 * onCreate must call initViews before loadData, since loading uses the views and user info that
 * initViews sets up.
 */
package com.talrorel.activity.common;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talrorel.activity.circle.posts.PostDetailActivity;
import com.talrorel.activity.im.PrivateChatActivity;
import com.talrorel.activity.organization.OrganizationActivity;
import com.talrorel.activity.userinfo.UserInfoActivity;
import com.talrorel.api.AppointmentApi;
import com.talrorel.application.AppManager;
import com.talrorel.application.TalroRelApplication;
import com.talrorel.entity.Courses;
import com.talrorel.entity.IMUser;
import com.talrorel.entity.ShareInfoEntity;
import com.talrorel.entity.respose.ResponseUserInfo;
import com.talrorel.school.add.R;
import com.talrorel.service.DownloadService;
import com.talrorel.utils.LogUtils;
import com.talrorel.utils.ShareUtils;
import com.talrorel.utils.StringUtils;
import com.talrorel.utils.UIHelper;

/**
 * webview
 *
 */

public class WebActivity extends BaseActivity implements OnClickListener {

    private WebView webView;
    private String url;
    /**
     * Read from the "xxt_login" extra; when true, link handling only looks for a Token value and
     * skips the type dispatch.
     */
    private boolean loginRequired;
    private boolean fromInfo;
    private TextView titleView;
    private Button backBtn, goBtn, refreshBtn;
    private ProgressBar progressBar;
    private RelativeLayout rootLayout;
    private RelativeLayout footLayout;
    /**
     * A non-blank value hides the navigation footer and is passed along when a course order is
     * submitted.
     */
    private String expertId;
    /**
     * Parsed once in initViews from the stored account JSON; it may be null, and the 501, 502 and
     * 503 branches check for that.
     */
    ResponseUserInfo userInfo;

    public static void startWebActivity(Context context, String url) {
        Intent intent = new Intent();
        intent.setClass(context, WebActivity.class);
        intent.putExtra("web_url", url);
        context.startActivity(intent);
    }

    /**
     * Starts the page with request code 1024 through AppManager, so the caller's onActivityResult
     * sees whatever result code the page sets.
     */
    public static void startWebForResult(Activity context, String url) {
        Intent intent = new Intent();
        intent.setClass(context, WebActivity.class);
        intent.putExtra("web_url", url);
        AppManager.getInstance().startActivityForResultDefault(context, intent, 1024);
    }

    public static void startWebForResultAlt(Activity context, String url) {
        Intent intent = new Intent();
        intent.setClass(context, WebActivity.class);
        intent.putExtra("web_url", url);
        AppManager.getInstance().startActivityForResultDefault(context, intent, 1024);
    }

    /**
     * The context is cast to BaseActivity, so callers must pass one; the result comes back under
     * request code 1025.
     */
    public static void startWebFromInfo(Context context, String url, boolean fromInfo) {
        Intent intent = new Intent();
        intent.setClass(context, WebActivity.class);
        intent.putExtra("web_url", url);
        intent.putExtra("is_from_info", fromInfo);
        AppManager.getInstance().startActivityForResultDefault((BaseActivity) context, intent, 1025);
    }

    /**
     * Uses request code 1030 and passes expert_id, which hides the footer and goes into course
     * orders.
     */
    public static void startWebForExpert(Context context, String url, String expertId) {
        Intent intent = new Intent();
        intent.setClass(context, WebActivity.class);
        intent.putExtra("web_url", url);
        intent.putExtra("expert_id", expertId);
        AppManager.getInstance().startActivityForResultDefault((BaseActivity) context, intent, 1030);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_web);
        setTopBarBackground(R.color.bg_top2);
        initViews();
        loadData();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initViews() {
        Gson gson = new Gson();
        // Gson returns null for a null JSON string, which leaves userInfo null for the later
        // checks.
        userInfo = gson.fromJson(TalroRelApplication.AccountManager.getSettings().getUserInfoJson(), ResponseUserInfo.class);

        webView = (WebView) findViewById(R.id.ac_search_strategy_webview);
        WebSettings webSettings = webView.getSettings();
        // JavaScript must be on for the pages themselves and for the javascript: callback used by
        // type 305.
        if (null != webSettings) {
            webSettings.setJavaScriptEnabled(true);
        }
        rootLayout = (RelativeLayout) findViewById(R.id.wv_root);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setHorizontalScrollbarOverlay(true);
        webView.setHorizontalScrollBarEnabled(true);
        webView.requestFocus();
        // The clients are installed here, before loadData calls loadUrl, so progress, title and
        // link taps on the first page already reach these handlers.
        webView.setWebViewClient(new WebViewHandler());
        webView.setWebChromeClient(new WebChromeHandler());
        webView.setDownloadListener(new WebDownloadListener());

        backBtn = (Button) findViewById(R.id.ac_search_strategy_back_btn);
        goBtn = (Button) findViewById(R.id.ac_search_strategy_go_btn);
        refreshBtn = (Button) findViewById(R.id.ac_search_strategy_refresh_btn);
        progressBar = (ProgressBar) findViewById(R.id.ac_search_strategy_progress);
        footLayout = (RelativeLayout) findViewById(R.id.ac_search_strategy_foot);
        titleView = (TextView) findViewById(R.id.centerTitle);

        backBtn.setOnClickListener(this);
        goBtn.setOnClickListener(this);
        refreshBtn.setOnClickListener(this);
        findViewById(R.id.leftButton).setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        url = getIntent().getStringExtra("web_url");
        loginRequired = getIntent().getBooleanExtra("xxt_login", false);
        fromInfo = getIntent().getBooleanExtra("is_from_info", false);
        expertId = getIntent().getStringExtra("expert_id");

        // The back, forward and refresh footer shows only when no expert id was passed.
        footLayout.setVisibility(StringUtils.isBlank(expertId) ? View.VISIBLE : View.GONE);

        webView.loadUrl(url);
    }


    private class WebChromeHandler extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // WebView reports progress from 0 to 100, and the value is copied into the bar
            // unchanged.
            progressBar.setProgress(newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Titles over 8 characters are cut to their first 8 plus "...": "Course schedule"
            // becomes "Course s...", while "Home" is shown whole.
            String shortTitle = title.length() > 8 ? title.substring(0, 8) + "..." : title;
            titleView.setText(shortTitle);
        }
    }

    private class WebDownloadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // Takes everything after the last dot, so "files/app.apk" gives "apk". With no dot,
            // lastIndexOf is -1 and the whole URL is compared, so the file goes to the browser;
            // the match is case-sensitive, so "APK" also goes to the browser.
            String ext = url.substring(url.lastIndexOf(".") + 1);
            if ("apk".equals(ext))
                DownloadService.startDownload(WebActivity.this, "文件", url, R.drawable.ic_launcher);
            else {
                try {
                    // A failure while opening the browser shows an attachment error message
                    // instead of crashing the screen.
                    UIHelper.openUrlInBrowser(WebActivity.this.activity, url);
                } catch (Exception e) {
                    showMessage("附件错误");
                }
            }

        }

    }

    private class WebViewHandler extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (loginRequired) {
                if (loginRequired) {
                    // A link carrying a non-blank Token query value is handed to syncWithLoading
                    // instead of being loaded; any other link is loaded in this view.
                    Uri uri = Uri.parse(url);
                    String token = uri.getQueryParameter("Token");
                    if (!StringUtils.isBlank(token)) {
                        UIHelper.syncWithLoading(activity, token, null, null);
                    } else {
                        view.loadUrl(url);
                    }
                }
            } else {
                LogUtils.logInfo("===========URL============", url);
                Uri uri = Uri.parse(url);
                // Each branch below either performs a native action and leaves the current page in
                // place, or loads the link in this view.
                String type = uri.getQueryParameter("type");
                if (!StringUtils.isBlank(type)) {
                    if (type.equals("301")) {// 分享功能
                        // The share entity is built from four query values, any of which may be
                        // null, and the popup is anchored to the root layout.
                        String shareTitle = uri.getQueryParameter("shareTitle");
                        String shareImageUrl = uri
                                .getQueryParameter("shareImageUrl");
                        String shareContent = uri
                                .getQueryParameter("shareContent");
                        String shareUrlString = uri
                                .getQueryParameter("shareUrlString");
                        ShareInfoEntity shareInfoEntity = new ShareInfoEntity(
                                shareTitle, shareImageUrl, shareContent,
                                shareUrlString);
                        ShareUtils.showSharePopup(activity,
                                findViewById(R.id.wv_root), shareInfoEntity, -1);
                    } else if (type.equals("302")) {
                        uri.getQueryParameter("columnId");
                        // Sets RESULT_OK with reflash_columns true without closing, so the caller
                        // receives it whenever the page is closed later.
                        Intent intent = new Intent();
                        intent.putExtra("reflash_columns", true);
                        setResult(RESULT_OK, intent);
                    } else if (type.equals("303")) {
                        String circleId = uri.getQueryParameter("circleId");
                        String viewType = uri.getQueryParameter("viewType");
                        PostDetailActivity.startWithViewType(activity, circleId, viewType);
                    } else if (type.equals("304")) {
                        String userId = uri.getQueryParameter("userId");
                        UserInfoActivity.startWithUid(activity, userId);

                    } else if (type.equals("305")) {
                        String paramType = uri.getQueryParameter("paramType");
                        String callback = uri.getQueryParameter("callback");
                        // String.valueOf turns a null URL into "null", whose parsed host is null,
                        // so a page without a URL never matches the start URL's host.
                        String pageHost = Uri.parse(String.valueOf(view.getUrl())).getHost();
                        String homeHost = Uri.parse(String.valueOf(WebActivity.this.url)).getHost();
                        boolean trustedPage = homeHost != null && homeHost.equals(pageHost);
                        // The callback must look like a JavaScript name or dotted path, such as
                        // "app.onToken"; a value with parentheses, spaces or quotes is refused.
                        boolean validCallback = callback != null && callback.matches("[A-Za-z_$][A-Za-z0-9_$.]*");
                        // The stored user info is sent only when all three conditions hold: the
                        // current page's host equals the host of the URL this screen opened with,
                        // the callback name passes, and paramType is "1".
                        if (trustedPage && validCallback && !StringUtils.isBlank(paramType) && paramType.equals("1")) {
                            String token = TalroRelApplication.AccountManager.getSettings().getUserInfoJson();
                            if (!StringUtils.isBlank(token)) {
                                // escape for the single-quoted JavaScript string literal
                                String escaped = token.replace("\\", "\\\\").replace("'", "\\'");
                                // The value becomes the single argument of the named function:
                                // with callback "app.onToken" and the value it's, the script run
                                // is app.onToken('it\'s').
                                view.loadUrl("javascript:" + callback + "('" + escaped + "')");
                            }
                        }
                    } else if (type.equals("405")) {
                        // Types 405, 406 and 307 set the result codes RESULT_OK, 1024 and 2
                        // without finishing; 999 closes the screen with whatever result was set
                        // before.
                        setResult(RESULT_OK);
                    } else if (type.equals("406")) {
                        setResult(1024);
                    } else if (type.equals("999")) {
                        finish();
                    } else if (type.equals("307")) {
                        setResult(2, new Intent());
                    } else if (type.equals("501")) {//IM 个人详情
                        String userId = uri.getQueryParameter("userId");
                        // Skips opening a profile when the id is the logged-in user's own; with no
                        // stored user, every non-null id opens.
                        if (userId != null && (userInfo == null || userInfo.getUser() == null || !userId.equals(userInfo.getUser().getuId()))) {
                            UserInfoActivity.startWithUid(activity, userId);
                        }
                    } else if (type.equals("502")) {//IM 私聊
                        String userId = uri.getQueryParameter("userId");
                        if (userId != null && (userInfo == null || userInfo.getUser() == null || !userId.equals(userInfo.getUser().getuId()))) {

                            String nickName = uri.getQueryParameter("nickName");
                            String headerImageUrl = uri.getQueryParameter("headerImageUrl");
                            String title = uri.getQueryParameter("title");
                            int role;
                            int level;
                            // A missing or non-numeric role or level makes parseInt throw, and the
                            // link is dropped without opening a chat.
                            try {
                                role = Integer.parseInt(uri.getQueryParameter("role"));
                                level = Integer.parseInt(uri.getQueryParameter("level"));
                            } catch (NumberFormatException e) {
                                return true;
                            }
                            // parseBoolean gives true only for "true" in any letter case, so a
                            // missing value means offline.
                            boolean online = Boolean.parseBoolean(uri.getQueryParameter("online"));
                            String institution = uri.getQueryParameter("institution");


                            IMUser targetUser = new IMUser(userId, nickName, headerImageUrl, title, role, online, institution);
                            targetUser.setLevel(level);
                            PrivateChatActivity.start(activity, true, targetUser);
                        }
                    } else if (type.equals("503")) {
                        // Course orders are offered only when a stored user with a role below 5
                        // exists; otherwise the link does nothing.
                        if (userInfo != null && userInfo.getUser() != null && userInfo.getUser().getRole() < 5) {
                            String courseId = uri.getQueryParameter("courseId");
                            String courseTitle = uri.getQueryParameter("courseTitle");
                            String courseImageUrl = uri.getQueryParameter("courseImageUrl");
                            String coursePrice = uri.getQueryParameter("coursePrice");
                            String courseState = uri.getQueryParameter("courseState");
                            uri.getQueryParameter("expertId");

                            Courses.IconEntity icon = new Courses.IconEntity();
                            icon.setUrl(courseImageUrl);

                            // Price and state are required; a null or unparsable value ends
                            // handling without placing an order.
                            if (coursePrice == null || courseState == null) {
                                return true;
                            }
                            Courses mCourse;
                            try {
                                mCourse = new Courses(courseId, courseTitle, Double.parseDouble(coursePrice), icon, Integer.parseInt(courseState));
                            } catch (NumberFormatException e) {
                                return true;
                            }
                            // Passes the expert id from the launching intent.
                            submitCourseOrder(false, mCourse, expertId);
                        }
                    } else if (type.equals("504")) {
                        String agencyId = uri.getQueryParameter("agencyId");
                        OrganizationActivity.start(activity, agencyId);
                    } else {
                        // Unknown type values fall through to ordinary loading in this view.
                        view.loadUrl(url);
                    }
                } else {
                    view.loadUrl(url);
                }

            }
            // Returning true tells the WebView not to load the URL itself; each branch above
            // already decided whether to call loadUrl.
            return true;

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The footer back and forward buttons are enabled only when the WebView history allows
            // that step.
            backBtn.setEnabled(view.canGoBack());
            goBtn.setEnabled(view.canGoForward());
        }
    }

    @Override
    public String getPageName() {
        return WebActivity.class.getSimpleName();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onPause() {
        super.onPause();
        // Pauses the WebView together with the activity; onResume resumes it the same way.
        webView.onPause();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // The WebView is detached from the root layout before it is destroyed, so it has
            // already left the hierarchy when its resources are released.
            rootLayout.removeView(webView);
            webView.removeAllViews();
            webView.destroy();
        }
    }

    // back key clears the page and closes the activity
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            webView.loadData("", "text/html; charset=UTF-8", null);
            finish();
            // Returning true after finishing keeps the default back handling from also running.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // The title-bar left button closes the screen, and the footer buttons move through the
        // history or reload the page.
        switch (v.getId()) {
            case R.id.leftButton:
                finish();
                break;
            case R.id.ac_search_strategy_back_btn:
                webView.goBack();
                break;
            case R.id.ac_search_strategy_go_btn:
                webView.goForward();
                break;
            case R.id.ac_search_strategy_refresh_btn:
                webView.reload();
                break;
            default:
                break;
        }

    }

    /**
     * Shows a loading indicator, then loads the appointment configuration, with
     * CourseInviteCallback built from the course, the expert id and isRecord as the callback for
     * that load.
     */
    private void submitCourseOrder(final boolean isRecord, final Courses mCourse, final String expertId) {
        UIHelper.showLoadingNoMessage(this);

        AppointmentApi.loadAppointmentConfig(activity, getPageName(), new CourseInviteCallback(this, mCourse, expertId, isRecord));
    }

    /**
     * Creates the appointment from the given group, title, request type and contents; it passes
     * the inverse of isCourse as the flag, and OrderResultCallback gets this activity and the
     * request type.
     */
    public void sendRequest(String mGroupId, String mTitleId, boolean isCourse, int mRequestType, String mCourseContent, String mRemarkContent) {
        AppointmentApi.createAppointment(activity, getPageName(), mRemarkContent, mTitleId, mGroupId, !isCourse, mRequestType, mCourseContent, new OrderResultCallback(this, mRequestType));
    }
}
