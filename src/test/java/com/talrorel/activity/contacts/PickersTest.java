/*
 * Exercises the picker screens that hand a choice back to their caller through setResult: the
 * contact selector in its meeting-reminder and post-viewer modes, the phone address-book chooser,
 * the photo picker and the single-field text input. Each test opens the screen directly or through
 * its start() helper, acts on it, and reads the result code and extras Robolectric recorded. In
 * one test AddressBook is registered as the contacts provider, and it answers queries from its
 * static people table.
 */
package com.talrorel.activity.contacts;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.talrorel.Idle;
import com.talrorel.Screens;
import com.talrorel.activity.ChooseContactsActivity;
import com.talrorel.activity.InputActivity;
import com.talrorel.activity.SelectContactsActivity;
import com.talrorel.activity.SelectPhoneActivity;
import com.talrorel.entity.Entity_GroupSet;
import com.talrorel.entity.User;
import com.talrorel.image.PictureCaptureHandle;
import com.talrorel.school.add.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;

import standin.Contacts;
import standin.StandInServer;

import static com.talrorel.Screens.clickRow;
import static com.talrorel.Screens.signIn;
import static com.talrorel.Screens.user;
import static com.talrorel.activity.contacts.DiscussionGroupTest.check;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pickers: people to remind of a meeting, a number from the phone's address book, a picture, a text. */
@RunWith(RobolectricTestRunner.class)
public class PickersTest {

    @Before
    public void clean() {
        StandInServer.reset();
    }

    /** The phone's address book, as the contacts provider serves its numbers. */
    public static class AddressBook extends ContentProvider {
        /**
         * Each entry is {name, number}. The table is static so a test can fill it before the
         * provider is registered, and while empty every query returns no rows.
         */
        static String[][] people = {};

        public boolean onCreate() {
            return true;
        }

        /**
         * Builds a cursor with exactly the requested columns and ignores selection, arguments and
         * sort order. When the first requested column is the display name, a person goes in as
         * {name, number}; otherwise it is swapped to {number, name}. For example, projection
         * {NUMBER, DISPLAY_NAME} and entry {王老师, 138 0000 0001} give the row {138 0000 0001, 王老师},
         * so only two-column projections of these fields come out right.
         */
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] person : people) {
                cursor.addRow(projection[0].equals(Phone.DISPLAY_NAME) ? person : new String[] { person[1], person[0] });
            }
            return cursor;
        }

        /**
         * This method and the insert, delete and update methods below return null or 0 and store
         * nothing; the provider is only ever queried.
         */
        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Reminding of a meeting: the people chosen before stay chosen, and a chosen student reaches both parents. */
    @Test
    public void peopleToRemindComeBackWithTheParentsOfTheStudents() {
        String me = signIn("李老师", 1);
        Contacts.Clazz c = Contacts.clazz(7, 3, "三年级二班", me);
        String other = user("赵老师", 1).uId;
        // The second teacher is added to the class so they can appear as a chosen teacher in the
        // result.
        c.teacherIds.add(other);
        String mother = user("张妈妈", 0).uId, father = user("张爸爸", 0).uId;
        Contacts.student(c, "张小红", mother, father);
        Contacts.student(c, "王小明", user("王妈妈", 0).uId, null);
        Entity_GroupSet before = new Entity_GroupSet();
        // The earlier choice is rebuilt from JSON carrying only a uId, so the selector must match
        // people by uId alone.
        before.getUserList().add(new Gson().fromJson("{\"uId\":\"" + other + "\"}", User.class));
        SelectContactsActivity select = Screens.open(SelectContactsActivity.class,
                new Intent().putExtra("publishM", true).putExtra("checkedList", before));
        assertEquals("提醒谁参加", Screens.text(select.findViewById(R.id.title)));
        check((ListView) select.findViewById(R.id.expandableListView), "张小红");
        select.findViewById(R.id.btnConfirm).performClick();

        Intent result = shadowOf(select).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        // The ids come back as the pre-chosen teacher first, then both parents of the ticked
        // student (father before mother). That gives teacherNum 1 and parentsNum 2.
        assertEquals(Arrays.asList(other, father, mother), result.getStringArrayListExtra("uId"));
        assertEquals(1, result.getIntExtra("teacherNum", 0));
        assertEquals(2, result.getIntExtra("parentsNum", 0));
        // The checkedList sent back holds two entries, one fewer than the three ids above.
        assertEquals(2, ((Entity_GroupSet) result.getSerializableExtra("checkedList")).getUserList().size());
    }

    /** Choosing who may see a post: the header counts the people chosen, and the count goes back. */
    @Test
    public void viewersOfAPostAreCounted() {
        String me = signIn("李老师", 1);
        Contacts.Clazz c = Contacts.clazz(7, 3, "三年级二班", me);
        Contacts.student(c, "张小红", user("张妈妈", 0).uId, null);
        SelectContactsActivity select = Screens.open(SelectContactsActivity.class, new Intent().putExtra("publish", true));
        ListView list = (ListView) select.findViewById(R.id.expandableListView);
        check(list, "三年级二班");
        // Ticking the class updates the header count at once, and the same 2 goes back as conNum
        // on confirm.
        assertEquals("2", Screens.text(select.findViewById(R.id.size)));
        select.findViewById(R.id.btnConfirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        assertEquals(2, shadowOf(select).getResultIntent().getIntExtra("conNum", 0));
    }

    /** The address book, sorted by first letter, is searched by name or number; the chosen number goes back. */
    @Test
    public void aNumberIsChosenFromTheAddressBook() {
        // Numbers are stored with spaces and dashes, yet the list shows digits only. Rows are
        // grouped under first-letter headers, L then W.
        AddressBook.people = new String[][] { { "王老师", "138 0000 0001" }, { "李老师", "139-0000-0002" }, { "刘老师", "137 0000 0003" } };
        // Registering under ContactsContract.AUTHORITY makes the chooser's queries reach
        // AddressBook instead of the system provider.
        Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
        Activity caller = Screens.host();
        ChooseContactsActivity.start(caller);
        ChooseContactsActivity choose = Screens.next(caller, ChooseContactsActivity.class);
        ListView all = (ListView) choose.findViewById(R.id.common_list);
        assertEquals("L | 李老师  13900000002 | 刘老师  13700000003 | W | 王老师  13800000001", Screens.text(all));

        EditText search = (EditText) choose.findViewById(R.id.common_search);
        search.setText("赵");
        Idle.idle();
        ListView found = (ListView) choose.findViewById(R.id.common_index_name_list);
        // A name that matches nobody leaves the search results empty.
        assertEquals("", Screens.text(found));
        // The query 1370 matches 137 0000 0003 only once spaces are dropped, so the search runs on
        // the normalized number.
        search.setText("1370");
        Idle.idle();
        clickRow(found, "刘老师");
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        // The number returned is the normalized one, without spaces or dashes.
        assertEquals("13700000003", shadowOf(choose).getResultIntent().getStringExtra("result"));
    }

    /** The picture picked in the gallery is shown. */
    @Test
    public void aPickedPictureIsShown() throws Exception {
        SelectPhoneActivity page = Screens.open(SelectPhoneActivity.class, new Intent());
        page.findViewById(R.id.btnPickPhoto).performClick();
        // The photo button opens a dialog, and its gallery button is what starts
        // PictureCaptureHandle.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_photo).performClick();
        Intent pick = Screens.nextIntent(page, PictureCaptureHandle.class);
        File picture = Screens.png(new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png"), 40, 30);
        // The capture result carries the picture's file path as outputPath, here a small PNG
        // written to the app's cache directory.
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("outputPath", picture.getPath()));
        assertNotNull(((ImageView) page.findViewById(R.id.imageView)).getDrawable());
    }

    /** The text screen shows the caller's title and hint and hands the typed text back. */
    @Test
    public void typedTextGoesBack() {
        Activity caller = Screens.host();
        InputActivity.start(caller, "班级名称", "请输入班级名称", 7);
        InputActivity input = Screens.next(caller, InputActivity.class);
        assertEquals("班级名称", Screens.text(input.findViewById(R.id.activity_title_default_text)));
        EditText field = (EditText) input.findViewById(R.id.activity_return_edittext);
        assertEquals("请输入班级名称", field.getHint().toString());
        field.setText("三年级二班");
        // The title bar's right button both finishes the screen and returns the typed text as the
        // result extra.
        input.findViewById(R.id.activity_title_right_btn).performClick();
        assertTrue(input.isFinishing());
        assertEquals("三年级二班", shadowOf(input).getResultIntent().getStringExtra("result"));
    }
}
