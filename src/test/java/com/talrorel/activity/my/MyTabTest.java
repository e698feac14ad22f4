/*
 * Exercises the "me" tab of MainFramgentActivity and the screens it opens. Each test seeds server
 * data through the standin helpers (Accounts, Posts, Messages, News, Profiles, Circles, Experts),
 * opens the tab with myTab, then checks both the UI text and the records the server holds.
 * Robolectric does not pass a finished activity's result to its caller by itself, so the tests
 * hand each child's result code and intent back with receiveResult and then call Idle.idle before
 * asserting. The start and back helpers keep a screen under an ActivityController when it must be
 * paused and resumed around a further screen, as the city picker needs.
 */
package com.talrorel.activity.my;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.talrorel.Idle;
import com.talrorel.Screens;
import com.talrorel.activity.circle.posts.PostDetailActivity;
import com.talrorel.activity.common.ChooseCityActivity;
import com.talrorel.activity.common.WebActivity;
import com.talrorel.activity.main.MainFramgentActivity;
import com.talrorel.activity.organization.OrganizationActivity;
import com.talrorel.activity.userinfo.ChatActivity;
import com.talrorel.activity.userinfo.UserInfoActivity;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import standin.Accounts;
import standin.Circles;
import standin.Experts;
import standin.Messages;
import standin.News;
import standin.Posts;
import standin.Profiles;
import standin.StandInServer;

import static com.talrorel.Screens.openMain;
import static com.talrorel.Screens.click;
import static com.talrorel.Screens.signIn;
import static com.talrorel.Screens.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The "me" tab and the screens it opens, against the stand-in server (on a tall screen, which lays out the lists' rows). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MyTabTest {

    @Before
    public void clean() {
        // Reset before every test so data seeded by one test is not seen by the next.
        StandInServer.reset();
    }

    /** Edit profile: an empty nickname is refused; a new nickname and city are saved (setInfo.do) and the tab shows them. */
    @Test
    public void editedProfileShowsOnTheTab() {
        // signIn returns the user id, used below to reach the account record. Grade and city are
        // set before the tab opens so its first load already shows them; grade 2 is what the final
        // check expects beside the city.
        String me = signIn("王妈妈", 0);
        Accounts.byId(me).grades = new int[]{2};
        Accounts.byId(me).cityName = "北京";
        MainFramgentActivity main = myTab();
        click(main, R.id.but_my_head_edit_me);
        // start is used rather than Screens.next because this screen must later be paused and
        // resumed around the city picker, and that needs its controller.
        ActivityController<ModifiUserInfoActivity> editing = start(main, ModifiUserInfoActivity.class);
        ModifiUserInfoActivity edit = editing.get();
        ((EditText) edit.findViewById(R.id.et_nick_name)).setText(" ");
        // A nickname of a single space is already refused with a toast, so the check is not only
        // for an empty string.
        click(edit, R.id.btn_confirm);
        assertEquals("请输入您的昵称", ShadowToast.getTextOfLatestToast());

        ((EditText) edit.findViewById(R.id.et_nick_name)).setText("小明妈妈");
        click(edit, R.id.tv_city);
        // Paused by hand before the picker is fetched, as the system would when another activity
        // comes to the front; back resumes it later.
        editing.pause();
        ChooseCityActivity cities = Screens.next(edit, ChooseCityActivity.class);
        ListView list = cities.findViewById(R.id.listview);
        // The city rows carry a letter prefix, and the row reading "G广州" is clicked; the saved
        // city is later expected without that prefix. If no row matches, nothing is clicked and
        // the city assertion fails.
        for (int i = 0; i < list.getCount(); i++) if ("G广州".equals(list.getItemAtPosition(i))) list.performItemClick(null, i, 0);
        // The picker's result reaches the edit screen, which then resumes, so the chosen city is
        // on the form before confirm is pressed.
        back(cities, editing);
        click(edit, R.id.btn_confirm);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("小明妈妈", Accounts.byId(me).nickName);
        assertEquals("广州", Accounts.byId(me).cityName);
        // The edit screen's result is delivered to main by hand so the tab reloads; the idle lets
        // that reload finish before the tab's text is read.
        shadowOf(main).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        Idle.idle();
        String shown = Screens.text(main);
        // The shown text is the failure message, so a failing run prints what the tab displayed;
        // city and grade are expected separated by two spaces.
        assertTrue(shown, shown.contains("小明妈妈") && shown.contains("广州  二年级"));
    }

    /** The avatar: a gallery picture, cropped, is uploaded by the main screen (head/modify.do) and the tab shows it. */
    @Test
    public void pickedPictureBecomesTheAvatar() throws Exception {
        String me = signIn("王妈妈", 0);
        MainFramgentActivity main = myTab();
        click(main, R.id.rl_my_head_icon);
        // The avatar click opens a dialog, and its photo button starts PictureCaptureHandle; that
        // intent is kept so the final result can go back to main under it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_photo).performClick();
        Intent toHandle = shadowOf(main).getNextStartedActivity();
        // The handle screen is built from the very intent main started.
        PictureCaptureHandle handle = Screens.open(PictureCaptureHandle.class, toHandle);
        // A 400 by 300 picture is written to the app cache; its file uri is returned below as the
        // picked image.
        File picked = Screens.png(new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png"), 400, 300);
        // Whatever the handle started next is answered with RESULT_OK and the file uri, the way a
        // gallery pick returns.
        shadowOf(handle).receiveResult(shadowOf(handle).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Idle.idle();
        PhotoCropActivity crop = Screens.next(handle, PhotoCropActivity.class);
        click(crop, R.id.btnChoose);
        // Results travel back down the chain by hand: crop to handle here, then handle to main,
        // each followed by idling so the receiving screen processes it.
        shadowOf(handle).receiveResult(crop.getIntent(), shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        Idle.idle();
        shadowOf(main).receiveResult(toHandle, shadowOf(handle).getResultCode(), shadowOf(handle).getResultIntent());
        ImageView avatar = main.findViewById(R.id.iv_my_head_icon);
        // Waits with Idle.until, bounded by 20, until the shown bitmap is 160 wide instead of
        // checking once. 160 is the width expected after cropping, not the source's 400. The
        // drawable is cast to BitmapDrawable, so any other drawable type fails with a cast error.
        Idle.until(() -> ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 160, 20);
        assertEquals("修改头像成功", ShadowToast.getTextOfLatestToast());
        // The account's imageUrl must be a key of StandInServer.files, which ties the stored
        // upload to the url the account now holds.
        assertTrue(StandInServer.files.containsKey(Accounts.byId(me).imageUrl));
        assertEquals(160, ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth());
    }

    /** A private message: the tab counts it until the box is read; its item opens the chat, where an empty reply is refused and a reply is sent. */
    @Test
    public void messageBoxOpensTheChatWhereAReplyIsSent() {
        String me = signIn("王妈妈", 0);
        String teacher = user("李老师", 1).uId;
        // One letter from the teacher is seeded before the tab opens, so the first load counts it
        // as 1.
        Messages.letter(teacher, me, "明天下午开家长会");
        MainFramgentActivity main = myTab();
        assertEquals("1", Screens.text(main.findViewById(R.id.tv_my_head_msg_count)));
        click(main, R.id.rl_my_head_msg);
        NewsListActivity box = Screens.next(main, NewsListActivity.class);
        ListView list = box.findViewById(R.id.circle_news_list);
        String shown = Screens.text(list);
        assertTrue(shown, shown.contains("对你说 | 明天下午开家长会") && shown.contains("李老师"));
        // Returning from the box, even with a null result intent, must make main hide the unread
        // badge entirely (GONE), not just show zero.
        shadowOf(main).receiveResult(box.getIntent(), shadowOf(box).getResultCode(), null);
        Idle.idle();
        assertEquals(View.GONE, main.findViewById(R.id.tv_my_head_msg_count).getVisibility());

        // Position 1 opens the letter; the box is the screen that starts the chat, so the chat is
        // fetched from box.
        list.performItemClick(null, 1, 0);
        ChatActivity chat = Screens.next(box, ChatActivity.class);
        assertEquals("李老师", Screens.text(chat.findViewById(R.id.centerTitle)));
        assertTrue(Screens.text(chat.findViewById(R.id.chat_list)).contains("明天下午开家长会"));
        // An empty send is refused with a toast; only the typed reply is expected in the chat list
        // afterwards.
        click(chat, R.id.btn_send);
        assertEquals("不能发送空内容", ShadowToast.getTextOfLatestToast());
        ((EditText) chat.findViewById(R.id.ed_centent)).setText("好的，准时到");
        click(chat, R.id.btn_send);
        assertTrue(Screens.text(chat.findViewById(R.id.chat_list)).contains("好的，准时到"));
        // Sender, recipient and content are joined into one string so a single assertion checks
        // all three and a failure shows them together.
        Messages.Letter sent = Messages.letters.get(0);
        assertEquals(me + ">" + teacher + ":好的，准时到", sent.from + ">" + sent.to + ":" + sent.content);
    }

    /** The message box's items lead to the profile form, the follower's page and the replied post. */
    @Test
    public void messageBoxItemsOpenTheirScreens() {
        String me = signIn("王妈妈", 0);
        String teacher = user("李老师", 1).uId;
        Posts.Post post = Posts.publish(me, Circles.circle("三年级家长圈", 0).circleId, "周末去哪玩", "推荐几个地方");
        Messages.add(me, 1, "期末考试安排", "n7", null); // a notice without a sender
        Messages.add(me, 7, "请完善您的资料", null, null);
        // Only the two messages given the teacher's person record have a sender; their rows lead
        // to the teacher's page and to the replied post.
        Messages.add(me, 11, "关注了你", null, null).sender = Messages.person(teacher);
        Messages.add(me, 23, "去科技馆吧", post.circlePostId, "1").sender = Messages.person(teacher);
        MainFramgentActivity main = myTab();
        click(main, R.id.rl_my_head_msg);
        NewsListActivity box = Screens.next(main, NewsListActivity.class);
        ListView list = box.findViewById(R.id.circle_news_list);
        String shown = Screens.text(list);
        // Order is checked through indexOf offsets in the joined list text rather than row
        // positions: the post-reply row first, then the follow row, then the system-notice group.
        assertTrue(shown, shown.indexOf("回复话题") < shown.indexOf("关注 | 关注了你") && shown.indexOf("关注了你") < shown.indexOf("系统消息"));
        // Rows 1 to 4 follow that order. The reply opens the post detail by postId, the follow
        // opens the teacher's page by uid, the profile prompt opens the edit form, and the notice
        // row starts nothing.
        list.performItemClick(null, 1, 0);
        assertEquals(post.circlePostId, Screens.next(box, PostDetailActivity.class).getIntent().getStringExtra("postId"));
        list.performItemClick(null, 2, 0);
        assertEquals(teacher, Screens.next(box, UserInfoActivity.class).getIntent().getStringExtra("uid"));
        list.performItemClick(null, 3, 0);
        Screens.next(box, ModifiUserInfoActivity.class);
        list.performItemClick(null, 4, 0);
        // Null means the click on the notice row, which has no sender, started no further
        // activity.
        assertNull(shadowOf(box).getNextStartedActivity());
    }

    /** My posts, replies and news: the tab shows the newest three of each, "more" lists them all, and their rows open the post or the news page. */
    @Test
    public void myPostsRepliesAndNewsListInFull() {
        String me = signIn("王老师", 1);
        String circle = Circles.circle("三年级家长圈", 0).circleId;
        Posts.Post asked = Posts.publish(user("张爸爸", 0).uId, circle, "周末去哪玩", "推荐几个地方");
        News.Column column = News.column("升学资讯");
        // Four of each kind are seeded in order 1 to 4. The tab shows the newest three, so 4, 3
        // and 2 appear and item 1 is left out in all three sections; the "more" lists must then
        // show item 1.
        for (int i = 1; i <= 4; i++) {
            Posts.publish(me, circle, "话题" + i, "内容" + i);
            Posts.reply(asked.circlePostId, me, "回复" + i);
            News.news(column, me, "资讯" + i, "正文" + i);
        }
        MainFramgentActivity main = myTab();
        String shown = Screens.text(main);
        assertTrue(shown, shown.contains("话题4") && shown.contains("话题2") && shown.contains("回复2") && shown.contains("资讯2"));
        assertFalse(shown, shown.contains("话题1") || shown.contains("回复1") || shown.contains("资讯1"));

        // The three "more" links all open MorePublishActivity, each showing a different list. Each
        // is fetched from main, which started it.
        click(main, R.id.tv_more_publish);
        MorePublishActivity topics = Screens.next(main, MorePublishActivity.class);
        assertTrue(Screens.text(topics).contains("全部话题"));
        // Screens.row finds the list row containing the text. The oldest topic is reachable only
        // here, and its row opens the post detail.
        click(Screens.row(topics.findViewById(R.id.publish_list), "话题1"));
        PostDetailActivity detail = Screens.next(topics, PostDetailActivity.class);
        assertTrue(Screens.text(detail).contains("内容1"));

        click(main, R.id.tv_more_reply);
        MorePublishActivity replies = Screens.next(main, MorePublishActivity.class);
        click(Screens.row(replies.findViewById(R.id.publish_list), "回复1"));
        // A reply row's intent carries the asked post's id and the remark "1"; joining them with #
        // lets one assertion check both.
        Intent reply = shadowOf(replies).getNextStartedActivity();
        assertEquals(asked.circlePostId + "#1", reply.getStringExtra("postId") + "#" + reply.getStringExtra("remark"));
        // The reply list also shows the title of the post that was replied to.
        assertTrue(Screens.text(replies).contains("周末去哪玩"));

        click(main, R.id.tv_more_information);
        MorePublishActivity news = Screens.next(main, MorePublishActivity.class);
        assertTrue(Screens.text(news).contains("全部资讯"));
        click(Screens.row(news.findViewById(R.id.publish_list), "资讯1"));
        String url = Screens.next(news, WebActivity.class).getIntent().getStringExtra("web_url");
        // The test takes News.items.get(0) as the first news seeded, so the page url must carry
        // that item's id as newsId.
        assertTrue(url, url.contains("newsId=" + News.items.get(0).id));
    }

    /** Favourites: the tab counts the collected posts and news; one tab lists the posts, whose rows open them, the other the news. */
    @Test
    public void favouritesListCollectedPostsAndNews() {
        String me = signIn("王妈妈", 0);
        String other = user("李老师", 1).uId;
        Posts.Post post = Posts.publish(other, Circles.circle("三年级家长圈", 0).circleId, "期末复习计划", "每天一小时");
        // Collection is recorded on the post and news records themselves. A second post is left
        // uncollected so the list is shown to filter.
        post.collectedBy.add(me);
        Posts.publish(other, post.circleId, "没收藏的话题", "内容");
        News.news(News.column("升学资讯"), other, "小升初政策解读", "正文").collectedBy.add(me);
        MainFramgentActivity main = myTab();
        // 2 is the one collected post plus the one collected news item.
        assertEquals("2", Screens.text(main.findViewById(R.id.tv_my_head_sc)));
        click(main, R.id.ll_my_head_sc);
        PostListCollActivity favourites = Screens.next(main, PostListCollActivity.class);
        String shown = Screens.text(favourites);
        assertTrue(shown, shown.contains("期末复习计划"));
        assertFalse(shown, shown.contains("没收藏的话题") || shown.contains("小升初政策解读"));
        click(Screens.row(favourites.findViewById(R.id.listview), "期末复习计划"));
        assertEquals(post.circlePostId, Screens.next(favourites, PostDetailActivity.class).getIntent().getStringExtra("postId"));

        // tv_columndes_sel switches the same screen to the news side; the text is read again from
        // favourites.
        click(favourites, R.id.tv_columndes_sel);
        shown = Screens.text(favourites);
        assertTrue(shown, shown.contains("小升初政策解读") && !shown.contains("期末复习计划"));
    }

    /** An expert's agency: its page shows its experts and newest news; its campuses and all its news open from there. */
    @Test
    public void organizationShowsItsExpertsCampusesAndNews() {
        String me = signIn("张专家", 6);
        Profiles.Agency agency = Profiles.agency("启明教育", "陪孩子一起成长", "十年家庭教育经验");
        // The signed-in user and a second expert are joined to the agency, so the page the tab
        // opens is this agency's and lists both.
        Profiles.join(agency, Experts.expert(me, 0, 0));
        Profiles.join(agency, Experts.expert(user("李老师", 6).uId, 0, 0));
        Profiles.campus(agency, "天河校区", "天河路1号");
        Profiles.campus(agency, "海珠校区", "江南大道2号");
        News.Column column = News.column("升学资讯");
        // Four news items are tied to the agency through agencyId. The page shows only the newest,
        // so item 4 appears and item 1 does not, while the full list shows both.
        for (int i = 1; i <= 4; i++) News.news(column, me, "机构资讯" + i, "正文").agencyId = agency.agencyId;
        MainFramgentActivity main = myTab();
        click(main, R.id.rl_my_organization);
        OrganizationActivity page = Screens.next(main, OrganizationActivity.class);
        String shown = Screens.text(page);
        assertTrue(shown, shown.contains("启明教育 | 陪孩子一起成长") && shown.contains("十年家庭教育经验"));
        assertTrue(shown, shown.contains("张专家") && shown.contains("李老师") && shown.contains("机构资讯4") && !shown.contains("机构资讯1"));

        // This control opens the campus list, whose rows show the address and then the campus
        // name.
        click(page, R.id.rl_oz_head_invite);
        shown = Screens.text(Screens.next(page, IntroduceListActivity.class));
        assertTrue(shown, shown.contains("天河路1号 | 天河校区") && shown.contains("江南大道2号 | 海珠校区"));
        // The full news list opens from the agency page, not from main.
        click(page, R.id.tv_more_information);
        shown = Screens.text(Screens.next(page, MorePublishActivity.class));
        assertTrue(shown, shown.contains("机构资讯1") && shown.contains("机构资讯4"));
    }

    /** Invite: a share to WeChat earns points (increaseExpPoint.do); the SMS invitation carries the download link. */
    @Test
    public void inviteSharesTheAppAndTextsIt() {
        String me = signIn("王妈妈", 0);
        MainFramgentActivity main = myTab();
        int points = Posts.points.get(me); // the main screen's first sign-in today
        click(main, R.id.rl_my_head_invite);
        InviteClassActivity invite = Screens.next(main, InviteClassActivity.class);
        click(invite, R.id.tv_weixin);
        assertEquals("学分+2", ShadowToast.getTextOfLatestToast());
        // Sharing must add exactly 2 to the balance read before the click, matching the toast.
        assertEquals(points + 2, (int) Posts.points.get(me));

        click(invite, R.id.tv_contacts);
        Intent sms = shadowOf(invite).getNextStartedActivity();
        // Action and data are joined into one string; the smsto: uri carries no recipient number.
        assertEquals(Intent.ACTION_SENDTO + " smsto:", sms.getAction() + " " + sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body"), sms.getStringExtra("sms_body").startsWith("我正在【校园家】") && sms.getStringExtra("sms_body").endsWith("/app_download.html"));
    }

    /** Orders and evaluations, which no screen opens, started as the tab would: no orders is told, an ended order is marked. */
    @Test
    public void ordersAndEvaluations() {
        String me = signIn("王妈妈", 0);
        MainFramgentActivity main = myTab();
        // MyOrderActivity.start is called directly with main as the context and the user id, as
        // the tab would; the launched screen is then built with Screens.next.
        MyOrderActivity.start(main, me);
        Screens.next(main, MyOrderActivity.class);
        assertEquals("您还没活动订单信息", ShadowToast.getTextOfLatestToast());

        // The two orders are dated one day (86400000 ms) before and after now. The earlier one
        // must end with the expired mark; the later one's row text must end at the phone number.
        long now = System.currentTimeMillis();
        Profiles.order(me, "春季研学", 1, "300", "王女士", "13912345678", now - 86400000L);
        Profiles.order(me, "暑期夏令营", 2, "1200", "王女士", "13912345678", now + 86400000L);
        MyOrderActivity.start(main, me);
        ListView orders = Screens.next(main, MyOrderActivity.class).findViewById(R.id.order_list);
        // Row text is joined with " | " in view order: title, count, price, contact label with
        // name, then phone.
        assertEquals("暑期夏令营 | *2 | ￥1200 | 订单人信息：王女士 | 13912345678", Screens.text(Screens.row(orders, "暑期夏令营")));
        assertTrue(Screens.text(Screens.row(orders, "春季研学")).endsWith("13912345678 | 已过期"));

        String expert = user("张专家", 6).uId;
        Profiles.score(expert, me, 4.5f, "讲得很细致");
        // A score given to another user is seeded so the evaluations screen is shown to list only
        // the requested expert's scores.
        Profiles.score(user("李老师", 1).uId, me, 3, "别的专家");
        MoreEvaluationActivity.start(main, expert);
        String shown = Screens.text(Screens.next(main, MoreEvaluationActivity.class));
        assertTrue(shown, shown.contains("家长评价") && shown.contains("王妈妈") && shown.contains("讲得很细致") && !shown.contains("别的专家"));
    }

    /** The screen that from started last, opened as the system would; its controller pauses and resumes it. */
    static <T extends Activity> ActivityController<T> start(Activity from, Class<T> type) {
        // Screens.nextIntent gives the intent that from started last, and setup drives the screen
        // through create, start and resume and makes it visible. The idle lets its startup work
        // finish, and the controller is returned for later pause and resume.
        ActivityController<T> screen = Robolectric.buildActivity(type, Screens.nextIntent(from, type)).setup();
        Idle.idle();
        return screen;
    }

    /** from finishes: its result reaches the screen below, which comes to the front again. */
    static void back(Activity from, ActivityController<?> to) {
        // The result is delivered before resume, the order the system uses (onActivityResult
        // before onResume), so the screen already holds the result when it comes back.
        shadowOf(to.get()).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        to.resume();
        Idle.idle();
    }

    /**
     * Opens a fresh main screen with an empty intent and switches to the me tab. Every test here
     * signs in before calling it, because what the tab shows depends on that session.
     */
    public static MainFramgentActivity myTab() {
        MainFramgentActivity main = openMain(new Intent());
        click(main, R.id.tab_my);
        return main;
    }
}
