package com.talrorel.activity.regist;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.webkit.WebView;

import com.talrorel.Idle;
import com.talrorel.Screens;
import com.talrorel.activity.common.WebActivity;
import com.talrorel.activity.main.GuideActivity;
import com.talrorel.activity.main.MainFramgentActivity;
import com.talrorel.config.AppConfig;
import com.talrorel.school.add.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Accounts;
import standin.StandInServer;

import static com.talrorel.Screens.click;
import static com.talrorel.activity.regist.AccountTest.pick;
import static com.talrorel.activity.regist.AccountTest.prefs;
import static com.talrorel.activity.regist.AccountTest.text;
import static com.talrorel.activity.regist.AccountTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Partner login: the guide's partner button, the partner app's result, checkOauth.do; and a web page's Token. */
@RunWith(RobolectricTestRunner.class)
public class PartnerLoginTest {

    /**
     * This is the partner app's package. partnerResult registers a launcher activity under it, and
     * partnerReturns checks that the started intent targets it.
     */
    static final String PARTNER = "cn.qtone.xxt.guangdong";

    @Before
    public void clean() {
        StandInServer.reset();
    }

    /** A partner user whose account is known signs in and reaches the main screen. */
    @Test
    public void knownPartnerUserReachesMain() {
        Accounts.User u = knownPartnerUser("pt1");
        GuideActivity guide = partnerResult("pt1");
        assertEquals("登录成功", toast());
        assertEquals(u.uId, StandInServer.tokens.get(prefs().getAccessToken()));
        assertEquals(u.uId, prefs().getUserId());
        Screens.next(guide, MainFramgentActivity.class);
        assertTrue(guide.isFinishing());
    }

    /** A new partner user gets a user of their own and completes the profile, the name prefilled. */
    @Test
    public void newPartnerUserCompletesProfile() {
        // No partnerUsers entry is added for p2, so the app meets a partner user with no account.
        // The new user is found through partnerUsers afterwards.
        Accounts.partner("pt2", "p2", "小明", 0);
        GuideActivity guide = partnerResult("pt2");
        Accounts.User u = Accounts.byId(Accounts.partnerUsers.get("p2"));
        assertEquals(0, u.isRegist);
        // The new partner user has no saved session until the profile is submitted.
        assertEquals("", prefs().getAccessToken());
        RegUserInfoActivity info = Screens.next(guide, RegUserInfoActivity.class);
        // The nickname is prefilled with the partner name 小明 followed by 爸爸.
        assertEquals("小明爸爸", text(info, R.id.et_nick_name));
        pick(info, R.id.tv_grade);
        click(info, R.id.btn_confirm);
        assertEquals("提交信息成功", toast());
        assertEquals("小明爸爸", u.nickName);
        assertEquals(1, u.isRegist);
        assertEquals(u.uId, prefs().getUserId());
        assertEquals(u.uId, StandInServer.tokens.get(prefs().getAccessToken())); // what a publish sends
        Screens.next(info, MainFramgentActivity.class);
    }

    /** An unknown token is refused by the server; a result without a token sends nothing. */
    @Test
    public void unknownOrMissingPartnerTokenSignsNobodyIn() {
        // "stale" was never registered with Accounts.partner, so the server refuses it.
        GuideActivity guide = partnerResult("stale");
        assertEquals("授权失败，请重新登录", toast());
        assertEquals("", prefs().getAccessToken());
        assertNull(shadowOf(guide).getNextStartedActivity());

        // Calls from the refused try are dropped, so the empty check below covers only the
        // cancelled result.
        StandInServer.calls.clear();
        partnerReturns(guide, Activity.RESULT_CANCELED, null);
        assertTrue(StandInServer.calls.isEmpty());
        assertFalse(guide.isFinishing());
    }

    /** Without the partner app, the button opens its download page in the browser: an intent, nothing fetched. */
    @Test
    public void missingPartnerAppOpensDownloadPage() {
        // No partner activity is registered with the package manager here, so the button takes the
        // download path.
        GuideActivity guide = Screens.guide();
        click(guide, R.id.lay_xxt_login);
        Intent browser = shadowOf(guide).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(AppConfig.getApkUrl(), browser.getDataString());
        assertTrue(StandInServer.calls.isEmpty());
    }

    /** A web page opened for partner login hands over its Token: the user signs in as from the guide. */
    @Test
    public void webPageTokenSignsIn() {
        Accounts.User u = knownPartnerUser("pt3");
        String page = StandInServer.start() + "/partner/login.html";
        WebActivity web = Screens.open(WebActivity.class, new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("web_url", page).putExtra("xxt_login", true));
        WebView view = web.findViewById(R.id.ac_search_strategy_webview);
        // A URL without Token is just loaded in the view.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, page + "?step=2");
        assertEquals(page + "?step=2", shadowOf(view).getLastLoadedUrl());
        // A URL carrying Token=pt3 is used as the partner token and signs in the user made by
        // knownPartnerUser("pt3").
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, page + "?Token=pt3");
        Idle.idle();
        assertEquals("登录成功", toast());
        assertEquals(u.uId, prefs().getUserId());
        Screens.next(web, MainFramgentActivity.class);
    }

    /** A user who has signed in through the partner app before, whose partner app now holds the token. */
    public static Accounts.User knownPartnerUser(String token) {
        // The partner token maps to partner id "p" plus the user id. partnerUsers links that id
        // back to the user, which makes the account known.
        Accounts.User u = Screens.user("王老师", 1);
        Accounts.partner(token, "p" + u.uId, "王", 1);
        Accounts.partnerUsers.put("p" + u.uId, u.uId);
        return u;
    }

    /** The guide's partner button with the partner app installed; the app hands back the given token. */
    static GuideActivity partnerResult(String token) {
        ComponentName app = new ComponentName(PARTNER, PARTNER + ".Main");
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // Adds an activity with a MAIN/LAUNCHER filter under PARTNER so the package manager finds
        // the partner app. Without it, the button opens the download page instead.
        shadowOf(pm).addActivityIfNotPresent(app);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(pm).addIntentFilterForActivity(app, launcher);
        GuideActivity guide = Screens.guide();
        partnerReturns(guide, Activity.RESULT_OK, new Intent().putExtra("accessToken", token));
        return guide;
    }

    /**
     * Each call clicks the partner button again and takes the next started activity, so every
     * result needs its own click.
     */
    static void partnerReturns(GuideActivity guide, int resultCode, Intent data) {
        click(guide, R.id.lay_xxt_login);
        Intent started = shadowOf(guide).getNextStartedActivity();
        assertEquals(PARTNER, started.getComponent().getPackageName());
        // The app secret travels to the partner app as the "secret" extra.
        assertEquals(AppConfig.getAppSecret(), started.getStringExtra("secret"));
        // Hands the result to the guide as the answer to the intent it started, and then lets the
        // follow-up requests finish.
        shadowOf(guide).receiveResult(started, resultCode, data);
        Idle.idle();
    }
}
