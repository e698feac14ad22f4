/*
 * Walks the booking flows of the private chat. A parent books a teacher's course through a dialog
 * guarded by an SMS code, a teacher invites a parent, and a parent accepts an invitation that
 * arrived before the chat opened. A parent can also book a talk with an expert, but only once. The
 * static helpers create expert users and profiles and store the expert part in the app's saved
 * user info; the dialog helpers type into and click dialog views. Outcomes are checked in toasts,
 * button labels, the Appointments tables and the command messages held for the other side.
 */
package com.talrorel.activity.im;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.talrorel.Idle;
import com.talrorel.Screens;
import com.google.gson.Gson;
import com.talrorel.activity.main.MainFramgentActivity;
import com.talrorel.application.TalroRelApplication;
import com.talrorel.entity.Courses;
import com.talrorel.entity.IMUser;
import com.talrorel.school.add.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.smssdk.SMSSDK;
import io.rong.imlib.model.Conversation;
import io.rong.message.CommandNotificationMessage;
import io.rong.message.TextMessage;
import standin.Accounts;
import standin.Appointments;
import standin.Experts;
import standin.StandInServer;

import static com.talrorel.Screens.openMain;
import static com.talrorel.Screens.signIn;
import static com.talrorel.Screens.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Booking in the chat: a teacher's course, an expert's talk, and the phone check before them. */
@RunWith(RobolectricTestRunner.class)
public class BookingTest {

    @Before
    public void clean() {
        StandInServer.reset();
    }

    /** A teacher (level 2) or an expert of an agency. */
    static Experts.Expert profile(String uId, int level) {
        // Every profile gets the same position and agency, so chat headers can be matched on that
        // agency name.
        Experts.Expert e = Experts.expert(uId, 39.9, 116.4);
        e.level = level;
        e.agencyName = "启明教育";
        return e;
    }

    static IMUser expert(String nickName, int level) {
        // Registers the user, creates their profile, and returns an IMUser with the same level and
        // agency for opening a chat with them.
        String uId = user(nickName, 7).uId;
        IMUser user = new IMUser(uId, nickName, "", "", 7, true, profile(uId, level).agencyName);
        user.setLevel(level);
        return user;
    }

    /** The expert signed in, as after logging in: the app holds the profile with its expert part. */
    static String signInExpert(String nickName, int level) {
        String me = signIn(nickName, 7);
        Gson gson = new Gson();
        // The settings user info becomes {"user": account, "expertExt": profile}. Screens that
        // read the expert part find it without a login request.
        TalroRelApplication.AccountManager.getSettings().setUserInfoJson(
                "{\"user\":" + gson.toJson(Accounts.byId(me)) + ",\"expertExt\":" + gson.toJson(profile(me, level)) + "}");
        return me;
    }

    static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        // Idles after the click so any request the button starts and its toast finish before the
        // test checks them.
        Idle.idle();
    }

    @Test
    public void parentBooksTheTeachersCourseAfterThePhoneCheck() {
        String me = signIn("王妈妈", 0);
        IMUser teacher = expert("李老师", 2);
        // The price is set after the lesson is created, so the dialog shows it as ￥300.00.
        Experts.lesson(teacher.getuId(), "小升初数学冲刺", 20, "掌握应用题", "每周六上午").price = 300;
        PrivateChatActivity chat = PrivateChatTest.openChat(teacher);
        assertTrue(Screens.text(chat), Screens.text(chat).contains("向李老师老师咨询 | 李老师 | 启明教育"));
        chat.findViewById(R.id.btn_appointment).performClick();
        Idle.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(Screens.text(dialog.getWindow().getDecorView()).startsWith("小升初数学冲刺 | ￥300.00"));
        type(dialog, R.id.et_phone_number, "13912345678");
        click(dialog, R.id.tv_custom_dialog_tips_confirm);
        // Confirming without a code is refused before any booking is attempted.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        click(dialog, R.id.btn_send_identifying_code);
        // The code sent for this number, with a digit appended, is a wrong code.
        type(dialog, R.id.et_identifying_code, SMSSDK.getCode("13912345678") + "1");
        click(dialog, R.id.tv_custom_dialog_tips_confirm);
        assertEquals("短信验证失败请重试", ShadowToast.getTextOfLatestToast());
        // A failed check keeps the dialog open and books nothing.
        assertTrue(dialog.isShowing());
        assertTrue(Appointments.appointments.isEmpty());

        type(dialog, R.id.et_identifying_code, SMSSDK.getCode("13912345678"));
        click(dialog, R.id.tv_custom_dialog_tips_confirm);
        assertEquals("预约成功！李老师老师会尽快联系您", ShadowToast.getTextOfLatestToast());
        // The right code books the teacher's only lesson under the parent and the typed phone
        // number.
        Appointments.Appointment booked = Appointments.appointments.get(0);
        assertEquals(me, booked.customerId);
        assertEquals(Experts.lessons.get(teacher.getuId()).get(0).id, booked.courseId);
        assertEquals("13912345678", booked.phone);
    }

    @Test
    public void teacherInvitesAParentWhoAskedToTheCourse() throws Exception {
        String me = signInExpert("李老师", 2);
        Experts.lesson(me, "小升初数学冲刺", 20, "掌握应用题", "每周六上午");
        String parent = user("王妈妈", 0).uId;
        MainFramgentActivity main = openMain(new Intent());
        // A message from the parent makes them appear in the main screen's conversation list. The
        // row is the parent view of the name.
        Screens.send(parent, me, TextMessage.obtain("孩子想报数学班"));
        ((View) Screens.shown(main.getWindow().getDecorView(), "王妈妈").getParent()).performClick();
        PrivateChatActivity chat = Screens.next(main, PrivateChatActivity.class);
        // In a teacher's chat, the same button invites the parent instead of booking.
        assertEquals("邀约报名", ((Button) chat.findViewById(R.id.btn_appointment)).getText().toString());
        chat.findViewById(R.id.btn_appointment).performClick();
        Idle.idle();
        assertEquals(parent, Appointments.invitations.get(0).customerId);
        assertEquals("邀约请求已发出，等待家长同意...", ShadowToast.getTextOfLatestToast());
        // The invitation reaches the parent as an invite_course command. Its JSON data carries the
        // course, including its title.
        CommandNotificationMessage invite = (CommandNotificationMessage) Screens.held(parent, Conversation.ConversationType.PRIVATE, me, 1).get(0).getContent();
        assertEquals("invite_course", invite.getName());
        assertEquals("小升初数学冲刺", new JSONObject(invite.getData()).getJSONObject("course").getString("title"));

        // Once the parent has booked the teacher's only course, a second invite is refused, and no
        // new invitation is stored.
        Appointments.book(parent, me, 1, Experts.lessons.get(me).get(0).id, "王妈妈", "13912345678");
        chat.findViewById(R.id.btn_appointment).performClick();
        Idle.idle();
        assertEquals("该家长已经预约了所有课程", ShadowToast.getTextOfLatestToast());
        assertEquals(1, Appointments.invitations.size());
    }

    @Test
    public void parentAcceptsACourseInvitationThatCameWhileAway() throws Exception {
        String me = signIn("王妈妈", 0);
        IMUser teacher = expert("李老师", 2);
        Experts.Lesson lesson = Experts.lesson(teacher.getuId(), "小升初数学冲刺", 20, "掌握应用题", "每周六上午");
        openMain(new Intent());
        Courses course = new Courses(lesson.id, lesson.title, 300, new Courses.IconEntity(), 0);
        JSONObject sender = new JSONObject().put("id", teacher.getuId()).put("name", "李老师").put("portrait", "");
        // The invitation arrives before the chat opens. Its JSON data holds userInfo for the
        // sender and the course as Courses serializes it.
        Screens.send(teacher.getuId(), me, CommandNotificationMessage.obtain("invite_course",
                new JSONObject().put("userInfo", sender).put("course", course.getJsonObjectCourses()).toString()));

        PrivateChatActivity chat = PrivateChatTest.openChat(teacher);
        // Opening the chat shows the pending invitation as a dialog with the course, the inviting
        // teacher and the price.
        Dialog invite = ShadowDialog.getLatestDialog();
        assertEquals("小升初数学冲刺 | 李老师老师邀请您报名！ | ￥300.00 | 取消 | 确定", Screens.text(invite.getWindow().getDecorView()));
        click(invite, R.id.tv_custom_dialog_tips_confirm);
        // Accepting the invitation opens a second dialog, and confirming it books the course. No
        // code is typed in this flow.
        click(ShadowDialog.getLatestDialog(), R.id.tv_custom_dialog_tips_confirm);
        assertEquals("预约成功！李老师老师会尽快联系您", ShadowToast.getTextOfLatestToast());
        // The booking is marked as coming from an invitation, and an invite_course_done command
        // goes back to the teacher.
        assertTrue(Appointments.appointments.get(0).fromInvitation);
        CommandNotificationMessage done = (CommandNotificationMessage) Screens.held(teacher.getuId(), Conversation.ConversationType.PRIVATE, me, 1).get(0).getContent();
        assertEquals("invite_course_done", done.getName());
    }

    @Test
    public void parentBooksATalkWithAnExpertOnce() {
        signIn("王妈妈", 0);
        IMUser expert = expert("张专家", 0);
        PrivateChatActivity chat = PrivateChatTest.openChat(expert);
        chat.findViewById(R.id.btn_appointment).performClick();
        Idle.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // For an expert the dialog asks only for contact details. Confirming it as it is books a
        // talk of type 0 and turns the button to its booked label.
        assertTrue(Screens.text(dialog.getWindow().getDecorView()).startsWith("当面咨询专家 | 请留下你的联系方式"));
        click(dialog, R.id.tv_custom_dialog_tips_confirm);
        assertEquals("预约报名成功！班主任会尽快联系您", ShadowToast.getTextOfLatestToast());
        assertEquals("已预约", ((Button) chat.findViewById(R.id.btn_appointment)).getText().toString());
        assertEquals(0, Appointments.appointments.get(0).type);

        // A second press is refused with a toast, and the number of appointments stays at 1.
        chat.findViewById(R.id.btn_appointment).performClick();
        Idle.idle();
        assertEquals("你已经预约过了", ShadowToast.getTextOfLatestToast());
        assertEquals(1, Appointments.appointments.size());
    }
}
