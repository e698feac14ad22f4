/*
 * Covers the group chat. Messages typed or picked here must be held for every other member, and
 * messages sent by others must appear at once in the open chat. Command messages from the group's
 * expert must open invitation dialogs, and a message for a group that is not on screen must raise
 * a notification that leads into that group. groupSend sends as another member's client, and
 * openGroup goes through the hot group list the way a user would. Delivery checks use held, which
 * returns the messages a user holds for a conversation.
 */
package com.talrorel.activity.im;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.talrorel.Idle;
import com.talrorel.Screens;
import com.talrorel.activity.main.MainFramgentActivity;
import com.talrorel.entity.Courses;
import com.talrorel.school.add.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.CommandNotificationMessage;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import standin.Experts;
import standin.Im;
import standin.StandInServer;

import static com.talrorel.Screens.held;
import static com.talrorel.Screens.openMain;
import static com.talrorel.Screens.signIn;
import static com.talrorel.Screens.tap;
import static com.talrorel.Screens.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The group chat: text and pictures reach the other members, the expert's invitations show, a closed group notifies. */
@RunWith(RobolectricTestRunner.class)
public class GroupChatTest {

    @Before
    public void clean() {
        StandInServer.reset();
    }

    /** Another member sends to the group from their own client. */
    static void groupSend(String from, String groupId, MessageContent content) {
        // Fixes the conversation type to GROUP, so callers pass only the sender, the group id and
        // the content.
        Screens.send(from, Conversation.ConversationType.GROUP, groupId, content);
    }

    /** The group chat, opened from the hot groups as a user opens it. */
    static GroupChatActivity openGroup(MainFramgentActivity main, String name) {
        // Null opens the hot group list, which shows groups the user need not belong to, so the
        // named group is found whether or not the user has joined it.
        HotGroupActivity.start(main, null);
        HotGroupActivity hot = Screens.next(main, HotGroupActivity.class);
        // Taps the row holding the group's name and returns the group chat it starts.
        tap(hot.getWindow().getDecorView(), name);
        return Screens.next(hot, GroupChatActivity.class);
    }

    @Test
    public void textAndPicturesReachTheOtherMembers() throws Exception {
        String me = signIn("王妈妈", 0);
        String teacher = user("李老师", 6).uId, dad = user("张爸爸", 0).uId;
        Im.Group group = Im.group("三年级家长群", me, teacher, dad);
        GroupChatActivity chat = openGroup(openMain(new Intent()), "三年级家长群");
        ((EditText) chat.findViewById(R.id.chat_input_et)).setText("明天开家长会");
        chat.findViewById(R.id.chat_send_ib).performClick();
        chat.findViewById(R.id.ll_send_imgge).performClick();
        // Answers the picture picker started by the image button with RESULT_OK and a file URI, as
        // a user choosing a picture would.
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(PrivateChatTest.picture()));
        Idle.idle();
        for (String member : new String[] {teacher, dad}) {
            // held lists the newest message first, so index 0 is the picture sent last and index 1
            // is the text sent before it.
            List<Message> got = held(member, Conversation.ConversationType.GROUP, group.groupId, 10);
            assertTrue(got.get(0).getContent() instanceof ImageMessage);
            assertEquals("明天开家长会", ((TextMessage) got.get(1).getContent()).getContent());
            assertEquals(me, got.get(1).getSenderUserId());
        }
        // The sender's own copy of the newest message must be marked as sent.
        assertTrue(held(me, Conversation.ConversationType.GROUP, group.groupId, 10).get(0).getMessageDirection() == Message.MessageDirection.SEND);

        groupSend(dad, group.groupId, TextMessage.obtain("收到"));
        // This is checked without idling, so an incoming group message must reach the open chat
        // straight away.
        assertTrue(Screens.text(chat), Screens.text(chat).contains("收到"));
    }

    @Test
    public void theGroupExpertsInvitationsAreShown() throws Exception {
        String me = signIn("王妈妈", 0);
        String expert = user("李老师", 7).uId;
        Experts.expert(expert, 39.9, 116.4);
        Im.Group group = Im.group("小升初交流群", me, expert);
        // Invitation commands below are sent from this id, which is registered among the group's
        // experts.
        group.expertIds.add(expert);
        openGroup(openMain(new Intent()), "小升初交流群");
        JSONObject sender = new JSONObject().put("id", expert).put("name", "李老师").put("portrait", "");
        // The invite command carries the sender as a userInfo JSON object; the expected dialog
        // text starts with the sender's name followed by a fixed phrase.
        groupSend(expert, group.groupId, CommandNotificationMessage.obtain("invite", new JSONObject().put("userInfo", sender).toString()));
        assertTrue(Screens.text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).startsWith("李老师老师邀请您到现场面谈"));

        Courses course = new Courses("1", "小升初数学冲刺", 300, new Courses.IconEntity(), 0);
        groupSend(expert, group.groupId, CommandNotificationMessage.obtain("invite_course",
                new JSONObject().put("userInfo", sender).put("course", course.getJsonObjectCourses()).toString()));
        Dialog invite = ShadowDialog.getLatestDialog();
        // The course invite shows the title, the phrase, the price 300 formatted with two decimals
        // as ￥300.00, and the two buttons, in that order.
        assertEquals("小升初数学冲刺 | 李老师老师邀请您报名！ | ￥300.00 | 取消 | 确定", Screens.text(invite.getWindow().getDecorView()));
    }

    @Test
    public void aMessageForAGroupNotOpenGoesToTheNotificationThatOpensIt() {
        String me = signIn("王妈妈", 0);
        String dad = user("张爸爸", 0).uId;
        Im.Group group = Im.group("三年级家长群", me, dad);
        openMain(new Intent());
        groupSend(dad, group.groupId, TextMessage.obtain("周五春游"));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up with the group id as tag and 0 as id; its content text
        // must be the message text.
        Notification note = shadowOf(manager).getNotification(group.groupId, 0);
        assertEquals("周五春游", shadowOf(note).getContentText().toString());

        // Opening the main screen with the intent saved in the notification must forward to that
        // group's chat and cancel the notification.
        MainFramgentActivity main = openMain(shadowOf(note.contentIntent).getSavedIntent());
        GroupChatActivity chat = Screens.next(main, GroupChatActivity.class);
        assertTrue(Screens.text(chat), Screens.text(chat).contains("三年级家长群") && Screens.text(chat).contains("周五春游"));
        assertEquals(null, shadowOf(manager).getNotification(group.groupId, 0));
    }

    @Test
    public void aChatWithoutAGroupCloses_andEmptyTextIsNotSent() {
        String me = signIn("王妈妈", 0);
        Im.Group group = Im.group("三年级家长群", me, user("张爸爸", 0).uId);
        MainFramgentActivity main = openMain(new Intent());
        // An intent with no group id makes the chat show an error toast and finish at once.
        GroupChatActivity none = Screens.open(GroupChatActivity.class, new Intent(main, GroupChatActivity.class));
        assertEquals("数据ID错误，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertTrue(none.isFinishing());

        GroupChatActivity chat = openGroup(main, "三年级家长群");
        ((EditText) chat.findViewById(R.id.chat_input_et)).setText("");
        chat.findViewById(R.id.chat_send_ib).performClick();
        assertEquals("消息不能为空!", ShadowToast.getTextOfLatestToast());
        ((EditText) chat.findViewById(R.id.chat_input_et)).setText("加我微信");
        chat.findViewById(R.id.chat_send_ib).performClick();
        Idle.idle();
        assertTrue(held(me, Conversation.ConversationType.GROUP, group.groupId, 10).isEmpty());
    }
}
