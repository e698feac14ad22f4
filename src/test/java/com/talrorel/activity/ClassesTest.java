/*
 * Exercises ModifiClassActivity for adding, changing and leaving a class, and ChooseClasActivity
 * for listing a school's classes and reloading an empty list. Each test starts with one school,
 * whose string id is parsed into schoolId for Contacts.clazz. page() and choose() open a screen
 * from the main activity. grade() and submit() drive the grade popup and the phone check, and
 * submit returns the latest toast so a test can assert each outcome in turn. Outcomes are read
 * from the Accounts record of the signed-in user: classObj for confirmed classes, classFail for
 * failed checks and classNew for classes waiting to be activated.
 */
package com.talrorel.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.talrorel.Idle;
import com.talrorel.R;
import com.talrorel.Screens;
import com.talrorel.activity.main.MainFramgentActivity;
import com.talrorel.entity.ClassObj;
import com.talrorel.entity.School;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Accounts;
import standin.Basics;
import standin.ClassCircles;
import standin.Contacts;
import standin.StandInServer;

import static com.talrorel.Screens.openMain;
import static com.talrorel.Screens.signIn;
import static com.talrorel.Screens.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A class added or changed on the class page (checked by the head teacher's phone) and a class left; the page is
 * started as the list of the user's classes would start it (nothing in the build does). A school's classes chosen
 * on the class list, started from the main screen (nothing in the build does either).
 */
@RunWith(RobolectricTestRunner.class)
public class ClassesTest {

    /**
     * Created fresh in clean() and passed to page() and choose() by each test.
     */
    Basics.School school;
    int schoolId;

    @Before
    public void clean() {
        StandInServer.reset();
        school = Basics.school("北京", "海淀实验小学");
        // Basics.School keeps its id as a string while Contacts.clazz takes an int, so the parse
        // assumes a numeric id. A non-numeric id would throw NumberFormatException before any test
        // runs.
        schoolId = Integer.parseInt(school.id);
    }

    /** The class page for the class (null: a new one) of the school. */
    static ModifiClassActivity page(Contacts.Clazz clazz, Basics.School school, boolean isLast) {
        MainFramgentActivity main = openMain(new Intent());
        Gson gson = new Gson();
        // Gson round trips copy the standin Clazz and School into the app's ClassObj and School by
        // matching field names. A null class skips the copy and opens the page in add mode.
        ModifiClassActivity.start(main, clazz == null ? null : gson.fromJson(gson.toJson(clazz), ClassObj.class),
                gson.fromJson(gson.toJson(school), School.class), isLast);
        return Screens.next(main, ModifiClassActivity.class);
    }

    static void grade(ModifiClassActivity page, int position) {
        // Opens the grade popup, then clicks an item of its list by position. Positions are grade
        // minus one: position 3 gives grade 4 and position 5 gives grade 6, as the tests below
        // check.
        page.findViewById(R.id.text_grade_name).performClick();
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, position, position);
    }

    static String submit(ModifiClassActivity page, String phone) {
        ((EditText) page.findViewById(R.id.edit_phone)).setText(phone);
        page.findViewById(R.id.btn_submit).performClick();
        Idle.idle();
        // Returns the latest toast shown. If a click shows no toast, this is a toast from an
        // earlier step.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void aParentChangesToAClassOfAnotherGradeByItsHeadTeachersPhone() {
        Contacts.Clazz third = Contacts.clazz(schoolId, 3, "三年级一班", user("李老师", 1).uId);
        Accounts.User head = user("张老师", 1);
        Contacts.Clazz fourth = Contacts.clazz(schoolId, 4, "四年级一班", head.uId);
        String me = signIn("王妈妈", 0);
        Contacts.join(me, third, 0);
        // With isLast true the delete button stays hidden, as it does for a new class.
        ModifiClassActivity page = page(third, school, true);
        String shown = Screens.text(page);
        assertTrue(shown, shown.contains("修改班级") && shown.contains("验证您在班级中的家长身份") && shown.contains("海淀实验小学")
                && shown.contains("三年级一班") && shown.contains(third.teacherPhone));
        assertFalse(page.findViewById(R.id.btn_delete).isShown());
        // A five-digit phone is refused before any check of the teacher's phone.
        assertEquals("请输入正确的手机号码", submit(page, "12345"));

        // After switching to grade 4, a wrong head-teacher phone fails. The tried class is
        // recorded in classFail, classObj still holds the third-grade class, and the page stays
        // open.
        grade(page, 3);
        assertEquals("验证失败，请重新填写班级验证信息", submit(page, "13900000000"));
        assertFalse(page.isFinishing());
        assertEquals(fourth, Accounts.byId(me).classFail.get(0));
        assertEquals(third, Accounts.byId(me).classObj.get(0));

        // The fourth-grade head teacher's phone passes. That class replaces the old one (the size
        // stays 1), classFail is cleared, and the page finishes with RESULT_OK.
        assertEquals("班级验证成功", submit(page, head.phone));
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals(1, Accounts.byId(me).classObj.size());
        assertEquals(fourth, Accounts.byId(me).classObj.get(0));
        assertTrue(Accounts.byId(me).classFail.isEmpty());
    }

    @Test
    public void aTeachersNewClassWaitsForActivationAndAClassTheyLeaveLosesThem() {
        String me = signIn("李老师", 1);
        Contacts.Clazz third = Contacts.clazz(schoolId, 3, "三年级一班", me);
        Contacts.clazz(schoolId, 4, "四年级一班", me);
        ModifiClassActivity add = page(null, school, false);
        assertTrue(Screens.text(add).contains("添加班级"));
        assertFalse(add.findViewById(R.id.btn_delete).isShown());
        // No grade has been chosen yet, so the check stops at the class choice even with a valid
        // phone.
        assertEquals("请选择班级", submit(add, "13900000000"));
        // Position 5 gives grade 6. For this teacher the new class lands in classNew, inactive
        // (isActive 0), with the entered phone as its teacher phone.
        grade(add, 5);
        assertEquals("六年级激活中，请稍候", submit(add, "13900000000"));
        Contacts.Clazz added = Accounts.byId(me).classNew.get(0);
        assertEquals(6, added.grade);
        assertEquals(0, added.isActive);
        assertEquals("13900000000", added.teacherPhone);

        // The same class opened with isLast true hides delete. Opened with false, delete is shown
        // and used below.
        assertFalse(page(third, school, true).findViewById(R.id.btn_delete).isShown());
        ModifiClassActivity leave = page(third, school, false);
        leave.findViewById(R.id.btn_delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(Screens.text(dialog.getWindow().getDecorView()).contains("是否删除班级"));
        // Confirming the dialog removes the user from the class's teacherIds and from classObj,
        // leaving only the fourth-grade class.
        dialog.findViewById(R.id.tv_custom_dialog_tips_confirm).performClick();
        Idle.idle();
        assertEquals("三年级一班删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(leave.isFinishing());
        assertEquals("四年级一班", Accounts.byId(me).classObj.get(0).name);
        assertEquals(1, Accounts.byId(me).classObj.size());
        assertFalse(third.teacherIds.contains(me));
    }

    static ChooseClasActivity choose(Basics.School school) {
        MainFramgentActivity main = openMain(new Intent());
        // The fourth argument is null, and the last is the title the page shows.
        ChooseClasActivity.start(main, school.id, school.name, null, "选择班级");
        return Screens.next(main, ChooseClasActivity.class);
    }

    @Test
    public void aSchoolsClassOpensItsTopics() {
        String teacher = user("李老师", 1).uId;
        Contacts.Clazz clazz = Contacts.clazz(schoolId, 3, "三年级二班", teacher);
        ClassCircles.post(teacher, "明天春游，请带好水杯");
        signIn("王妈妈", 0);
        ChooseClasActivity choose = choose(school);
        String shown = Screens.text(choose);
        assertTrue(shown, shown.contains("选择班级") && shown.contains("三年级二班") && shown.contains("李老师"));
        // Tapping a class row opens that class's circle feed, including the topic posted earlier.
        Screens.clickRow((ListView) choose.findViewById(R.id.common_list), "三年级二班");
        shown = Screens.text(Screens.next(choose, ClassCircleActivity.class));
        assertTrue(shown, shown.contains("三年级二班") && shown.contains("明天春游，请带好水杯"));
    }

    @Test
    public void aSchoolWithoutClassesOffersToLoadAgain() {
        signIn("王妈妈", 0);
        ChooseClasActivity choose = choose(school);
        assertTrue(Screens.text(choose).contains("暂时没有激活班级，请逛逛其他学校吧"));
        // The class is created after the empty page has rendered. The page only lists it once the
        // loading view is tapped and the load runs again.
        Contacts.clazz(schoolId, 3, "三年级二班", user("李老师", 1).uId);
        choose.findViewById(R.id.loadingView).performClick();
        Idle.idle();
        String shown = Screens.text(choose);
        assertTrue(shown, shown.contains("三年级二班") && !shown.contains("暂时没有激活班级"));
    }
}
