/*
 * Checks the group lists and the screens reached from them: the hot list ordered by size, the
 * joined list limited to the signed-in user, sharing an activity into a group, and the group info
 * screen with its member list and mute switch. Im.group seeds each group, taking its members after
 * the name. Each test follows clicks from the main screen and reads results from screen text,
 * toasts and the messages held for members.
 */
package com.talrorel.activity.im;

import android.content.Intent;
import android.widget.CheckBox;

import com.talrorel.Idle;
import com.talrorel.Screens;
import com.talrorel.activity.main.MainFramgentActivity;
import com.talrorel.entity.ShareInfoEntity;
import com.talrorel.school.add.R;
import com.talrorel.utils.IMHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import io.rong.imlib.model.Conversation;
import io.rong.message.RichContentMessage;
import standin.Experts;
import standin.Im;
import standin.StandInServer;

import static com.talrorel.Screens.openMain;
import static com.talrorel.Screens.signIn;
import static com.talrorel.Screens.tap;
import static com.talrorel.Screens.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Hot and joined groups, sharing to a group, a group's members and muting it. */
@RunWith(RobolectricTestRunner.class)
public class GroupListsTest {

    @Before
    public void clean() {
        StandInServer.reset();
    }

    @Test
    public void hotGroupsHaveTheMostMembersFirst_joinedOnlyMine() {
        String me = signIn("王妈妈", 0);
        String dad = user("张爸爸", 0).uId, mum = user("赵妈妈", 0).uId;
        Im.group("一年级家长群", me, dad);
        // Three members against two, so this group must be listed first among the hot groups.
        Im.group("小升初交流群", dad, mum, user("李老师", 6).uId);
        MainFramgentActivity main = openMain(new Intent());
        HotGroupActivity.start(main, null);
        String hot = Screens.text(Screens.next(main, HotGroupActivity.class));
        assertTrue(hot, hot.startsWith("热门问题") && hot.indexOf("小升初交流群") < hot.indexOf("一年级家长群"));
        // Passing a user id instead of null switches to the groups that user joined, under its own
        // title.
        HotGroupActivity.start(main, me);
        String joined = Screens.text(Screens.next(main, HotGroupActivity.class));
        assertTrue(joined, joined.startsWith("加入的讨论组") && joined.contains("一年级家长群") && !joined.contains("小升初交流群"));
    }

    @Test
    public void sharedActivityArrivesInTheGroupAsACard() {
        String me = signIn("王妈妈", 0);
        String dad = user("张爸爸", 0).uId;
        Im.Group group = Im.group("三年级家长群", me, dad);
        Im.group("小升初交流群", dad);
        MainFramgentActivity main = openMain(new Intent());
        // Shares an activity with a title, description and link; only the groups of the signed-in
        // user are offered as targets.
        IMGroupListActivity.start(main, new ShareInfoEntity("周末亲子营", "", "带孩子去植物园", "http://127.0.0.1/camp.html"), 3);
        IMGroupListActivity list = Screens.next(main, IMGroupListActivity.class);
        assertFalse(Screens.text(list).contains("小升初交流群"));
        tap(list.getWindow().getDecorView(), "三年级家长群");
        assertEquals("已分享到三年级家长群", ShadowToast.getTextOfLatestToast());
        GroupChatActivity chat = Screens.next(list, GroupChatActivity.class);
        // The card shows the title, the description and, after a space, a type word, all joined by
        // ' | '.
        assertTrue(Screens.text(chat), Screens.text(chat).contains("周末亲子营 | 带孩子去植物园 |  活动"));
        RichContentMessage card = (RichContentMessage) Screens.held(dad, Conversation.ConversationType.GROUP, group.groupId, 10).get(0).getContent();
        // The other member receives the card with the shared link unchanged.
        assertEquals("http://127.0.0.1/camp.html", card.getUrl());
    }

    @Test
    public void membersOpenTheirChatsAndMutingMarksTheGroup() {
        String me = signIn("王妈妈", 0);
        String expert = user("李老师", 7).uId;
        Experts.expert(expert, 39.9, 116.4).title = "数学特级教师";
        Im.group("三年级家长群", me, expert, user("张爸爸", 0).uId);
        GroupChatActivity chat = GroupChatTest.openGroup(openMain(new Intent()), "三年级家长群");
        chat.findViewById(R.id.group_setting).performClick();
        // peek leaves the intent in the queue, so Screens.next can still open the info screen,
        // while the intent is kept for handing the result back later.
        Intent toInfo = shadowOf(chat).peekNextStartedActivity();
        GroupInfoActivity info = Screens.next(chat, GroupInfoActivity.class);
        ((CheckBox) info.findViewById(R.id.cb_do_not_push)).setChecked(true);
        // Robolectric does not deliver activity results on its own, so the info screen's result is
        // passed back to the chat by hand.
        shadowOf(chat).receiveResult(toInfo, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
        assertTrue(IMHelper.isGroupBlocked(chat, chat.getGroupId()));
        // A muted group is marked by a drawable at index 2 of the back button's compound
        // drawables, which is the right side.
        assertTrue(((android.widget.TextView) chat.findViewById(R.id.btn_back)).getCompoundDrawables()[2] != null);

        info.findViewById(R.id.tv_group_member_number).performClick();
        IMGroupUserListActivity members = Screens.next(info, IMGroupUserListActivity.class);
        String shown = Screens.text(members);
        assertTrue(shown, shown.contains("王妈妈") && shown.contains("李老师 | 数学特级教师") && shown.contains("张爸爸"));
        tap(members.getWindow().getDecorView(), "张爸爸");
        // Tapping a member who is not an expert is refused with a toast.
        assertEquals("无权查看非该校成员!", ShadowToast.getTextOfLatestToast());
        tap(members.getWindow().getDecorView(), "李老师");
        PrivateChatActivity privateChat = Screens.next(members, PrivateChatActivity.class);
        assertEquals(expert, privateChat.getTargetUserId());
    }

    @Test
    public void noHotGroups_andAGroupThatIsGone() {
        signIn("王妈妈", 0);
        MainFramgentActivity main = openMain(new Intent());
        HotGroupActivity.start(main, null);
        assertTrue(Screens.text(Screens.next(main, HotGroupActivity.class)).contains("暂无热门问题推荐"));
        // No group has this id, so the info screen is expected to report with a toast that the
        // group does not exist.
        GroupInfoActivity.start(main, "9100");
        Screens.next(main, GroupInfoActivity.class);
        assertEquals("群不存在", ShadowToast.getTextOfLatestToast());
    }
}
