package com.talrorel.activity.my;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.talrorel.Idle;
import com.talrorel.Screens;
import com.talrorel.activity.common.ChooseCityActivity;
import com.talrorel.activity.main.MainFramgentActivity;
import com.talrorel.image.PhotoCropActivity;
import com.talrorel.image.PictureCaptureHandle;
import com.talrorel.school.add.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import standin.Accounts;
import standin.StandInServer;

import static com.talrorel.Screens.openMain;
import static com.talrorel.Screens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The "me" tab and the screens it opens, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MyTabTest {

    @Before
    public void clean() {
        StandInServer.reset();
    }

    /** Edit profile: an empty nickname is refused; a new nickname and city are saved (setInfo.do) and the tab shows them. */
    @Test
    public void editedProfileShowsOnTheTab() {
        String me = signIn("王妈妈", 0);
        Accounts.byId(me).grades = new int[]{2};
        Accounts.byId(me).cityName = "北京";
        MainFramgentActivity main = myTab();
        click(main, R.id.but_my_head_edit_me);
        ActivityController<ModifiUserInfoActivity> editing = start(main, ModifiUserInfoActivity.class);
        ModifiUserInfoActivity edit = editing.get();
        ((EditText) edit.findViewById(R.id.et_nick_name)).setText(" ");
        click(edit, R.id.btn_confirm);
        assertEquals("请输入您的昵称", ShadowToast.getTextOfLatestToast());

        ((EditText) edit.findViewById(R.id.et_nick_name)).setText("小明妈妈");
        click(edit, R.id.tv_city);
        editing.pause();
        ChooseCityActivity cities = Screens.next(edit, ChooseCityActivity.class);
        ListView list = cities.findViewById(R.id.listview);
        for (int i = 0; i < list.getCount(); i++) if ("G广州".equals(list.getItemAtPosition(i))) list.performItemClick(null, i, 0);
        back(cities, editing);
        click(edit, R.id.btn_confirm);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("小明妈妈", Accounts.byId(me).nickName);
        assertEquals("广州", Accounts.byId(me).cityName);
        shadowOf(main).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        Idle.idle();
        String shown = Screens.text(main);
        assertTrue(shown, shown.contains("小明妈妈") && shown.contains("广州  二年级"));
    }

    /** The avatar: a gallery picture, cropped, is uploaded by the main screen (head/modify.do) and the tab shows it. */
    @Test
    public void pickedPictureBecomesTheAvatar() throws Exception {
        String me = signIn("王妈妈", 0);
        MainFramgentActivity main = myTab();
        click(main, R.id.rl_my_head_icon);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_photo).performClick();
        Intent toHandle = shadowOf(main).getNextStartedActivity();
        PictureCaptureHandle handle = Screens.open(PictureCaptureHandle.class, toHandle);
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(handle).receiveResult(shadowOf(handle).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Idle.idle();
        PhotoCropActivity crop = Screens.next(handle, PhotoCropActivity.class);
        click(crop, R.id.btnChoose);
        shadowOf(handle).receiveResult(crop.getIntent(), shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        Idle.idle();
        shadowOf(main).receiveResult(toHandle, shadowOf(handle).getResultCode(), shadowOf(handle).getResultIntent());
        ImageView avatar = main.findViewById(R.id.iv_my_head_icon);
        for (int i = 0; i < 20 && ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() != 160; i++) Idle.idle();
        assertEquals("修改头像成功", ShadowToast.getTextOfLatestToast());
        assertTrue(StandInServer.files.containsKey(Accounts.byId(me).imageUrl));
        assertEquals(160, ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth());
    }

    /** The screen that from started last, opened as the system would; its controller pauses and resumes it. */
    static <T extends Activity> ActivityController<T> start(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        Idle.idle();
        return screen;
    }

    /** from finishes: its result reaches the screen below, which comes to the front again. */
    static void back(Activity from, ActivityController<?> to) {
        shadowOf(to.get()).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        to.resume();
        Idle.idle();
    }

    static MainFramgentActivity myTab() {
        MainFramgentActivity main = openMain(new Intent());
        click(main, R.id.tab_my);
        return main;
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        Idle.idle();
    }
}
