/*
 * Exercises the circle features end to end under Robolectric. Each test seeds circles, members,
 * posts, replies, attachments or focus pictures through Circles and Posts, opens a screen from the
 * main activity and acts on it by clicks, taps and drags. It then reads back shown text, toasts,
 * started Intents and the changed Circles and Posts data. Shared helpers: circleTab and detail
 * open screens, row and popup find views, lastShown scrolls a post list to its end, and back hands
 * a finished screen's result to its starter. Gallery serves the pictures list through MediaStore
 * so the album and camera screens see files the tests write.
 */
package com.talrorel.activity.circle;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talrorel.Idle;
import com.talrorel.Screens;
import com.talrorel.activity.circle.posts.PostDetailActivity;
import com.talrorel.activity.circle.posts.PostListActivity;
import com.talrorel.activity.circle.posts.PublishPostActivity;
import com.talrorel.activity.circle.posts.PublishPostReplyActivity;
import com.talrorel.activity.common.ImageRotateActivity;
import com.talrorel.activity.common.PhotoDetailsActivity;
import com.talrorel.activity.common.PhotoListActivity;
import com.talrorel.activity.common.WebActivity;
import com.talrorel.activity.main.MainFramgentActivity;
import com.talrorel.school.add.R;
import com.talrorel.view.Touch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import standin.Circles;
import standin.Posts;
import standin.StandInServer;

import static com.talrorel.Screens.openMain;
import static com.talrorel.Screens.png;
import static com.talrorel.Screens.shown;
import static com.talrorel.Screens.signIn;
import static com.talrorel.Screens.tap;
import static com.talrorel.Screens.user;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The circle tab, choosing and joining circles, a circle's posts, a post's detail, publishing and replying. */
@RunWith(RobolectricTestRunner.class)
public class CirclesTest {

    @Before
    public void clean() {
        StandInServer.reset();
        // pictures is static and outlives a test. Without this clear, earlier files would show in
        // the album, and add would skip registering the provider because the list was not empty.
        Gallery.pictures.clear();
    }

    static MainFramgentActivity circleTab() {
        MainFramgentActivity main = openMain(new Intent());
        main.findViewById(R.id.tab_circle).performClick();
        // The tab's loading is started by the click, so Idle.idle runs the pending work before
        // callers read the screen.
        Idle.idle();
        return main;
    }

    @Test
    public void circleTabShowsMyCirclesAndOpensTheirPosts() {
        String me = signIn("王妈妈", 0);
        String teacher = user("李老师", 6).uId;
        Circles.Circle mine = Circles.circle("三年级家长圈", 1, teacher);
        Circles.join(me, mine);
        Circles.join(teacher, mine);
        // A circle the user has not joined; the tab must not show it.
        Circles.circle("小升初", 1);
        // The teacher publishes a post and the user replies to it once. The tab row for the joined
        // circle is then compared as one joined text line.
        Posts.reply(Posts.publish(teacher, mine.circleId, "期中复习安排", "下周一开始复习").circlePostId, me, "收到");
        MainFramgentActivity main = circleTab();
        String shown = Screens.text(main);
        assertTrue(shown, shown.contains("三年级家长圈 | \"期中复习安排\" 刚刚 | 2 | 2 | 今天：1"));
        assertFalse(shown, shown.contains("小升初"));

        tap(main, "三年级家长圈");
        PostListActivity list = Screens.next(main, PostListActivity.class);
        shown = Screens.text(list);
        assertTrue(shown, shown.contains("三年级家长圈") && shown.contains("期中复习安排 | 李老师 | 1"));
        tap(list, "期中复习安排");
        shown = Screens.text(Screens.next(list, PostDetailActivity.class));
        assertTrue(shown, shown.contains("下周一开始复习") && shown.contains("收到"));
    }

    @Test
    public void focusPicturesOpenACirclePostOrPage() {
        String me = signIn("王妈妈", 0);
        Circles.Circle mine = Circles.circle("三年级家长圈", 1);
        Circles.join(me, mine);
        Posts.Post post = Posts.publish(me, mine.circleId, "期中复习安排", "下周一开始复习");
        // Focus kinds 0, 1 and 2 are given a circle id, a post id and a web address. Below, they
        // are expected to open the post list, the post detail and the web screen.
        Circles.focus(0, mine.circleId, "圈子");
        Circles.focus(1, post.circlePostId, "帖子");
        Circles.focus(2, "http://127.0.0.1:1/news.html", "网页");
        MainFramgentActivity main = circleTab();
        ViewPager pager = (ViewPager) ((ViewGroup) main.findViewById(R.id.flash_view)).getChildAt(0);
        pager.setCurrentItem(1, false); // the pictures beside the shown one are laid out too
        Idle.idle();
        Set<String> opened = new HashSet<>();
        // Each laid-out page is clicked and the started screen's class is recorded. Comparing sets
        // makes the order of the pager's children irrelevant.
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).performClick();
            opened.add(shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        assertEquals(new HashSet<>(Arrays.asList(PostListActivity.class.getName(), PostDetailActivity.class.getName(),
                WebActivity.class.getName())), opened);
    }

    @Test
    public void withNoCirclesTheTabSendsToChooseAndAJoinedCircleShowsThere() {
        String me = signIn("王妈妈", 0);
        Circles.Circle parents = Circles.circle("三年级家长圈", 1);
        Circles.Circle teachers = Circles.circle("班主任交流", 2);
        MainFramgentActivity main = circleTab();
        // With no joined circle, opening the tab starts the choose screen by itself.
        ChooseCircleActivity choose = Screens.next(main, ChooseCircleActivity.class);
        String shown = Screens.text(choose);
        assertTrue(shown, shown.contains("三年级家长圈") && shown.contains("班主任交流"));

        // Circle kind 2 is refused to a user signed in with 0, shown by the toast and by
        // teachers.members staying without the user. Kind 1 joins.
        row(choose, "班主任交流").findViewById(R.id.iv_circle_add).performClick();
        assertEquals("亲，老师圈只有老师才能加入", ShadowToast.getTextOfLatestToast());
        row(choose, "三年级家长圈").findViewById(R.id.iv_circle_add).performClick();
        Idle.idle();
        assertEquals("加入成功", ShadowToast.getTextOfLatestToast());
        assertTrue(parents.members.contains(me));
        assertFalse(teachers.members.contains(me));
        assertTrue(Screens.text(choose), Screens.text(choose).contains("三年级家长圈的家长和老师在这里交流 | 已有1名老师与家长加入"));
        tap(choose, "确定");
        // Finishing the choose screen through back resumes the main screen, which now lists the
        // joined circle.
        back(choose, main);
        shown = Screens.text(main);
        assertTrue(shown, shown.contains("三年级家长圈 | 0 | 1 | 今天：0"));
        assertNull(shadowOf(main).getNextStartedActivity()); // asked to choose once only
    }

    @Test
    public void moreCirclesJoinsACircleThatThenShowsOnTheTab() {
        String me = signIn("李老师", 6);
        Circles.join(me, Circles.circle("三年级家长圈", 1));
        Circles.Circle teachers = Circles.circle("班主任交流", 2);
        MainFramgentActivity main = circleTab();
        tap(main, "前往更多");
        MoreCircleActivity more = Screens.next(main, MoreCircleActivity.class);
        assertFalse(Screens.text(more).contains("三年级家长圈"));
        // The only circle not yet joined is the teacher circle, so this single "加入" tap joins it.
        tap(more, "加入");
        assertEquals("加入成功", ShadowToast.getTextOfLatestToast());
        assertTrue(teachers.members.contains(me));
        assertTrue(Screens.text(more), Screens.text(more).contains("退出 | 班主任交流 | 0 | 1 | 今天：0"));
        back(more, main);
        assertTrue(Screens.text(main).contains("班主任交流"));

        // With every circle joined, the more button shows a toast instead of opening the more
        // screen.
        tap(main, "前往更多");
        assertEquals("暂无更多,敬请期待", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void postListPagesFiltersByTypeAndRefreshes() {
        String me = signIn("王妈妈", 0);
        Circles.Circle circle = Circles.circle("三年级家长圈", 1);
        Circles.join(me, circle);
        // 30 plain posts plus one with an attachment make 31. The newest 25 fill one page: the
        // attachment post, then posts 30 down to 7, so the last shown is post 7.
        for (int i = 1; i <= 30; i++) Posts.publish(me, circle.circleId, "帖子" + i, "内容");
        Posts.attach(Posts.publish(me, circle.circleId, "复习资料", "见附件"), "复习.pdf", new byte[]{1});
        MainFramgentActivity main = openMain(new Intent());
        PostListActivity.startPostList(main, circle.circleId, false);
        PostListActivity list = Screens.next(main, PostListActivity.class);
        ListView posts = (ListView) list.findViewById(R.id.answer_list);
        assertTrue(Screens.text(posts), Screens.text(posts).contains("复习资料 | 王妈妈"));
        assertEquals("帖子7", lastShown(posts)); // one page: 25 posts
        // Pulling up from the bottom asks for the next page, which holds posts 6 to 1, so post 1
        // becomes the last.
        Touch.drag(posts, 100, posts.getHeight() - 10, 100, -500); // pulled up past its end
        Idle.idle();
        assertEquals("帖子1", lastShown(posts));

        // This filter button leaves only the attachment post and hides every plain post.
        list.findViewById(R.id.rb_post_zl).performClick();
        Idle.idle();
        String shown = Screens.text(posts);
        assertTrue(shown, shown.contains("复习资料") && !shown.contains("帖子"));

        // The new post is given type 0x80 after it is stored. The pull-down below must fetch it
        // into the filtered list.
        Posts.publish(me, circle.circleId, "新的资料", "内容").type = 0x80;
        posts.setSelection(0);
        Idle.idle();
        // Dragging down from the top of the list refreshes it. The new post then shows first, and
        // the older attachment post is last.
        Touch.drag(posts, 100, 10, 100, 700);
        Idle.idle();
        assertTrue(Screens.text(posts), Screens.text(posts).contains("新的资料"));
        assertEquals("复习资料", lastShown(posts));
    }

    static PostDetailActivity detail(String postId) {
        MainFramgentActivity main = openMain(new Intent());
        // The detail screen is started from the main screen with only a post id; the two other
        // arguments are null and false.
        PostDetailActivity.startFromXxt(main, postId, null, false);
        return Screens.next(main, PostDetailActivity.class);
    }

    @Test
    public void postDetailPraisesCollectsAndPraisesAReply() {
        String me = signIn("王妈妈", 0);
        String teacher = user("李老师", 6).uId;
        Posts.Post post = Posts.publish(teacher, Circles.circle("三年级家长圈", 1).circleId, "期中复习安排", "下周一开始复习");
        Posts.Reply reply = Posts.reply(post.circlePostId, teacher, "带好课本");
        PostDetailActivity detail = detail(post.circlePostId);
        TextView praise = (TextView) detail.findViewById(R.id.tv_reply_support);
        // The praise view toggles: a first click adds the user and shows 1, a second removes them
        // and shows 0.
        praise.performClick();
        Idle.idle();
        assertEquals("1", praise.getText().toString());
        assertTrue(post.praisedBy.contains(me));
        praise.performClick();
        Idle.idle();
        assertEquals("0", praise.getText().toString());
        assertTrue(post.praisedBy.isEmpty());

        tap(detail, "收藏");
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals("已收藏", Screens.text(detail.findViewById(R.id.btn_sc)));
        assertTrue(post.collectedBy.contains(me));

        // On a reply row, clicking tv_reply_count praises that reply: its text becomes 1 and the
        // reply records the user.
        row(detail, "带好课本").findViewById(R.id.tv_reply_count).performClick();
        Idle.idle();
        assertEquals("1", Screens.text(row(detail, "带好课本").findViewById(R.id.tv_reply_count)));
        assertTrue(reply.praisedBy.contains(me));
    }

    @Test
    public void reportedPostIsUnderReviewAndOwnContentCannotBeReported() {
        String me = signIn("王妈妈", 0);
        Posts.Post post = Posts.publish(user("张爸爸", 0).uId, Circles.circle("三年级家长圈", 1).circleId, "出售教辅", "加微信");
        Posts.reply(post.circlePostId, me, "这是广告");
        PostDetailActivity detail = detail(post.circlePostId);
        // A long click on the user's own reply opens a popup, and reporting from it is refused.
        row(detail, "这是广告").performLongClick();
        tap(popup(), "举报");
        assertEquals("不能举报自己发表的内容", ShadowToast.getTextOfLatestToast());

        // Reporting the post goes through the popup and a confirm dialog. The post's flag becomes
        // 0 and its reporters include the user.
        shown(detail.getWindow().getDecorView(), "加微信").performLongClick();
        tap(popup(), "举报");
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Integer.valueOf(0), post.flag);
        assertTrue(post.reportedBy.contains(me));
        // Once reported, the post refuses interaction: a praise click only shows a toast and adds
        // nobody.
        detail.findViewById(R.id.tv_reply_support).performClick();
        assertEquals("帖子举报审核中暂时不能进行互动", ShadowToast.getTextOfLatestToast());
        assertTrue(post.praisedBy.isEmpty());
    }

    @Test
    public void attachmentOpensItsFileAndASharedPostEarnsPoints() {
        String me = signIn("王妈妈", 0);
        Posts.Post post = Posts.publish(user("李老师", 6).uId, Circles.circle("三年级家长圈", 1).circleId, "复习资料", "见附件");
        // A four-byte attachment; the file opened below must have that length.
        Posts.attach(post, "复习.pdf", new byte[]{37, 80, 68, 70});
        PostDetailActivity detail = detail(post.circlePostId);
        tap(detail, "复习.pdf");
        Intent opened = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The opened uri is the server's start address, one separator character and the file key.
        // Dropping start().length() + 1 characters leaves the key into StandInServer.files.
        String file = opened.getData().toString().substring(StandInServer.start().length() + 1);
        assertEquals(4, StandInServer.files.get(file).length);
        // Opening the attachment counts one download on the post.
        assertEquals(1, post.downloads);

        int points = Posts.points.get(me); // the main screen's first sign-in today earned some
        tap(detail, "分享");
        tap(popup(), "微信");
        // Sharing to the chat app through the popup adds 2 points, both in the toast and in
        // Posts.points.
        assertEquals("学分+2", ShadowToast.getTextOfLatestToast());
        assertEquals(points + 2, (int) Posts.points.get(me));
    }

    @Test
    public void publishesAPostWithTwoPicturesThatShowsInTheList() throws Exception {
        String me = signIn("王妈妈", 0);
        Circles.Circle circle = Circles.circle("三年级家长圈", 1);
        Circles.join(me, circle);
        // A 400 by 300 picture and a 200 by 100 one. The provider is registered on the first add.
        Gallery.add("a.png", 400, 300);
        Gallery.add("b.png", 200, 100);
        MainFramgentActivity main = openMain(new Intent());
        PostListActivity.startPostList(main, circle.circleId, false);
        PostListActivity list = Screens.next(main, PostListActivity.class);
        tap(list, "发布");
        PublishPostActivity publish = Screens.next(list, PublishPostActivity.class);
        ((EditText) publish.findViewById(R.id.et_title)).setText("春游照片");
        ((EditText) publish.findViewById(R.id.et_content)).setText("孩子们玩得很开心");

        publish.findViewById(R.id.iv_img).performClick();
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "相册");
        PhotoListActivity albums = Screens.next(publish, PhotoListActivity.class);
        ListView folders = (ListView) albums.findViewById(R.id.listview);
        folders.performItemClick(folders.getChildAt(1), 1, 0);
        PhotoDetailsActivity photos = Screens.next(albums, PhotoDetailsActivity.class);
        GridView grid = (GridView) photos.findViewById(R.id.myGrid);
        // The first two grid cells are toggled on, so both pictures are picked.
        for (int i = 0; i < 2; i++) grid.getChildAt(i).findViewById(R.id.toggle_button).performClick();
        tap(photos, "确定");
        back(photos, albums);
        back(albums, publish);
        GridView picked = (GridView) publish.findViewById(R.id.publish_grid);
        assertEquals(2, picked.getAdapter().getCount());
        // The first picked picture is rotated once before publishing.
        picked.getChildAt(0).performClick();
        ImageRotateActivity rotate = Screens.next(publish, ImageRotateActivity.class);
        tap(rotate, "旋转");
        tap(rotate, "确定");
        back(rotate, publish);

        tap(publish, "确定");
        Idle.until(() -> ShadowToast.showedToast("发布成功"), 30); // the upload runs on its own thread
        assertTrue(ShadowToast.showedToast("发布成功"));
        back(publish, list);
        tap(list, "春游照片");
        PostDetailActivity detail = Screens.next(list, PostDetailActivity.class);
        ViewGroup images = (ViewGroup) detail.findViewById(R.id.circle_lay);
        assertEquals(2, images.getChildCount());
        // Rotating turns the 400 by 300 picture to 300 wide. The 200 by 100 one keeps 200, so the
        // expected widths are 300 and 200.
        int[] widths = new int[2]; // of the pictures as the server stored and serves them; the first turned upright
        // The images load after the screen opens, so widths are read again until they match or the
        // limit of 30 passes; the assert then reports what was last read.
        Idle.until(() -> {
            for (int i = 0; i < 2; i++)
                widths[i] = ((ImageView) images.getChildAt(i).findViewById(R.id.image_cricle_detail_item)).getDrawable().getIntrinsicWidth();
            return Arrays.equals(widths, new int[]{300, 200});
        }, 30);
        assertArrayEquals(new int[]{300, 200}, widths);
    }

    @Test
    public void aPostWithoutTitleOrWithTooLittleTextIsNotSent() {
        String me = signIn("王妈妈", 0);
        Circles.Circle circle = Circles.circle("三年级家长圈", 1);
        Circles.join(me, circle);
        MainFramgentActivity main = openMain(new Intent());
        // Opened directly with the circle's id, a null, its name and 1, without going through the
        // post list.
        PublishPostActivity.launch(main, circle.circleId, null, circle.circleName, 1);
        PublishPostActivity publish = Screens.next(main, PublishPostActivity.class);
        tap(publish, "确定");
        assertEquals("亲.请填写标题", ShadowToast.getTextOfLatestToast());
        ((EditText) publish.findViewById(R.id.et_title)).setText("春游");
        tap(publish, "确定");
        assertEquals("亲.不能发布空内容", ShadowToast.getTextOfLatestToast());
        ((EditText) publish.findViewById(R.id.et_content)).setText(" 好的  ");
        tap(publish, "确定");
        assertEquals("亲.发布内容不能少于5个字", ShadowToast.getTextOfLatestToast());
        // No refused attempt may reach the publish request.
        assertFalse(StandInServer.calls.contains("/circle/publishPost.do"));
    }

    @Test
    public void aReplyFromTheDetailShowsThere() {
        String me = signIn("王妈妈", 0);
        Posts.Post post = Posts.publish(user("李老师", 6).uId, Circles.circle("三年级家长圈", 1).circleId, "期中复习安排", "下周一开始复习");
        PostDetailActivity detail = detail(post.circlePostId);
        tap(detail, "回复");
        PublishPostReplyActivity reply = Screens.next(detail, PublishPostReplyActivity.class);
        tap(reply, "确定");
        assertEquals("亲.不能发布空内容哦", ShadowToast.getTextOfLatestToast());
        ((EditText) reply.findViewById(R.id.et_content)).setText("收到，谢谢老师");
        tap(reply, "确定");
        Idle.until(() -> ShadowToast.showedToast("回复成功"), 30);
        assertTrue(ShadowToast.showedToast("回复成功"));
        back(reply, detail);
        String shown = Screens.text(row(detail, "收到，谢谢老师"));
        // The user's reply is shown as floor 1 and stored as the post's first reply.
        assertTrue(shown, shown.contains("王妈妈 | 1楼"));
        assertEquals(me, post.replies.get(0).authorId);
    }

    @Test
    public void aPostThatIsGoneCannotBeOpenedOrRepliedTo() {
        signIn("王妈妈", 0);
        Posts.Post post = Posts.publish(user("李老师", 6).uId, Circles.circle("三年级家长圈", 1).circleId, "期中复习安排", "下周一开始复习");
        PostDetailActivity detail = detail(post.circlePostId);
        tap(detail, "回复");
        PublishPostReplyActivity reply = Screens.next(detail, PublishPostReplyActivity.class);
        ((EditText) reply.findViewById(R.id.et_content)).setText("收到");
        // Every post is removed after the reply screen opened, so the send that follows is
        // answered as for a post that no longer exists.
        Posts.posts.clear();
        tap(reply, "确定");
        Idle.until(() -> ShadowToast.showedToast("帖子暂时无法回复"), 30);
        assertEquals("帖子暂时无法回复", ShadowToast.getTextOfLatestToast());

        // Opening the removed post shows a dialog, and its confirm closes the detail screen.
        PostDetailActivity gone = detail(post.circlePostId);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(Screens.text(dialog), shown(dialog, "该帖子已被删除") != null);
        tap(dialog, "确定");
        assertTrue(gone.isFinishing());
    }

    /** The device's pictures, as MediaStore lists them to the app. */
    public static class Gallery extends ContentProvider {
        /**
         * Files in the order added. A picture's index here is the value given for any column query
         * does not recognise.
         */
        static final List<File> pictures = new ArrayList<>();

        static void add(String name, int width, int height) throws Exception {
            // Registering under MediaStore.AUTHORITY happens only on the first add after clean, so
            // one provider serves every picture.
            if (pictures.isEmpty()) Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "Camera/" + name);
            file.getParentFile().mkdirs();
            pictures.add(png(file, width, height));
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // One row per picture, with whatever columns were asked for. DATA gets the path,
            // DISPLAY_NAME the file name, SIZE the byte count, and any other column the picture's
            // index; for example the second picture reads 1 there. Selection, arguments and order
            // are ignored.
            MatrixCursor cursor = new MatrixCursor(columns);
            for (File f : pictures) {
                Object[] row = new Object[columns.length];
                for (int i = 0; i < columns.length; i++)
                    row[i] = columns[i].equals(MediaStore.Images.Media.DATA) ? f.getPath()
                            : columns[i].equals(MediaStore.Images.Media.DISPLAY_NAME) ? f.getName()
                            : columns[i].equals(MediaStore.Images.Media.SIZE) ? f.length() : pictures.indexOf(f);
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            // Every uri reports the PNG type, matching the files that png() writes.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        /** The scan of the camera's output file (its path), which starting the camera asks for: its uri stays. */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // For any method name, arg is taken as a file path, and the reply carries that path's
            // file uri under EXTRA_STREAM.
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }
    }

    /** What the last popup window shows. */
    static View popup() {
        // The content view of the last popup window shown anywhere in the application, not tied to
        // one screen.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The title of the last post in the list, scrolled to its end. */
    static String lastShown(ListView list) {
        // Selecting the last position scrolls the list to its end; Idle.idle then lets the rows be
        // laid out before they are read.
        list.setSelection(list.getCount() - 1);
        Idle.idle();
        // Rows are searched from the bottom up, and rows without a title view, such as a footer,
        // are skipped. Null comes back when no shown row has one.
        for (int i = list.getChildCount() - 1; i >= 0; i--) {
            View title = list.getChildAt(i).findViewById(R.id.group_topic_name);
            if (title != null) return ((TextView) title).getText().toString();
        }
        return null;
    }

    /** The list row that shows the text. */
    static View row(Activity screen, String text) {
        // A missing text fails the test at once, with the whole screen's text in the message.
        View v = shown(screen.getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError(text + " not shown in " + Screens.text(screen));
        while (!(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
        return v;
    }

    /**
     * Finishes a screen as the system would: its result, parcelled, goes back to the screen that started it, which
     * then resumes.
     */
    static void back(Activity from, Activity to) {
        from.finish();
        // The result is written to a Parcel and read back, so extras that cannot be parcelled fail
        // here as they would between real screens.
        Intent result = shadowOf(from).getResultIntent();
        if (result != null) {
            Parcel parcel = Parcel.obtain();
            result.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            result = Intent.CREATOR.createFromParcel(parcel);
            parcel.recycle();
        }
        // The finished screen's own starting Intent and result code are delivered to the starter.
        // The starter is then resumed and idled so its refreshed content shows.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), result);
        new Instrumentation().callActivityOnResume(to);
        Idle.idle();
    }
}
