/*
 * Robolectric tests for adding a child to a class and for the name-check screens, run against
 * StandInServer's store. Before each test the store is reset, the city is stored, and a head
 * teacher and a class in a seeded school are created. Helpers open the form from the main screen,
 * pick the school through its chooser and hand the result back, pick the grade from a popup, and
 * tap submit, returning the newest toast. The tests walk the form's checks field by field, then
 * look in the store for a child added or a class refused. They also cover a parent's and a
 * teacher's name check, each with its repeated-failure path.
 */
package com.talrorel.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.talrorel.Idle;
import com.talrorel.R;
import com.talrorel.Screens;
import com.talrorel.activity.common.ChooseSchoolActivity;
import com.talrorel.activity.main.MainFramgentActivity;
import com.talrorel.activity.my.AddChildActivity;
import com.talrorel.activity.regist.RegUserInfoActivity;
import com.talrorel.application.TalroRelApplication;
import com.talrorel.entity.User;
import com.talrorel.preference.SharedPrefsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.Accounts;
import standin.Basics;
import standin.Contacts;
import standin.StandInServer;

import static com.talrorel.Screens.openMain;
import static com.talrorel.Screens.signIn;
import static com.talrorel.Screens.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A child added to a class (school, grade, head teacher's phone, name), and a name checked against the school's records. */
@RunWith(RobolectricTestRunner.class)
public class ChildrenTest {

    Contacts.Clazz clazz;
    Accounts.User teacher;

    @Before
    public void clean() {
        // Reset first, so users and classes from an earlier test are gone before this test seeds
        // its own.
        StandInServer.reset();
        // The stored city is the same city the school is seeded under.
        SharedPrefsHelper.getInstance(RuntimeEnvironment.getApplication()).putString("city", "北京");
        teacher = user("李老师", 1);
        // The school's id comes back as a string and is parsed for the class. Passing teacher.uId
        // is what the tests rely on when the teacher's phone is accepted as the head teacher's.
        clazz = Contacts.clazz(Integer.parseInt(Basics.school("北京", "海淀实验小学").id), 3, "三年级二班", teacher.uId);
    }

    /** What the form says to a tap on its button (after the server's answer, if it asks). */
    static String toast(AddChildActivity form) {
        form.findViewById(R.id.submit_btn).performClick();
        // Idling lets any server round trip, and the toast that answers it, finish before the
        // toast is read.
        Idle.idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** The form, as the school feed's join button opens it. */
    static AddChildActivity form() {
        MainFramgentActivity main = openMain(new Intent());
        AddChildActivity.launch(main);
        // next builds the screen from the intent the main screen started, and fails if a different
        // screen was started.
        return Screens.next(main, AddChildActivity.class);
    }

    static void pickSchool(AddChildActivity form) {
        form.findViewById(R.id.school_view).performClick();
        ChooseSchoolActivity schools = Screens.next(form, ChooseSchoolActivity.class);
        Screens.clickRow((ListView) schools.findViewById(R.id.listview), "海淀实验小学");
        // back checks that the chooser finished, then delivers its result to the form between a
        // pause and a resume, so the form shows the picked school.
        Screens.back(form, schools);
    }

    static void pickThirdGrade(AddChildActivity form) {
        // The grade list opens as a popup window, not an activity. Position 2 is the third entry,
        // which the form then shows as 三年级.
        form.findViewById(R.id.class_view).performClick();
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, 2, 2);
    }

    @Test
    public void aParentAddsAChildToTheClassOfTheSchoolGradeAndHeadTeacher() {
        String me = signIn("王爸爸", 0);
        AddChildActivity form = form();
        // The checks run in a fixed order (school, class, phone, phone format, name), so each step
        // fills one field and expects the next message.
        assertEquals("请选择学校", toast(form));
        // Before a school is picked, the class picker refuses with a toast instead of opening.
        form.findViewById(R.id.class_view).performClick();
        assertEquals("请先选择学校", ShadowToast.getTextOfLatestToast());

        pickSchool(form);
        assertEquals("海淀实验小学", Screens.text(form.findViewById(R.id.school_view)));
        assertEquals("请选择班级", toast(form));

        pickThirdGrade(form);
        assertEquals("三年级", Screens.text(form.findViewById(R.id.class_view)));
        assertEquals("请输入班主任手机号", toast(form));
        EditText phone = form.findViewById(R.id.teacher_phone_edit);
        phone.setText("12345");
        // "12345" fails the format check. teacher.phone from Screens.user is 11 digits and passes
        // it.
        assertEquals("请输入正确的班主任手机号", toast(form));
        phone.setText(teacher.phone);
        assertEquals("请输入孩子姓名", toast(form));

        ((EditText) form.findViewById(R.id.name_edit)).setText("王小明");
        // On success the form finishes with RESULT_OK, and the store holds the child under this
        // parent with the class in the parent's classObj.
        assertEquals("添加成功", toast(form));
        assertTrue(form.isFinishing());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(form).getResultCode());
        assertEquals("王小明", clazz.students.get(0).name);
        assertEquals(me, clazz.students.get(0).fatherId);
        assertEquals(clazz, Accounts.byId(me).classObj.get(0));
    }

    @Test
    public void aPhoneThatIsNotTheHeadTeachersIsRefusedAndTheFormStays() {
        String me = signIn("王爸爸", 0);
        AddChildActivity form = form();
        pickSchool(form);
        pickThirdGrade(form);
        ((EditText) form.findViewById(R.id.teacher_phone_edit)).setText("13900000000");
        ((EditText) form.findViewById(R.id.name_edit)).setText("王小明");
        // A phone that does not match gives this toast, keeps the form open, adds no student and
        // records the class in classFail.
        assertEquals("班主任手机号与班级不符", toast(form));
        assertFalse(form.isFinishing());
        assertTrue(clazz.students.isEmpty());
        assertEquals(clazz, Accounts.byId(me).classFail.get(0));
    }

    @Test
    public void aParentsNameCheckIsTheChildsAndASecondMismatchSendsBackToTheProfile() {
        Accounts.User parent = user("张妈妈", 0);
        Contacts.student(clazz, "张小红", parent.uId, null);
        // With role 0 stored, the screen checks the child's name against the seeded student 张小红.
        TalroRelApplication.AccountManager.getSettings().setRole(0);
        VerifyNameXXTActivity verify = Screens.open(VerifyNameXXTActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VerifyNameXXTActivity.class).putExtra("phone", parent.phone));
        EditText name = verify.findViewById(R.id.name);
        verify.findViewById(R.id.btn_ok).performClick();
        // An empty name is refused on the spot, with no server call, so no idling is needed.
        assertEquals("请输入孩子真实姓名", ShadowToast.getTextOfLatestToast());

        name.setText("张小明");
        verify.findViewById(R.id.btn_ok).performClick();
        Idle.idle();
        assertEquals("姓名不匹配，请重新填写", ShadowToast.getTextOfLatestToast());
        // A second wrong attempt gets a different message and starts a screen whose intent carries
        // no user.
        verify.findViewById(R.id.btn_ok).performClick();
        Idle.idle();
        assertEquals("您登记的校讯通资料可能有误，请重新填写", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(verify).getNextStartedActivity().getSerializableExtra("user"));

        name.setText("张小红");
        // The right name leads to the profile screen with the parent's user, and the app now holds
        // a token that StandInServer maps to the parent's id.
        verify.findViewById(R.id.btn_ok).performClick();
        Idle.idle();
        Intent profile = Screens.nextIntent(verify, RegUserInfoActivity.class);
        assertEquals(parent.uId, ((User) profile.getSerializableExtra("user")).getuId());
        assertEquals(parent.uId, StandInServer.tokens.get(TalroRelApplication.AccountManager.getSettings().getAccessToken()));
    }

    @Test
    public void aTeachersNameCheckIsTheirOwnAndAnUnknownPhoneFailsTwice() {
        // Role 1 makes the same kind of check ask for the teacher's own name, as the prompt text
        // shows.
        TalroRelApplication.AccountManager.getSettings().setRole(1);
        SetChildNameActivity check = Screens.open(SetChildNameActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SetChildNameActivity.class).putExtra("phone", teacher.phone));
        assertTrue(Screens.text(check).contains("请填写您在学校登记的姓名"));
        ((EditText) check.findViewById(R.id.childName)).setText("李老师");
        check.findViewById(R.id.btnNext).performClick();
        Idle.idle();
        Intent profile = shadowOf(check).getNextStartedActivity();
        assertEquals(teacher.uId, ((User) profile.getSerializableExtra("user")).getuId());

        // A phone not in the store fails twice with two different messages, and then still sends
        // the user on to the profile screen.
        SetChildNameActivity unknown = Screens.open(SetChildNameActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SetChildNameActivity.class).putExtra("phone", "13900000000"));
        ((EditText) unknown.findViewById(R.id.childName)).setText("李老师");
        unknown.findViewById(R.id.btnNext).performClick();
        Idle.idle();
        assertEquals("验证失败，请重试", ShadowToast.getTextOfLatestToast());
        unknown.findViewById(R.id.btnNext).performClick();
        Idle.idle();
        assertEquals("验证异常，请重新填写", ShadowToast.getTextOfLatestToast());
        Screens.nextIntent(unknown, RegUserInfoActivity.class);
    }
}
