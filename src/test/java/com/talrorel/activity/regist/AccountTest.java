/*
 * Runs the account flows through the real screens starting from GuideActivity, with StandInServer
 * reset before each test. Accounts are seeded with user, and each next screen is fetched with
 * Screens.next after a click. Outcomes are read three ways: the latest toast, fields of the
 * server's Accounts.User record, and what the app saved in UserPrefs through prefs. SMSSDK.getCode
 * supplies the code for a phone, so a test can type the one the app sent. pick, prefs, text and
 * toast are also imported by other tests.
 */
package com.talrorel.activity.regist;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talrorel.Idle;
import com.talrorel.Screens;
import com.talrorel.activity.circle.ChooseCircleActivity;
import com.talrorel.activity.main.GuideActivity;
import com.talrorel.activity.main.MainFramgentActivity;
import com.talrorel.activity.setting.ModifiPasswordActivity;
import com.talrorel.activity.setting.SetActivity;
import com.talrorel.preference.UserPrefs;
import com.talrorel.application.TalroRelApplication;
import com.talrorel.school.add.R;
import com.talrorel.utils.IMHelper;
import com.talrorel.view.wheel.widget.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.smssdk.SMSSDK;
import standin.Accounts;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static com.talrorel.Screens.click;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account jobs from the app's start against the stand-in server: register, log in, reset, change password, log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Every account in these tests uses this number; each test seeds at most one.
     */
    static final String PHONE = "13800138000";

    @Before
    public void clean() {
        // Reset before every test so accounts and tokens from one test are not seen by the next.
        StandInServer.reset();
    }

    /** Teacher: role dialog, phone and SMS code, password (set.do), profile, then the circle choice. */
    @Test
    public void register() {
        GuideActivity guide = Screens.guide();
        click(guide, R.id.ib_register);
        // The register button opens a role dialog. Choosing teacher leads to FindPasswordActivity,
        // the same screen the reset flow uses, with a title set for registration.
        ShadowDialog.getLatestDialog().findViewById(R.id.lay_choose_teacher).performClick();
        FindPasswordActivity find = Screens.next(guide, FindPasswordActivity.class);
        assertEquals("老师注册", text(find, R.id.tv_title));

        type(find, R.id.et_phone, PHONE);
        click(find, R.id.btn_get_auth);
        assertEquals("验证码已经发送", toast());
        // The right code for PHONE is typed, so registration succeeds.
        type(find, R.id.et_invite, SMSSDK.getCode(PHONE));
        type(find, R.id.et_reset_password, "secret1");
        click(find, R.id.btn_confirm);
        assertEquals("注册成功", toast());
        // The new account is found by phone; role 1 follows from choosing teacher in the dialog.
        Accounts.User u = Accounts.byPhone(PHONE);
        assertEquals(1, u.role);

        RegUserInfoActivity info = Screens.next(find, RegUserInfoActivity.class);
        type(info, R.id.et_nick_name, "王老师");
        // pick confirms the grade popup at its current value.
        pick(info, R.id.tv_grade);
        click(info, R.id.tv_tea_subject);
        View subjects = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((WheelView) subjects.findViewById(R.id.wv_subject)).setCurrentItem(3);
        subjects.findViewById(R.id.btn_confirm).performClick();
        assertEquals("物理", text(info, R.id.tv_tea_subject));
        click(info, R.id.btn_confirm);
        assertEquals("提交信息成功", toast());
        assertEquals("王老师", u.nickName);
        assertEquals("4", u.subjectCode);
        // isRegist 1 marks the profile finished, the same value user(1) seeds for the login tests.
        assertEquals(1, u.isRegist);
        Screens.next(info, ChooseCircleActivity.class);
        // The session is saved after the profile step: prefs holds the new id, and IMHelper has
        // cached an IM token beginning with that id and a colon.
        assertEquals(u.uId, prefs().getUserId());
        assertTrue(IMHelper.getCachedToken(info).startsWith(u.uId + ":"));
    }

    /** Phone and password (login.do), the IM token (im/token.do, sent with the access token), the main screen. */
    @Test
    public void login() {
        Accounts.User u = user(1);
        MainFramgentActivity main = signIn(PHONE, "secret1");
        // tokens maps each issued access token to its user, so the token the app saved must map to
        // u.
        assertEquals(u.uId, StandInServer.tokens.get(prefs().getAccessToken()));
        assertEquals(u.uId, prefs().getUserId());
        assertTrue(IMHelper.getCachedToken(main).startsWith(u.uId + ":"));
    }

    /** A parent whose profile is unfinished goes from login to the profile, then to the main screen. */
    @Test
    public void loginWithUnfinishedProfile() {
        Accounts.User u = user(0);
        // Not signIn, because this login ends on the continue-profile toast instead of the success
        // toast.
        LoginActivity login = login(PHONE, "secret1");
        assertEquals("亲，请接着完成您的信息", toast());
        RegUserInfoActivity info = Screens.next(login, RegUserInfoActivity.class);
        type(info, R.id.et_nick_name, "小明妈妈");
        pick(info, R.id.tv_grade);
        click(info, R.id.btn_confirm);
        assertEquals("小明妈妈", u.nickName);
        assertEquals(1, u.isRegist);
        MainFramgentActivity main = Screens.next(info, MainFramgentActivity.class);
        assertEquals(u.uId, prefs().getUserId());
        assertTrue(IMHelper.getCachedToken(main).startsWith(u.uId + ":"));
    }

    @Test
    public void loginRefusesEmptyFieldsAndWrongPassword() {
        user(1);
        LoginActivity login = Screens.next(clickGuide(R.id.ib_Login), LoginActivity.class);
        // The empty phone is reported first, so the phone is typed next to reach the password
        // check, and only then is a wrong password tried.
        click(login, R.id.btn_login);
        assertEquals("请输入您的手机号码", toast());
        type(login, R.id.et_username, PHONE);
        click(login, R.id.btn_login);
        assertEquals("请输入您的密码", toast());
        type(login, R.id.et_password, "wrong1");
        click(login, R.id.btn_login);
        assertEquals("密码错误", toast());
        // A refused login leaves the screen open and the saved access token empty.
        assertFalse(login.isFinishing());
        assertEquals("", prefs().getAccessToken());
    }

    /** Forgotten password: a wrong SMS code is refused, the right one resets it (reset.do); the new one logs in. */
    @Test
    public void resetPassword() {
        Accounts.User u = user(1);
        LoginActivity login = Screens.next(clickGuide(R.id.ib_Login), LoginActivity.class);
        click(login, R.id.btn_findpw);
        FindPasswordActivity find = Screens.next(login, FindPasswordActivity.class);
        assertEquals("找回密码", text(find, R.id.tv_title));
        type(find, R.id.et_phone, PHONE);
        click(find, R.id.btn_get_auth);
        // A code that does not match is refused, and the password must stay secret1.
        type(find, R.id.et_invite, "0000");
        type(find, R.id.et_reset_password, "newpass1");
        click(find, R.id.btn_confirm);
        assertEquals("短信验证失败请重试", toast());
        assertEquals("secret1", u.password);

        type(find, R.id.et_invite, SMSSDK.getCode(PHONE));
        click(find, R.id.btn_confirm);
        assertEquals("设置成功", toast());
        assertEquals("newpass1", u.password);
        // On success the screen finishes, and signIn then asserts the success toast, proving the
        // new password logs in.
        assertTrue(find.isFinishing());
        signIn(PHONE, "newpass1");
    }

    /** Settings: a wrong old password gets 20060 and clears the fields; the right one changes it (update.do). */
    @Test
    public void changePassword() {
        Accounts.User u = user(1);
        SetActivity set = settings(signIn(PHONE, "secret1"));
        // layout_set3 opens the password change screen.
        click(set, R.id.layout_set3);
        ModifiPasswordActivity modify = Screens.next(set, ModifiPasswordActivity.class);
        type(modify, R.id.et_pass, "wrong1");
        type(modify, R.id.et_new_pass, "newpass1");
        click(modify, R.id.right_btn);
        assertEquals("密码错误，请重新输入密码", toast());
        assertEquals("", text(modify, R.id.et_new_pass));
        assertEquals("secret1", u.password);

        type(modify, R.id.et_pass, "secret1");
        type(modify, R.id.et_new_pass, "newpass1");
        click(modify, R.id.right_btn);
        assertEquals("密码修改成功", toast());
        assertTrue(modify.isFinishing());
        assertEquals("newpass1", u.password);
    }

    /** Log out: the session is cleared, push unregistered, IM disconnected, and the guide offers login again. */
    @Test
    public void logout() throws Exception {
        Accounts.User u = user(1);
        SetActivity set = settings(signIn(PHONE, "secret1"));
        assertEquals(u.pushToken, prefs().getPushToken()); // the main screen registered push with the server
        IMHelper.getInstance().getClient(); // and connected IM (throws if not)
        click(set, R.id.layout_set7);
        // Clicking tv_custom_dialog_cancel in the dialog is what carries out the logout in this
        // flow; the idle lets the teardown finish.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_custom_dialog_cancel).performClick();
        Idle.idle();
        assertEquals("", prefs().getAccessToken());
        assertEquals("", prefs().getPushToken());
        // getClient must throw RongDisconnectedException. A normal return reaches the
        // AssertionError, which the catch does not swallow, so the test fails.
        try {
            IMHelper.getInstance().getClient();
            throw new AssertionError("IM still connected");
        } catch (IMHelper.RongDisconnectedException expected) {
        }
        GuideActivity guide = Screens.next(set, GuideActivity.class);
        assertEquals(View.VISIBLE, guide.findViewById(R.id.ib_Login).getVisibility());
    }

    /** A user at PHONE with password secret1, whose profile is finished (isRegist 1) or not (0). */
    static Accounts.User user(int isRegist) {
        // Password and phone are fixed so the login helpers below reach this account.
        Accounts.User u = Accounts.add(PHONE, "secret1", 0);
        u.isRegist = isRegist;
        return u;
    }

    static GuideActivity clickGuide(int id) {
        // A fresh guide is opened for each call, and the given button is clicked on it.
        GuideActivity guide = Screens.guide();
        click(guide, id);
        return guide;
    }

    /**
     * Types and submits without checking any toast, so each caller asserts the outcome it expects.
     */
    static LoginActivity login(String phone, String password) {
        LoginActivity login = Screens.next(clickGuide(R.id.ib_Login), LoginActivity.class);
        type(login, R.id.et_username, phone);
        type(login, R.id.et_password, password);
        click(login, R.id.btn_login);
        return login;
    }

    /**
     * Requires the success toast, then returns the main screen the login started.
     */
    static MainFramgentActivity signIn(String phone, String password) {
        LoginActivity login = login(phone, password);
        assertEquals("登录成功", toast());
        return Screens.next(login, MainFramgentActivity.class);
    }

    public static SetActivity settings(MainFramgentActivity main) {
        // Switches to the me tab first, then presses btn_set there.
        click(main, R.id.tab_my);
        click(main, R.id.btn_set);
        return Screens.next(main, SetActivity.class);
    }

    static UserPrefs prefs() {
        // Read through TalroRelApplication.AccountManager on each call, so it reflects the latest
        // saved session.
        return TalroRelApplication.AccountManager.getSettings();
    }

    static void pick(Activity a, int id) {
        click(a, id);
        // Confirms the latest popup window without moving its wheel, then idles so the choice is
        // applied to the field.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_confirm).performClick();
        Idle.idle();
    }

    /**
     * Sets the field text only; no click or focus change follows.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Works for EditText fields too, which are TextViews; the tests read et_new_pass this way.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Returns the latest toast shown, which may come from an earlier step if the last click showed
     * none.
     */
    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
