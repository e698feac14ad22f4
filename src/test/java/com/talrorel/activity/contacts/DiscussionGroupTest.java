/*
 * Drives the discussion-group screens under Robolectric. Each test signs a user in and seeds
 * classes, students and groups through the Contacts tables. It then opens a screen, either from
 * the contacts tab or with an intent, clicks through it, and checks both the widgets shown and the
 * records left in Contacts. StandInServer.reset() runs before every test, and each test builds all
 * the people and groups it needs afterwards. The check() helper is shared with PickersTest, which
 * imports it statically.
 */
package com.talrorel.activity.contacts;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.talrorel.Idle;
import com.talrorel.Screens;
import com.talrorel.activity.GroupSetActivity;
import com.talrorel.activity.SelectContactsActivity;
import com.talrorel.activity.im.GroupChatActivity;
import com.talrorel.activity.main.MainFramgentActivity;
import com.talrorel.entity.DisGroup;
import com.talrorel.framgent.ContactsFramgent;
import com.talrorel.school.add.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import standin.Contacts;
import standin.StandInServer;

import static com.talrorel.Screens.clickRow;
import static com.talrorel.Screens.openMain;
import static com.talrorel.Screens.signIn;
import static com.talrorel.Screens.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Discussion groups: made from the contacts, listed, chatted in, and their settings (name, members, leaving). */
@RunWith(RobolectricTestRunner.class)
public class DiscussionGroupTest {

    @Before
    public void clean() {
        // Runs before each test, so no test relies on groups, classes or sign-ins made by another.
        StandInServer.reset();
    }

    /**
     * Ticks the person's row by clicking its row_check view, not the row itself. Idle.idle() then
     * lets queued work run, so the picker's counts and state reflect the tick before the next
     * click or assertion.
     */
    static void check(ListView list, String person) {
        Screens.row(list, person).findViewById(R.id.row_check).performClick();
        Idle.idle();
    }

    /** Three or more people and a name make a group, whose chat opens; fewer people or no name are refused. */
    @Test
    public void aGroupIsMadeFromTheContactsAndItsChatOpens() {
        String me = signIn("李老师", 1);
        Contacts.Clazz c = Contacts.clazz(7, 3, "三年级二班", me);
        String mother = user("张妈妈", 0).uId;
        Contacts.student(c, "张小红", mother, null);
        Contacts.student(c, "王小明", user("王妈妈", 0).uId, null);
        MainFramgentActivity main = openMain(new Intent());
        Screens.tab(main, new ContactsFramgent()).getView().findViewById(R.id.forum_entry).performClick();
        DisGroupActivity groups = Screens.next(main, DisGroupActivity.class);
        // With no group yet, the list screen shows the hint inviting the user to create one
        // instead of rows.
        assertTrue(Screens.text(groups), Screens.text(groups).contains("您还没有讨论组，去创建自己的讨论组吧.."));
        groups.findViewById(R.id.button_creategroup).performClick();
        SelectContactsActivity select = Screens.next(groups, SelectContactsActivity.class);
        ListView list = (ListView) select.findViewById(R.id.expandableListView);

        // Only one student is ticked, fewer than the three people the refusal toast asks for, so
        // this first confirm must fail on the count.
        check(list, "张小红");
        select.findViewById(R.id.btnConfirm).performClick();
        assertEquals("亲.3人以上才能创建讨论组", ShadowToast.getTextOfLatestToast());
        // Ticking the whole class passes the count check, but the name is still empty. This second
        // toast shows that the count is checked before the name.
        check(list, "三年级二班");
        select.findViewById(R.id.btnConfirm).performClick();
        assertEquals("亲，请输入讨论组名称", ShadowToast.getTextOfLatestToast());
        ((EditText) select.findViewById(R.id.groupTitle)).setText("家委会");
        select.findViewById(R.id.btnConfirm).performClick();
        // Lets the create request finish before the test reads Contacts.discussions.
        Idle.idle();

        Contacts.Discussion made = Contacts.discussions.values().iterator().next();
        assertEquals("家委会", made.name);
        // The creator ends up in userIds and the ticked people in studentIds. Ticking the class
        // therefore added its two students, not the class as one entry.
        assertEquals(Arrays.asList(me), made.userIds);
        assertEquals(2, made.studentIds.size());
        // Creating both finishes the picker with RESULT_OK and starts the new group's chat. The
        // chat is keyed by the groupId extra, which equals the new record's id.
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        GroupChatActivity chat = Screens.next(select, GroupChatActivity.class);
        assertEquals(made.id, chat.getIntent().getStringExtra("groupId"));
        assertTrue(Screens.text(chat), Screens.text(chat).contains("家委会"));
    }

    /** The contacts count the user's groups; the list opens a group's chat. */
    @Test
    public void theGroupsAreCountedAndListedAndOpenTheirChat() {
        String me = signIn("王妈妈", 0);
        String teacher = user("李老师", 1).uId;
        Contacts.student(Contacts.clazz(7, 3, "三年级二班", teacher), "王小明", me, null);
        // The teacher makes two groups: one holding the parent's child as a student, and one with
        // no members at all.
        Contacts.Discussion group = Contacts.discussion(teacher, "家委会", Collections.<String>emptyList(),
                Arrays.asList(Contacts.classes.get("c1").students.get(0).sId));
        Contacts.discussion(teacher, "教研组", Collections.<String>emptyList(), Collections.<String>emptyList());
        MainFramgentActivity main = openMain(new Intent());
        View tab = Screens.tab(main, new ContactsFramgent()).getView();
        // The parent is in neither group's userIds, yet the count reads 1. Membership through
        // one's child counts, and the empty second group does not.
        assertEquals("1个讨论组", Screens.text(tab.findViewById(R.id.group_count)));
        tab.findViewById(R.id.forum_entry).performClick();
        DisGroupActivity groups = Screens.next(main, DisGroupActivity.class);
        ListView list = (ListView) groups.findViewById(R.id.refleshlistview);
        // The list shows only the group that reaches this parent.
        assertTrue(Screens.text(list), Screens.text(list).contains("家委会") && !Screens.text(list).contains("教研组"));
        clickRow(list, "家委会");
        GroupChatActivity chat = Screens.next(groups, GroupChatActivity.class);
        assertEquals(group.id, chat.getIntent().getStringExtra("groupId"));
    }

    /** The settings, opened as the older chat opened them: the creator invites one more and renames the group. */
    @Test
    public void theCreatorInvitesAndRenames() {
        String me = signIn("李老师", 1);
        Contacts.Clazz c = Contacts.clazz(7, 3, "三年级二班", me);
        String zhang = Contacts.student(c, "张小红", user("张妈妈", 0).uId, null).sId;
        String wang = Contacts.student(c, "王小明", user("王妈妈", 0).uId, null).sId;
        Contacts.student(c, "刘小华", user("刘妈妈", 0).uId, null);
        Contacts.Discussion group = Contacts.discussion(me, "家委会", Collections.<String>emptyList(), Arrays.asList(zhang, wang));
        // The settings screen is handed a DisGroup marked as created by this user, which is what
        // enables inviting and renaming. A controller is kept so the screen can be paused and
        // resumed later.
        DisGroup disGroup = new DisGroup();
        disGroup.setId(group.id);
        disGroup.setName(group.name);
        disGroup.setCreateUser(true);
        MainFramgentActivity main = openMain(new Intent());
        ActivityController<GroupSetActivity> controller = Robolectric.buildActivity(GroupSetActivity.class,
                new Intent(main, GroupSetActivity.class).putExtra("disGroup", disGroup)).setup();
        Idle.idle();
        GroupSetActivity set = controller.get();
        ListView members = (ListView) set.findViewById(R.id.listView);
        // The count is 3, one more than the two students in studentIds. After a third student is
        // invited it becomes 4.
        assertEquals("3", Screens.text(set.findViewById(R.id.countView)));
        assertFalse(Screens.text(set).contains("努力加载中"));
        assertTrue(Screens.text(members), Screens.text(members).contains("张小红") && Screens.text(members).contains("王小明"));

        set.findViewById(R.id.invite).performClick();
        // The picker's starting intent is peeked here, before Screens.next takes the screen.
        // receiveResult needs that same intent to route the picker's answer back.
        Intent toPicker = shadowOf(set).peekNextStartedActivity();
        SelectContactsActivity picker = Screens.next(set, SelectContactsActivity.class);
        ListView list = (ListView) picker.findViewById(R.id.expandableListView);
        // Students already in the group come back pre-ticked in the picker.
        assertTrue(((CheckBox) Screens.row(list, "王小明").findViewById(R.id.row_check)).isChecked());
        check(list, "刘小华");
        picker.findViewById(R.id.btnConfirm).performClick();
        // Robolectric does not pass one activity's result to another on its own. The picker's
        // result intent is therefore delivered to the settings screen by hand.
        shadowOf(set).receiveResult(toPicker, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        controller.pause().resume(); // back in front
        Idle.idle();
        assertEquals("4", Screens.text(set.findViewById(R.id.countView)));

        ((EditText) set.findViewById(R.id.nameEdit)).setText("");
        set.findViewById(R.id.rightTextButton).performClick();
        // An empty name is refused with a toast, and the group keeps its old name.
        assertEquals("讨论组名称不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) set.findViewById(R.id.nameEdit)).setText("三年级家委会");
        set.findViewById(R.id.rightTextButton).performClick();
        Idle.idle();
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The assertions read the same Discussion object the test created. The save therefore
        // changed the record in Contacts, and studentIds growing to 3 shows the invite was stored
        // too.
        assertEquals("三年级家委会", group.name);
        assertEquals(3, group.studentIds.size());
        assertEquals(Activity.RESULT_OK, shadowOf(set).getResultCode());
    }

    /** A member leaves the group (after confirming); the group's settings then refuse to load for them. */
    @Test
    public void aMemberLeavesAndCanNoLongerLoadTheGroup() {
        String me = signIn("王妈妈", 0);
        String teacher = user("李老师", 1).uId;
        // The signed-in parent is a plain member listed in userIds. The DisGroup is not marked as
        // created by them, so the name field stays disabled.
        Contacts.Discussion group = Contacts.discussion(teacher, "家委会", Arrays.asList(me, user("张妈妈", 0).uId),
                Collections.<String>emptyList());
        DisGroup disGroup = new DisGroup();
        disGroup.setId(group.id);
        disGroup.setName(group.name);
        MainFramgentActivity main = openMain(new Intent());
        GroupSetActivity set = Screens.open(GroupSetActivity.class, new Intent(main, GroupSetActivity.class).putExtra("disGroup", disGroup));
        assertFalse(set.findViewById(R.id.nameEdit).isEnabled());
        set.findViewById(R.id.exitBtn).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_custom_dialog_cancel).performClick(); // its first button: "确认"
        Idle.idle();
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        // Leaving sets result code 2, which differs from RESULT_OK (-1), so the caller can tell a
        // departure apart from an edit.
        assertEquals(2, shadowOf(set).getResultCode());
        assertFalse(group.userIds.contains(me));

        // Reopening the settings after leaving fails to load and shows the tap-to-refresh network
        // error instead of the group.
        set = Screens.open(GroupSetActivity.class, new Intent(main, GroupSetActivity.class).putExtra("disGroup", disGroup));
        assertTrue(Screens.text(set), Screens.text(set).contains("网络异常，点击刷新"));
    }
}
