/*
 * Covers the city and school pickers, and the screens that view and rotate images. The school test
 * clears the saved city and lets the picker fail to locate. It then seeds schools per city through
 * Basics, filters them, switches city by handing the city picker's result back manually, pulls to
 * refresh and picks a row. The image tests either serve a generated PNG from the StandInServer or
 * write one to the cache directory, then decode the saved or rotated files to check them. names
 * strips the list's pull header and footer text so assertions see school names only.
 */
package com.talrorel.activity.common;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.EditText;
import android.widget.ListView;

import com.talrorel.Idle;
import com.talrorel.Screens;
import com.talrorel.entity.School;
import com.talrorel.preference.SharedPrefsHelper;
import com.talrorel.school.add.R;
import com.talrorel.view.Touch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import standin.Basics;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static com.talrorel.Screens.click;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The city and school pickers, and the image screens (look and save, rotate). */
@RunWith(RobolectricTestRunner.class)
public class PickersAndImagesTest {

    @Before
    public void clean() {
        StandInServer.reset();
    }

    /** No city known: a new location fix (Baidu stand-in) lists its schools; a filter, another city, a refresh, a pick. */
    @Test
    public void schoolPickerListsTheCitysSchools() {
        Screens.signIn("王妈妈", 0);
        Basics.school("北京", "北京市第一中学");
        Basics.school("北京", "海淀实验小学");
        Basics.school("广州", "广州市第二中学");
        // An empty saved city sends the picker down its no-location path, which raises the failure
        // toast below.
        SharedPrefsHelper.getInstance(RuntimeEnvironment.getApplication()).putString("city", "");
        ActivityController<ChooseSchoolActivity> screen = Robolectric.buildActivity(ChooseSchoolActivity.class).setup();
        ChooseSchoolActivity schools = screen.get();
        Idle.idle();
        assertEquals("定位失败，请选择城市", ShadowToast.getTextOfLatestToast());
        // The retry lists only the two schools seeded for that city, not the one seeded for
        // another city.
        click(schools, R.id.tv_try_agin);
        assertEquals("北京市第一中学 | 海淀实验小学", names(schools));
        ((EditText) schools.findViewById(R.id.et_search)).setText("海淀");
        // Idling lets the filter apply before the list is read.
        Idle.idle();
        assertEquals("海淀实验小学", names(schools));
        ((EditText) schools.findViewById(R.id.et_search)).setText("");

        click(schools, R.id.layout_cho_city);
        // The picker is paused while the city screen is in front, so the resume below replays a
        // normal return.
        screen.pause();
        ChooseCityActivity cities = Screens.next(schools, ChooseCityActivity.class);
        assertEquals("北京", Screens.text(cities.findViewById(R.id.tv_city)));
        ListView list = cities.findViewById(R.id.listview);
        // The index comes from the screen's own name list, so the click does not depend on the
        // order of rows.
        list.performItemClick(null, cities.cityNames.indexOf("G广州"), 0);
        // Robolectric does not route the city screen's result by itself, so its code and intent
        // are handed to the school picker as the system would on return.
        shadowOf(schools).receiveResult(cities.getIntent(),
                shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        screen.resume();
        Idle.idle();
        assertEquals("广州市第二中学", names(schools));

        Basics.school("广州", "广州市第三中学");
        // Dragging down from y 10 to y 700 pulls the header to refresh, which picks up the school
        // added after the first load.
        Touch.drag(schools.findViewById(R.id.listview), 100, 10, 100, 700);
        Idle.idle();
        assertEquals("广州市第二中学 | 广州市第三中学", names(schools));
        ListView schoolList = schools.findViewById(R.id.listview);
        // Position 0 is the pull header, so position 2 is the second school shown, the one added
        // last.
        schoolList.performItemClick(null, 2, 0);
        assertEquals("广州市第三中学", ((School) shadowOf(schools).getResultIntent().getSerializableExtra("school")).getName());
    }

    /** An image from the server is shown and saved; one the server does not hold shows the failure. */
    @Test
    public void imageIsShownAndSaved() throws Exception {
        // start gives the server's base address, and saveFile gives the relative path that is
        // appended after it.
        String url = StandInServer.start() + "/" + StandInServer.saveFile(Screens.png(40, 30), "photo.png");
        ImageLookActivity look = Screens.open(ImageLookActivity.class, new Intent().putExtra("url", url));
        assertNotNull(look.photoView.getDrawable());
        click(look, R.id.btn_download);
        String saved = ShadowToast.getTextOfLatestToast();
        assertTrue(saved, saved.startsWith("保存图片成功，路径:"));
        // The toast carries the saved path after its colon. A decoded width of 40 shows the file
        // holds the served 40x30 image.
        assertEquals(40, BitmapFactory.decodeFile(saved.substring(saved.indexOf(':') + 1)).getWidth());

        look = Screens.open(ImageLookActivity.class, new Intent().putExtra("url", StandInServer.start() + "/upload/none.png"));
        // A path the server does not hold leaves the failure text in the picture label.
        assertEquals("图片加载失败", Screens.text(look.findViewById(R.id.pic_text)));
    }

    /** A picked image turned a quarter is saved as a new file, handed back with the old path. */
    @Test
    public void rotatedImageIsSavedAsANewFile() throws Exception {
        File picked = Screens.png(new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png"), 40, 30);
        ImageRotateActivity rotate = Screens.open(ImageRotateActivity.class, new Intent().putExtra("url", picked.getPath()));
        // A quarter turn swaps the sides, so the 40x30 picture should come back 30 wide and 40
        // high.
        click(rotate, R.id.btn_90);
        click(rotate, R.id.btn_ok);
        Intent result = shadowOf(rotate).getResultIntent();
        assertEquals(1, result.getIntExtra("type", 0));
        // The result carries type 1, the old path at index 0 and the new file's path at index 1.
        String[] paths = result.getStringArrayExtra("changPath");
        assertEquals(picked.getPath(), paths[0]);
        Bitmap turned = BitmapFactory.decodeFile(paths[1]);
        assertEquals(30, turned.getWidth());
        assertEquals(40, turned.getHeight());
    }

    /** The school names the list shows, without its pull header and footer. */
    static String names(ChooseSchoolActivity screen) {
        // The pattern drops the leading segment containing the refresh text up to its separator
        // and the trailing load-more footer, leaving only the " | "-joined school names.
        return Screens.text(screen.findViewById(R.id.listview)).replaceAll("^[^|]*刷新[^|]* \\| | \\| 上拉加载更多$", "");
    }
}
