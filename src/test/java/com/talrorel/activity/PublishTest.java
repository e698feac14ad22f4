/*
 * Drives the topic-publishing screens under Robolectric. list() opens the recommended-topic list,
 * and publish() clicks from it to the publish screen. type, pick and settle then fill in the text,
 * answer the image picker with a file and wait for the background send. Each test signs a user in
 * and usually joins a class through Contacts, then checks toasts, whether the screen finishes and
 * the topic ClassCircles holds. clean resets StandInServer before every test, so the "first topic"
 * read in one test can only be that test's own.
 */
package com.talrorel.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.widget.EditText;

import com.talrorel.R;
import com.talrorel.Idle;
import com.talrorel.Screens;
import com.talrorel.activity.circle.CirclesTest;
import com.talrorel.activity.common.ImageRotateActivity;
import com.talrorel.image.ImageUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import standin.ClassCircles;
import standin.Contacts;
import standin.StandInServer;

import static com.talrorel.Screens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older publish screens: the recommended topics, and a topic of one's own with images. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {

    @Before
    public void clean() {
        StandInServer.reset();
    }

    static PublishListActivity list() {
        // The list screen is opened from an explicit Intent on the test application, with no
        // extras.
        return Screens.open(PublishListActivity.class, new Intent(RuntimeEnvironment.getApplication(), PublishListActivity.class));
    }

    static PublishActivity publish() {
        PublishListActivity list = list();
        list.findViewById(R.id.publish_topic_btn).performClick();
        return Screens.next(list, PublishActivity.class);
    }

    static void type(Activity screen, String text) {
        ((EditText) screen.findViewById(R.id.publish_topic_content)).setText(text);
    }

    static File image() throws Exception {
        // A 40 by 30 picture in the cache directory; topicWithAnImageIsPublishedIntoMyClass later
        // expects the stored width to be 40.
        return Screens.png(new File(RuntimeEnvironment.getApplication().getCacheDir(), "class.png"), 40, 30);
    }

    /** Picks an image through the add button's dialog and the album screen's answer. */
    static void pick(PublishActivity publish, File file) {
        // The add button opens a dialog whose photo button starts the album screen. That screen
        // never runs: its answer is delivered straight back with a "dataList" extra holding the
        // one path.
        publish.findViewById(R.id.publish_head_addpic_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.talrorel.school.add.R.id.btn_photo).performClick();
        ArrayList<String> paths = new ArrayList<String>();
        paths.add(file.getPath());
        shadowOf(publish).receiveResult(shadowOf(publish).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("dataList", paths));
    }

    /** Waits for the upload and publish threads, then lets their answers reach the screen. */
    static void settle() {
        // The success toast is the condition Idle.until waits for, up to 30, since both the upload
        // and the publish finish off the main thread.
        Idle.until(() -> ShadowToast.showedToast("分享成功"), 30); // the topic is sent on its own thread
    }

    @Test
    public void recommendedTopicOpensAndItsPublishClosesTheList() {
        String me = signIn("王妈妈", 0);
        Contacts.join(me, Contacts.clazz(1, 3, "三年级二班"), 0);
        ClassCircles.recommend("亲子阅读", "每天陪孩子读书二十分钟");
        ClassCircles.recommend("春游安全", "出行前检查孩子的装备");
        PublishListActivity list = list();
        String shown = Screens.text(list);
        assertTrue(shown, shown.contains("你可以选择以下推荐话题发表") && shown.contains("亲子阅读") && shown.contains("春游安全"));
        android.widget.ListView rows = (android.widget.ListView) list.findViewById(R.id.publishlist);
        // Position 3 is clicked with id 3; the detail screen that opens is then checked for the
        // second recommended topic's text.
        rows.performItemClick(null, 3, 3);
        PublishDetailActivity detail = Screens.next(list, PublishDetailActivity.class);
        assertTrue(Screens.text(detail).contains("出行前检查孩子的装备"));
        detail.findViewById(R.id.add_publish_topic_btn).performClick();
        // After Idle.idle the detail must have set RESULT_OK. That result is handed to the list by
        // hand, and the list finishing shows it closes itself once a topic was published from the
        // detail.
        Idle.idle();
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        shadowOf(list).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), null);
        assertTrue(list.isFinishing());
    }

    @Test
    public void topicWithAnImageIsPublishedIntoMyClass() throws Exception {
        String me = signIn("王妈妈", 0);
        Contacts.Clazz clazz = Contacts.join(me, Contacts.clazz(1, 3, "三年级二班"), 0);
        PublishActivity publish = publish();
        type(publish, "今天孩子学会了骑自行车");
        pick(publish, image());
        publish.findViewById(R.id.publish_head_confirm_btn).performClick();
        settle();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(publish.isFinishing());
        // After reset only this test's topic exists, so the first value of topics is the one just
        // published.
        ClassCircles.Topic topic = ClassCircles.topics.values().iterator().next();
        assertEquals("今天孩子学会了骑自行车", topic.content);
        assertEquals(clazz.id, topic.classIds.get(0));
        assertEquals(1, topic.images.size());
        assertEquals(40, topic.images.get(0).get("width"));
        // The image's url must be a key of the server's stored files, which shows the picture was
        // uploaded before the topic that refers to it was sent.
        assertTrue(StandInServer.files.containsKey(topic.images.get(0).get("url")));
    }

    @Test
    public void cameraPhotoComesThroughTheRotateScreenIntoTheTopic() throws Exception {
        String me = signIn("王妈妈", 0);
        Contacts.join(me, Contacts.clazz(1, 3, "三年级二班"), 0);
        PublishActivity publish = publish();
        type(publish, "今天孩子学会了骑自行车");
        // The camera path needs mounted external storage and a MediaStore provider;
        // CirclesTest.Gallery answers the provider's call with a file uri for the path it is
        // given.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(CirclesTest.Gallery.class, MediaStore.AUTHORITY);
        publish.findViewById(R.id.publish_pic_method_camera).performClick();
        Intent camera = shadowOf(publish).getNextStartedActivity();
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
        // The picture is written to ImageUtils.imagePath before the camera result arrives, so the
        // publish screen finds a file where the capture should have saved it.
        Screens.png(new File(ImageUtils.imagePath), 40, 30);
        shadowOf(publish).receiveResult(camera, Activity.RESULT_OK, null);
        // A camera photo first goes to the rotate screen. Its confirm plus Screens.back returns
        // the photo to the publish screen, which then sends one image with the topic.
        ImageRotateActivity rotate = Screens.next(publish, ImageRotateActivity.class);
        Screens.tap(rotate, "确定");
        Screens.back(publish, rotate);
        publish.findViewById(R.id.publish_head_confirm_btn).performClick();
        settle();
        assertEquals(1, ClassCircles.topics.values().iterator().next().images.size());
    }

    @Test
    public void emptyShortOrLostImageTopics() throws Exception {
        String me = signIn("王妈妈", 0);
        Contacts.join(me, Contacts.clazz(1, 3, "三年级二班"), 0);
        PublishActivity publish = publish();
        // With no text the confirm is refused, and with one character it is refused as shorter
        // than 5. The topics check below shows neither attempt reached the server.
        publish.findViewById(R.id.publish_head_confirm_btn).performClick();
        assertEquals("亲.不能分享空内容哦", ShadowToast.getTextOfLatestToast());
        type(publish, "好");
        publish.findViewById(R.id.publish_head_confirm_btn).performClick();
        assertEquals("亲.分享内容不能少于5个字", ShadowToast.getTextOfLatestToast());
        assertTrue(ClassCircles.topics.isEmpty());

        // an image gone before its upload is left out, and the text is still published
        type(publish, "今天孩子学会了骑自行车");
        File lost = image();
        pick(publish, lost);
        // The file is deleted after being picked but before confirm, so the upload step finds
        // nothing to read.
        lost.delete();
        publish.findViewById(R.id.publish_head_confirm_btn).performClick();
        settle();
        ClassCircles.Topic topic = ClassCircles.topics.values().iterator().next();
        assertEquals("今天孩子学会了骑自行车", topic.content);
        assertTrue(topic.images.isEmpty());
    }

    @Test
    public void leavingWithTextAsksFirst() {
        signIn("王妈妈", 0);
        PublishActivity publish = publish();
        type(publish, "今天孩子学会了骑自行车");
        // onKeyDown is called with a back press while text is typed, which must show the discard
        // question instead of closing at once.
        publish.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(Screens.text(ask.getWindow().getDecorView()).contains("是否放弃分享？"));
        // On this dialog the cancel button is the one that leaves: the publish screen is finishing
        // afterwards.
        ask.findViewById(com.talrorel.school.add.R.id.tv_custom_dialog_cancel).performClick();
        assertTrue(publish.isFinishing());
    }
}
