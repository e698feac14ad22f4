/*
 * Checks screens reached from outside the usual navigation: a post opened from main's jump extras,
 * group info from a group chat, a teacher's lesson list, the IM test page's send, and the
 * pick-then-crop image path. Each test seeds Posts, Im or Experts data, opens the screen, and
 * asserts on rendered text or on data the action changed. View ids come from
 * com.talrorel.school.add.R, which is imported here instead of the app's R.
 */
package com.talrorel.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;

import com.talrorel.Idle;
import com.talrorel.Screens;
import com.talrorel.activity.circle.posts.PostDetailActivity;
import com.talrorel.activity.im.GroupChatActivity;
import com.talrorel.activity.im.GroupInfoActivity;
import com.talrorel.activity.im.IMTestActivity;
import com.talrorel.activity.im.LessonListActivity;
import com.talrorel.activity.main.MainFramgentActivity;
import com.talrorel.image.PhotoCropActivity;
import com.talrorel.image.PictureCaptureHandle;
import com.talrorel.school.add.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;
import standin.Experts;
import standin.Im;
import standin.Posts;
import standin.StandInServer;

import static com.talrorel.Screens.imClient;
import static com.talrorel.Screens.openMain;
import static com.talrorel.Screens.signIn;
import static com.talrorel.Screens.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Screens opened from elsewhere: a post from a push, a chat group's info, lessons, the IM test page, the crop step. */
@RunWith(RobolectricTestRunner.class)
public class DetailScreensTest {

    @Before
    public void clean() {
        StandInServer.reset();
    }

    @Test
    public void pushJumpOpensThePostWithItsReplies() {
        signIn("王妈妈", 0);
        String teacher = user("李老师", 6).uId;
        Posts.Post post = Posts.publish(teacher, "circle1", "期中复习安排", "下周一开始复习");
        Posts.reply(post.circlePostId, user("张爸爸", 0).uId, "收到，谢谢老师");
        // The jump extra 4 together with the post id makes main start the post detail right away.
        MainFramgentActivity main = openMain(new Intent().putExtra("jump", 4).putExtra("id", post.circlePostId));
        PostDetailActivity detail = Screens.next(main, PostDetailActivity.class);
        String shown = Screens.text(detail);
        assertTrue(shown, shown.contains("期中复习安排") && shown.contains("下周一开始复习") && shown.contains("李老师"));
        // 1楼 is the floor label of the single seeded reply.
        assertTrue(shown, shown.contains("张爸爸") && shown.contains("收到，谢谢老师") && shown.contains("1楼"));
        // Opening the detail once raises the post's view count to 1.
        assertEquals(1, post.viewCount);
    }

    @Test
    public void groupSettingOpensGroupInfo() {
        String me = signIn("王妈妈", 0);
        // The group's two members are the user and the teacher, hence 群成员(2) on the info page.
        Im.Group group = Im.group("三年级家长群", me, user("李老师", 6).uId);
        MainFramgentActivity main = openMain(new Intent());
        GroupChatActivity.startWithGroupId(main, group.groupId);
        GroupChatActivity chat = Screens.next(main, GroupChatActivity.class);
        chat.findViewById(R.id.group_setting).performClick();
        GroupInfoActivity info = Screens.next(chat, GroupInfoActivity.class);
        String shown = Screens.text(info);
        assertTrue(shown, shown.contains("三年级家长群") && shown.contains("群成员(2)") && shown.contains("李老师"));
    }

    @Test
    public void lessonListShowsMyLessons() {
        String me = signIn("李老师", 6);
        // The lesson belongs to the signed-in teacher, so it appears in that teacher's own list
        // with its price 20 and its schedule.
        Experts.lesson(me, "小升初数学冲刺", 20, "掌握应用题", "每周六上午");
        MainFramgentActivity main = openMain(new Intent());
        LessonListActivity.start(main);
        LessonListActivity lessons = Screens.next(main, LessonListActivity.class);
        String shown = Screens.text(lessons);
        assertTrue(shown, shown.contains("小升初数学冲刺") && shown.contains("20") && shown.contains("每周六上午"));
    }

    @Test
    public void imTestPageSendsATextMessage() {
        String me = signIn("王妈妈", 0);
        String teacher = user("李老师", 6).uId;
        MainFramgentActivity main = openMain(new Intent());
        // Opened by an explicit intent. The first field takes the target user id and the second
        // the text to send.
        IMTestActivity page = Screens.open(IMTestActivity.class, new Intent(main, IMTestActivity.class));
        ((EditText) page.findViewById(R.id.et_im_1)).setText(teacher);
        ((EditText) page.findViewById(R.id.et_im_2)).setText("老师好");
        page.findViewById(R.id.btn_send).performClick();
        Idle.idle();
        assertEquals("Success", ShadowToast.getTextOfLatestToast());
        // Read from the teacher's IM client: the single latest message in the private conversation
        // with the sender.
        Message got = imClient(teacher).getLatestMessages(Conversation.ConversationType.PRIVATE, me, 1).get(0);
        assertEquals("老师好", ((TextMessage) got.getContent()).getContent());
    }

    @Test
    public void pickedPictureIsCroppedToTheOutputSize() throws Exception {
        // Writes a 400 by 300 PNG into the cache dir for the picker result to point at.
        File picked = Screens.png(new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png"), 400, 300);
        PictureCaptureHandle handle = Screens.open(PictureCaptureHandle.class,
                PictureCaptureHandle.createPickIntent(RuntimeEnvironment.getApplication(), false, true));
        // Answers the pick request that the handle started, returning RESULT_OK with the file's
        // Uri.
        shadowOf(handle).receiveResult(shadowOf(handle).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picked)));
        Idle.idle();
        // The handle then starts the crop screen, whose crop view must already hold the loaded
        // image.
        PhotoCropActivity crop = Screens.next(handle, PhotoCropActivity.class);
        assertNotNull(((ImageView) crop.findViewById(R.id.vCrop)).getDrawable());
        crop.findViewById(R.id.btnChoose).performClick();
        Idle.idle();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        Bitmap cropped = BitmapFactory.decodeFile(shadowOf(crop).getResultIntent().getStringExtra("outputPath"));
        // The cropped file named in outputPath is 160 wide, set by the crop output size and not by
        // the 400-pixel source.
        assertEquals(160, cropped.getWidth());
    }
}
