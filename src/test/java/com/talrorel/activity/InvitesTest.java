/*
 * Drives InviteFamilyActivity and SetPasswordActivity in two modes: creating a father's account
 * for a child, and setting a forgotten password again. invite() starts the page for result from
 * main with extras that choose the mode. next() and confirm() fill the fields, click, and return
 * the latest toast, so each test walks the validation messages in order. The codes the server sent
 * are read back from Accounts.codes, keyed by phone.
 */
package com.talrorel.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.talrorel.Idle;
import com.talrorel.R;
import com.talrorel.Screens;
import com.talrorel.activity.main.MainFramgentActivity;
import com.talrorel.activity.regist.SetPasswordActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.Accounts;
import standin.Contacts;
import standin.StandInServer;

import static com.talrorel.Screens.openMain;
import static com.talrorel.Screens.signIn;
import static com.talrorel.Screens.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A family member invited (an account made with the code sent to their phone, and the invite's success page),
 * and a forgotten password set again with the code sent to the account's phone; the invite page is started as
 * the older invite page starts it (nothing in the build does).
 */
@RunWith(RobolectricTestRunner.class)
public class InvitesTest {

    @Before
    public void clean() {
        StandInServer.reset();
    }

    static InviteFamilyActivity invite(Intent extras) {
        MainFramgentActivity main = openMain(new Intent());
        // Started for result (request 1025) so the tests can read the result code and the result
        // intent when the page finishes.
        main.startActivityForResult(new Intent(main, InviteFamilyActivity.class).putExtras(extras), 1025);
        return Screens.next(main, InviteFamilyActivity.class);
    }

    static String next(InviteFamilyActivity page, String phone) {
        ((EditText) page.findViewById(R.id.activity_wipe_phone_no_edittext)).setText(phone);
        page.findViewById(R.id.activity_wipe_next_step).performClick();
        Idle.idle();
        return ShadowToast.getTextOfLatestToast();
    }

    static String confirm(SetPasswordActivity page, String code, String password) {
        ((EditText) page.findViewById(R.id.code_edit)).setText(code);
        ((EditText) page.findViewById(R.id.password_edit)).setText(password);
        page.findViewById(R.id.confirm_btn).performClick();
        Idle.idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void aMotherInvitesTheFatherWhoseAccountIsMadeWithTheCodeSentToHim() {
        Accounts.User teacher = user("李老师", 1);
        Contacts.Clazz clazz = Contacts.clazz(1, 3, "三年级二班", teacher.uId);
        Contacts.Child child = Contacts.student(clazz, "王小明", signIn("王妈妈", 0), null);
        // sex 1 selects the father invite, as the page title shows.
        InviteFamilyActivity invite = invite(new Intent().putExtra("sex", "1"));
        assertTrue(Screens.text(invite).contains("邀请爸爸 | 为孩子爸爸创建账号"));
        // Checks run in this order: empty, malformed, already registered, then a new number that
        // gets a code and opens the password page.
        assertEquals("手机号码不能为空", next(invite, ""));
        assertEquals("请输入正确手机号码", next(invite, "12345"));
        assertEquals("该手机号已注册", next(invite, teacher.phone));

        assertEquals("请求成功,正在发送验证码", next(invite, "13912345678"));
        SetPasswordActivity password = Screens.next(invite, SetPasswordActivity.class);
        // The empty code is caught before the password length. A six-digit wrong code passes both
        // checks and fails only on the server.
        assertEquals("验证码不能为空", confirm(password, "", "abc123"));
        assertEquals("请输入6位以上密码", confirm(password, "123456", "abc"));
        assertEquals("验证码错误", confirm(password, "000000", "abc123"));
        // The code actually sent to that phone creates the account and leads to the success page.
        assertEquals("创建成功", confirm(password, Accounts.codes.get("13912345678"), "abc123"));

        InviteSuccessActivity success = Screens.next(password, InviteSuccessActivity.class);
        assertTrue(Screens.text(success).contains("登录账号：13912345678 | 登录密码：abc123"));
        success.findViewById(R.id.activity_title_left_btn).performClick();
        // Backing out of the success and password pages returns to the invite page, which finishes
        // with RESULT_OK.
        Screens.back(password, success);
        Screens.back(invite, password);
        assertTrue(invite.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(invite).getResultCode());
        Accounts.User father = Accounts.byPhone("13912345678");
        // The new father is linked to the child and gets the child's class.
        assertEquals(father.uId, child.fatherId);
        assertEquals(clazz, father.classObj.get(0));
    }

    @Test
    public void aForgottenPasswordIsSetAgainWithTheCodeSentToTheAccountsPhone() {
        Accounts.User me = user("王妈妈", 0);
        // login true, together with the account's phone, switches the page to password recovery
        // and shows that phone.
        InviteFamilyActivity find = invite(new Intent().putExtra("login", true).putExtra("phone", me.phone));
        assertTrue(Screens.text(find).contains("找回密码 | 请输入账号手机号 | " + me.phone));
        // An unknown number is refused. The known number is sent next, and its toast is not
        // checked.
        assertEquals("该手机号未注册", next(find, "13900000000"));
        next(find, me.phone);
        ActivityController<SetPasswordActivity> screen = Robolectric.buildActivity(SetPasswordActivity.class,
                shadowOf(find).getNextStartedActivity()).setup(); // destroyed at the end, which stops the countdown
        SetPasswordActivity password = screen.get();

        Button resend = password.findViewById(R.id.send_btn);
        resend.performClick();
        // Waits, with a limit of 40, until the countdown disables resend. The label then ends in
        // 秒重发.
        Idle.until(() -> !resend.isEnabled(), 40);
        assertTrue(resend.getText().toString(), resend.getText().toString().endsWith("秒重发"));
        assertEquals("设置成功", confirm(password, Accounts.codes.get(me.phone), "newpass1"));
        // The change shows on the same User object that was fetched before the page opened.
        assertEquals("newpass1", me.password);
        Screens.back(find, password);
        // After going back, the recovery page's result intent carries the account's phone.
        assertEquals(me.phone, shadowOf(find).getResultIntent().getStringExtra("phone"));
        screen.destroy();
    }
}
