/*
 * Checks the contacts tab of the older main screen, its search, and the class and student lists a
 * grade head or principal reaches from it. It also checks the standalone contacts page. Each test
 * resets the StandInServer, signs in a user with a role number, and seeds classes, students,
 * parents and discussion groups through Contacts. It then either mounts ContactsFramgent on a main
 * screen with Screens.tab or opens the page directly. Assertions read rendered rows as " |
 * "-joined text and follow clicks to the activities they start.
 */
package com.talrorel.activity.contacts;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talrorel.Idle;
import com.talrorel.Screens;
import com.talrorel.activity.ContactsClassActivity;
import com.talrorel.activity.ContactsUsersActivity;
import com.talrorel.activity.main.MainFramgentActivity;
import com.talrorel.activity.my.InviteClassActivity;
import com.talrorel.activity.userinfo.UserInfoActivity;
import com.talrorel.application.TalroRelApplication;
import com.talrorel.framgent.ContactsFramgent;
import com.talrorel.school.add.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;
import standin.Contacts;
import standin.StandInServer;

import static com.talrorel.Screens.clickRow;
import static com.talrorel.Screens.openMain;
import static com.talrorel.Screens.signIn;
import static com.talrorel.Screens.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The contacts (the older main screen's tab, and its page), their search, and a school's classes and their students. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    @Before
    public void clean() {
        StandInServer.reset();
    }

    @Test
    public void contactsListTheClassAndAClassmateOpensTheMothersProfile() {
        String me = signIn("王妈妈", 0);
        String teacher = user("李老师", 1).uId;
        // The class belongs to school 7, grade 3, with the teacher as its head, matching the
        // school and grade given in the settings JSON below.
        Contacts.Clazz c = Contacts.clazz(7, 3, "三年级二班", teacher);
        Contacts.Child mine = Contacts.student(c, "王小明", me, null);
        String mother = user("张妈妈", 0).uId;
        // The second child has two parents, so its row lists both names.
        Contacts.student(c, "张小红", mother, user("张爸爸", 0).uId);
        // Marking this child as the current student makes its row the user's own, and clicking it
        // should start nothing.
        TalroRelApplication.AccountManager.getSettings().setStudentId(mine.sId);
        Contacts.Discussion group = Contacts.discussion(teacher, "家委会", Arrays.asList(me), Collections.<String>emptyList());
        // A group message from the teacher is what makes the tab's unread count read 1.
        Screens.send(teacher, Conversation.ConversationType.GROUP, group.id, TextMessage.obtain("明天开会"));
        MainFramgentActivity main = openMain(new Intent());
        ContactsFramgent tab = Screens.tab(main, new ContactsFramgent());
        assertEquals("1", Screens.text(tab.getView().findViewById(R.id.message_count)));
        ListView list = (ListView) tab.getView().findViewById(R.id.exlistview);
        String shown = Screens.text(list);
        // The class count is students plus the head: two students and the teacher give 3. The same
        // rule gives 2 on the contacts page below and 1 for a class with only its head.
        assertTrue(shown, shown.contains("三年级二班 | 3人") && shown.contains("王小明 | 家长：王妈妈")
                && shown.contains("张小红 | 家长：张妈妈、张爸爸") && shown.contains("李老师 | 老师"));

        clickRow(list, "王小明");
        assertNull(shadowOf(main).getNextStartedActivity());
        clickRow(list, "张小红");
        UserInfoActivity profile = Screens.next(main, UserInfoActivity.class);
        // Another child's row opens the profile of that child's first parent, passed as "uid".
        assertEquals(mother, profile.getIntent().getStringExtra("uid"));
    }

    @Test
    public void searchFindsByNameAndNothingForAnUnknownName() {
        String me = signIn("王妈妈", 0);
        Contacts.Clazz c = Contacts.clazz(7, 3, "三年级二班", user("李老师", 1).uId);
        Contacts.student(c, "王小明", me, null);
        Contacts.student(c, "张小红", user("张妈妈", 0).uId, null);
        View tab = Screens.tab(openMain(new Intent()), new ContactsFramgent()).getView();
        ((EditText) tab.findViewById(R.id.search_edit)).setText("张");
        // Idling lets the search run before the results are read.
        Idle.idle();
        ListView results = (ListView) tab.findViewById(R.id.result_list);
        assertEquals(View.GONE, tab.findViewById(R.id.exlistview).getVisibility());
        // Searching hides the grouped list. The result list starts with the query as its first
        // row, followed by the matching student and parent.
        assertEquals("张 | 张小红 | 家长：张妈妈", Screens.text(results));

        ((EditText) tab.findViewById(R.id.header_search_edit)).setText("赵");
        Idle.idle();
        // An unknown name leaves only the query row.
        assertEquals("赵", Screens.text(results));
        tab.findViewById(R.id.search_cancel).performClick();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.exlistview).getVisibility());
        // Cancelling brings the grouped list back and hides the results.
        assertEquals(View.GONE, results.getVisibility());
    }

    /** A grade head finds the classes of the grade and their students; an empty class says so, a click opens a parent. */
    @Test
    public void gradeHeadFindsTheGradesClassesAndTheirStudents() {
        String me = signIn("赵级长", 2);
        // The settings JSON gives the user grade 3 and school 7 before the tab loads, so the class
        // finder can look up that grade.
        TalroRelApplication.AccountManager.getSettings().setUserInfoJson(
                "{\"user\":{\"uId\":\"" + me + "\",\"grades\":[3],\"school\":{\"id\":\"7\"}}}");
        Contacts.clazz(7, 3, "三年级一班", me);
        Contacts.Clazz other = Contacts.clazz(7, 3, "三年级二班", user("李老师", 1).uId);
        String mother = user("张妈妈", 0).uId;
        Contacts.student(other, "张小红", mother, null);
        Contacts.clazz(7, 4, "四年级一班");
        MainFramgentActivity main = openMain(new Intent());
        View tab = Screens.tab(main, new ContactsFramgent()).getView();
        TextView find = (TextView) tab.findViewById(R.id.invite_text);
        // For this user, the invite label offers to find classes of the same grade.
        assertEquals("查找同年级的班级", find.getText().toString());
        find.performClick();
        ContactsClassActivity classes = Screens.next(main, ContactsClassActivity.class);
        ListView classList = (ListView) classes.findViewById(R.id.lvContacts);
        String shown = Screens.text(classList);
        // Each grade-3 class of the school is listed with its head's name, and the grade-4 class
        // is left out.
        assertTrue(shown, shown.contains("三年级一班 | 赵级长 | 三年级二班 | 李老师") && !shown.contains("四年级"));

        clickRow(classList, "三年级一班");
        ContactsUsersActivity empty = Screens.next(classes, ContactsUsersActivity.class);
        // A class with no students shows its title and the empty message instead of rows.
        assertTrue(Screens.text(empty), Screens.text(empty).contains("三年级一班") && Screens.text(empty).contains("该班级暂无家长，去别的班看看吧"));
        clickRow(classList, "三年级二班");
        ContactsUsersActivity students = Screens.next(classes, ContactsUsersActivity.class);
        ListView studentList = (ListView) students.findViewById(R.id.lvContacts);
        assertTrue(Screens.text(studentList), Screens.text(studentList).contains("张小红 | 家长：张妈妈"));
        clickRow(studentList, "张小红");
        assertEquals(mother, Screens.next(students, UserInfoActivity.class).getIntent().getStringExtra("uid"));
    }

    /** A principal finds the school's classes; a school without active classes says so. */
    @Test
    public void principalOfASchoolWithoutActiveClassesIsTold() {
        String me = signIn("钱校长", 3);
        TalroRelApplication.AccountManager.getSettings().setUserInfoJson(
                "{\"user\":{\"uId\":\"" + me + "\",\"school\":{\"id\":\"8\"}}}");
        // The only class is marked inactive. It still shows on the tab, but the school's class
        // search reports no active classes.
        Contacts.clazz(8, 1, "一年级一班", me).isActive = 0;
        MainFramgentActivity main = openMain(new Intent());
        View tab = Screens.tab(main, new ContactsFramgent()).getView();
        assertTrue(Screens.text(tab), Screens.text(tab).contains("一年级一班"));
        tab.findViewById(R.id.invite_text).performClick();
        ContactsClassActivity classes = Screens.next(main, ContactsClassActivity.class);
        assertTrue(Screens.text(classes), Screens.text(classes).contains("暂时没有激活班级，请逛逛其他学校吧"));
    }

    /** A grade head without contacts is asked to invite people; a refused load offers a retry, which loads them. */
    @Test
    public void emptyContactsOfferAnInviteAndARefusedLoadARetry() {
        String me = signIn("赵级长", 2);
        MainFramgentActivity main = openMain(new Intent());
        View tab = Screens.tab(main, new ContactsFramgent()).getView();
        // A user with no classes sees the invite prompt, and clicking the loading view opens the
        // invite screen.
        assertTrue(Screens.text(tab), Screens.text(tab).contains("通讯录里还没有人，点击邀请家长和老师"));
        tab.findViewById(R.id.loadingView).performClick();
        Screens.next(main, InviteClassActivity.class);

        Contacts.clazz(7, 3, "三年级一班", me);
        // The tokens are copied so the session can be restored after the failed load.
        Map<String, String> tokens = new HashMap<>(StandInServer.tokens);
        StandInServer.tokens.clear(); // the session has ended on the server
        tab = Screens.tab(main, new ContactsFramgent()).getView();
        // Without a valid session the load is refused, and the tab shows the network error text.
        assertTrue(Screens.text(tab), Screens.text(tab).contains("网络异常，休息一下吧"));
        StandInServer.tokens.putAll(tokens);
        // With the tokens restored, a click on the loading view retries, and this time the class
        // loads.
        tab.findViewById(R.id.loadingView).performClick();
        Idle.idle();
        assertTrue(Screens.text(tab), Screens.text(tab).contains("三年级一班 | 1人") && !Screens.text(tab).contains("网络异常"));
    }

    /** The older main screen's contacts page: the classes, the discussion-group count and the way back. */
    @Test
    public void contactsPageListsTheClassesAndCountsTheDiscussionGroups() {
        String me = signIn("王妈妈", 0);
        String teacher = user("李老师", 1).uId;
        Contacts.student(Contacts.clazz(7, 3, "三年级二班", teacher), "王小明", me, null);
        Contacts.discussion(teacher, "家委会", Arrays.asList(me), Collections.<String>emptyList());
        // The page opens with an empty intent, as the older main screen would start it.
        Activity_Contacts page = Screens.open(Activity_Contacts.class, new Intent());
        String shown = Screens.text(page);
        // The discussion-group count, the class count and the student row are all read from the
        // page's own text.
        assertTrue(shown, shown.contains("1个讨论组") && shown.contains("三年级二班 | 2人") && shown.contains("王小明 | 家长：王妈妈"));
        page.findViewById(R.id.imagebutton_left).performClick();
        // The left title button finishes the page.
        assertTrue(page.isFinishing());
    }
}
