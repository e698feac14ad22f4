/*
 * Checks the conversation list for a signed-in parent. Before each test, clean() creates a group
 * with one other member, opens the main screen, and has a private message from an expert and a
 * group message from that member arrive. The fields keep these for the tests. Rows must show
 * names, last messages and unread counts, open their chat when tapped, and disappear after a
 * long-press delete.
 */
package com.talrorel.activity.im;

import android.content.Intent;
import android.view.View;

import com.talrorel.Idle;
import com.talrorel.Screens;
import com.talrorel.activity.main.MainFramgentActivity;
import com.talrorel.school.add.R;
import com.talrorel.utils.IMHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;
import standin.Im;
import standin.StandInServer;

import static com.talrorel.Screens.openMain;
import static com.talrorel.Screens.signIn;
import static com.talrorel.Screens.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The conversation list: private and group chats with names and unread counts; a long press deletes one. */
@RunWith(RobolectricTestRunner.class)
public class ConversationListTest {

    String me, expert;
    Im.Group group;
    MainFramgentActivity main;

    @Before
    public void clean() {
        StandInServer.reset();
        me = signIn("王妈妈", 0);
        expert = user("李老师", 7).uId;
        group = Im.group("三年级家长群", me, user("张爸爸", 0).uId);
        main = openMain(new Intent());
        Screens.send(expert, me, TextMessage.obtain("您好，有什么可以帮您"));
        // The group message is sent as the group's second member, so it counts as unread for the
        // signed-in parent.
        GroupChatTest.groupSend(group.memberIds.get(1), group.groupId, TextMessage.obtain("周五春游"));
    }

    IMMessageListActivity open() {
        // Starts a new list screen from main on each call, so every check sees a freshly loaded
        // list.
        IMMessageListActivity.start(main);
        return Screens.next(main, IMMessageListActivity.class);
    }

    @Test
    public void listsPrivateAndGroupChatsThatOpenTheirChat() throws Exception {
        // Marking the group as blocked makes the list show the iv_group_no icon for it.
        IMHelper.setGroupBlocked(main, group.groupId, true);
        IMMessageListActivity list = open();
        String shown = Screens.text(list);
        // Each row starts with its unread count, 1 here, followed by the name, the time and the
        // last message.
        assertTrue(shown, shown.contains("1 | 三年级家长群 | 刚刚 | 周五春游") && shown.contains("1 | 李老师 | 刚刚 | 您好，有什么可以帮您"));
        assertEquals(View.VISIBLE, list.findViewById(R.id.iv_group_no).getVisibility());
        Screens.tap(list.getWindow().getDecorView(), "三年级家长群");
        GroupChatActivity chat = Screens.next(list, GroupChatActivity.class);
        assertEquals(group.groupId, chat.getGroupId());

        // Once read, no lookup runs: the rows show what the last one found.
        for (Conversation c : IMHelper.getInstance().getConversationList2()) {
            IMHelper.getInstance().clearMessagesUnreadStatus(c.getConversationType(), c.getTargetId(), new BooleanResultCallback(chat));
        }
        Idle.idle();
        shown = Screens.text(open());
        assertTrue(shown, shown.contains("三年级家长群 | 刚刚 | 周五春游") && shown.contains("李老师 | 刚刚 | 您好，有什么可以帮您"));
    }

    @Test
    public void longPressDeletesAGroupOrAPrivateChat() throws Exception {
        for (String name : new String[] {"三年级家长群", "李老师"}) {
            IMMessageListActivity list = open();
            View row = Screens.shown(list.getWindow().getDecorView(), name);
            while (!row.isLongClickable()) row = (View) row.getParent();
            row.performLongClick();
            // After the delete option is clicked, the list screen finishes, which is why each
            // round opens the list again.
            ShadowDialog.getLatestDialog().findViewById(R.id.remenber_contributions).performClick();
            Idle.idle();
            assertTrue(list.isFinishing());
        }
        assertFalse(Screens.text(open()).contains("三年级家长群"));
        // Both conversations are gone from the list and from IMHelper's conversations.
        assertTrue(IMHelper.getInstance().getConversationList2().isEmpty());
    }
}
