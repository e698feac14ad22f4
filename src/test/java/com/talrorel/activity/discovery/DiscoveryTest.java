/*
 * Robolectric tests that drive the main screen's discovery tab against server state seeded through
 * the standin classes, then check what the views show and which intents they start. Each test
 * seeds accounts, columns, news, posts and feed entries before findTab opens the main screen,
 * because the screens load that data when they open. clean resets the server state before every
 * test so that seeds never carry over. The helpers page, book, tabs, links and follow find a
 * column page's list, a settings subscribe button, the tab strip's text and a web page's anchors,
 * and hand a URL to the web view's client. Screens.text joins the text of the shown rows with " |
 * ", and most assertions compare against that form.
 */
package com.talrorel.activity.discovery;

import android.content.Intent;
import android.webkit.WebView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.talrorel.Idle;
import com.talrorel.Screens;
import com.talrorel.activity.circle.posts.PostDetailActivity;
import com.talrorel.activity.circle.posts.PostListActivity;
import com.talrorel.activity.common.WebActivity;
import com.talrorel.activity.common.WebPlayActivity;
import com.talrorel.config.AppKeys;
import com.talrorel.utils.FileUtils;
import com.talrorel.activity.im.PrivateChatActivity;
import com.talrorel.activity.main.MainFramgentActivity;
import com.talrorel.activity.organization.OrganizationActivity;
import com.talrorel.activity.userinfo.UserInfoActivity;
import com.talrorel.entity.IMUser;
import com.talrorel.entity.respose.ResponseInfoIndex;
import com.talrorel.framgent.FindFramgent;
import com.talrorel.school.add.R;
import com.talrorel.view.Touch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.annotation.Config;

import java.io.File;
import java.net.URI;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.Accounts;
import standin.Friends;
import standin.News;
import standin.Posts;
import standin.StandInServer;

import static com.talrorel.Screens.back;
import static com.talrorel.Screens.clickRow;
import static com.talrorel.Screens.nextIntent;
import static com.talrorel.Screens.openMain;
import static com.talrorel.Screens.png;
import static com.talrorel.Screens.row;
import static com.talrorel.Screens.shown;
import static com.talrorel.Screens.signIn;
import static com.talrorel.Screens.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The discovery tab: its feed, the column news lists, dynamics and following. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class DiscoveryTest {

    @Before
    public void clean() {
        // Runs before each test, so ids, follows, tokens and recorded calls start empty every
        // time.
        StandInServer.reset();
    }

    /**
     * Opens the main screen with an empty intent and switches to the discovery tab.
     */
    static MainFramgentActivity findTab() {
        MainFramgentActivity main = openMain(new Intent());
        main.findViewById(R.id.tab_find).performClick();
        // Lets the tab's requests and fragment transactions finish, so the lists are filled when
        // callers read them.
        Idle.idle();
        return main;
    }

    /** The list of the discovery tab's page: a column's news (its id), or the tools (null). */
    static ListView page(MainFramgentActivity main, String columnId) {
        // A page matches when its view holds R.id.listview and its "newsColumnsId" argument equals
        // columnId. A null columnId matches only a page whose arguments are missing or lack that
        // key, which is how the tools page is reached.
        for (Fragment f : ((FindFramgent) main.currentFragment).getChildFragmentManager().getFragments()) {
            String id = f.getArguments() == null ? null : f.getArguments().getString("newsColumnsId");
            if (f.getView() != null && f.getView().findViewById(R.id.listview) != null && (columnId == null ? id == null : columnId.equals(id))) {
                return (ListView) f.getView().findViewById(R.id.listview);
            }
        }
        // Also thrown when the wanted tab was never selected, since its fragment then has no view
        // yet.
        throw new AssertionError("no page for " + columnId);
    }

    @Test
    public void feedOpensEachEntryByItsContentType() {
        // Both accounts get grade 3, so the feed shows a grade-dynamics row labelled "三年级动态" that
        // lists the teacher's post.
        String me = signIn("王妈妈", 0);
        Accounts.byId(me).grades = new int[]{3};
        Accounts.User teacher = user("李老师", 6);
        teacher.grades = new int[]{3};
        News.Column column = News.column("升学资讯");
        // Following the column puts its news into the feed, with the column name as the row's
        // third field.
        News.follow(me, column);
        News.Item news = News.news(column, teacher.uId, "小升初政策解读", "今年的政策有三点变化");
        Posts.Post post = Posts.publish(teacher.uId, "circle1", "期中复习安排", "下周一开始复习");
        // The clicks below show how each entry type is opened: type 1 starts PostListActivity with
        // its id as groupId, type 2 PostDetailActivity with postId, type 5 WebActivity on its
        // h5Url, and type 10240 DiscoveryPostsActivity with its title.
        News.entry(1, "circle1", "数学圈", "一起学数学");
        News.entry(2, post.circlePostId, "期中复习安排", "下周一开始复习");
        // StandInServer.start() gives the base URL, so the h5Url points at a page the server can
        // answer.
        News.entry(5, null, "家长开放日", "报名中").h5Url = StandInServer.start() + "/information/section.html?sectionId=c1";
        News.entry(10240, null, "更多话题", "");
        MainFramgentActivity main = findTab();
        ListView feed = (ListView) main.findViewById(R.id.discover_list);
        String shown = Screens.text(feed);
        assertTrue(shown, shown.contains("小升初政策解读 | 今年的政策有三点变化 | 升学资讯"));
        assertTrue(shown, shown.contains("三年级动态 | 李老师 发表了话题：期中复习安排"));
        assertTrue(shown, shown.contains("我关注的人的动态 | 您可能对Ta们感兴趣"));

        // Rows are found by their text, so the circle and topic entries are reached through the
        // section labels they show.
        clickRow(feed, "推荐圈子");
        assertEquals("circle1", nextIntent(main, PostListActivity.class).getStringExtra("groupId"));
        clickRow(feed, "推荐话题");
        assertEquals(post.circlePostId, nextIntent(main, PostDetailActivity.class).getStringExtra("postId"));
        clickRow(feed, "家长开放日");
        assertTrue(nextIntent(main, WebActivity.class).getStringExtra("web_url").endsWith("/information/section.html?sectionId=c1"));
        clickRow(feed, "我关注的人的动态");
        // The following-dynamics row passes type 1 as an int extra.
        assertEquals(1, nextIntent(main, DiscoveryAttentionActivity.class).getIntExtra("type", 0));
        clickRow(feed, "三年级动态");
        Intent grade = nextIntent(main, DiscoveryAttentionActivity.class);
        // The grade row passes its grade as the string "3", not as an int, and passes the grade's
        // display name as schoolName.
        assertEquals("3", grade.getStringExtra("schoolGrade"));
        assertEquals("三年级", grade.getStringExtra("schoolName"));
        clickRow(feed, "更多话题");
        assertEquals("更多话题", nextIntent(main, DiscoveryPostsActivity.class).getStringExtra("title"));
        clickRow(feed, "小升初政策解读");
        // A news row builds the detail URL from the column id, sectionType=0 and the news id.
        assertTrue(nextIntent(main, WebActivity.class).getStringExtra("web_url").contains("/information/detail.html?sectionId=c1&sectionType=0&newsId=" + news.id));
    }

    @Test
    public void columnTabListsItsOwnNewsAndToolsTabItsTools() {
        String me = signIn("王妈妈", 0);
        String teacher = user("李老师", 6).uId;
        News.Column school = News.column("升学资讯"), kids = News.column("育儿");
        News.follow(me, school, kids);
        News.news(school, teacher, "小升初政策解读", "今年的政策有三点变化");
        News.news(kids, teacher, "幼儿园开放日", "欢迎家长参观");
        MainFramgentActivity main = findTab();
        // Selects the column's tab by its title and idles so that the pager creates that page's
        // fragment before page looks it up.
        shown(main.findViewById(R.id.att_viewpagertab), "育儿").performClick();
        Idle.idle();
        ListView list = page(main, kids.id);
        String shown = Screens.text(list);
        assertTrue(shown, shown.contains("幼儿园开放日 | 欢迎家长参观 | 育儿"));
        // Each column page lists only its own column's news.
        assertFalse(shown, shown.contains("小升初政策解读"));
        row(list, "幼儿园开放日").performClick();
        // The kids item was seeded second, and the test expects it under the id n2.
        assertTrue(nextIntent(main, WebActivity.class).getStringExtra("web_url").contains("sectionId=" + kids.id + "&sectionType=0&newsId=n2"));

        // The tools tab's page has no column id, so it is looked up with null.
        shown(main.findViewById(R.id.att_viewpagertab), "工具").performClick();
        Idle.idle();
        row(page(main, null), "工具").performClick();
        // Only the target class is checked; the tools URL is not.
        nextIntent(main, WebActivity.class);
    }

    @Test
    public void followingASuggestedUserBringsTheirPostsAndUnfollowingUndoesIt() {
        String me = signIn("王妈妈", 0);
        Accounts.User teacher = user("李老师", 6);
        user("张爸爸", 0);
        Posts.Post post = Posts.publish(teacher.uId, "circle1", "期中复习安排", "下周一开始复习");
        MainFramgentActivity main = findTab();
        clickRow((ListView) main.findViewById(R.id.discover_list), "我关注的人的动态");
        DiscoveryAttentionActivity dynamics = Screens.next(main, DiscoveryAttentionActivity.class);
        ListView users = (ListView) dynamics.findViewById(R.id.discovery_attention_usr);
        String shown = Screens.text(users);
        // Both other accounts are offered as suggestions, and the count starts at zero.
        assertTrue(shown, shown.contains("已关注 0 人") && shown.contains("李老师") && shown.contains("张爸爸"));

        // The same follow view is clicked three times: follow, unfollow, follow. The user ends up
        // followed, and the dynamics list below depends on that.
        View follow = row(users, "李老师").findViewById(R.id.tv_att_select);
        follow.performClick();
        Idle.idle();
        // The server keeps the follow as a list holding only the teacher's id.
        assertEquals("[" + teacher.uId + "]", Friends.following(me).toString());
        assertTrue(Screens.text(users), Screens.text(users).contains("已关注 1 人"));
        follow.performClick();
        Idle.idle();
        assertTrue(Friends.following(me).isEmpty());
        assertTrue(Screens.text(users), Screens.text(users).contains("已关注 0 人"));
        follow.performClick();
        Idle.idle();

        // A downward drag on the suggestions list reloads the screen, so the followed teacher's
        // posts appear in the dynamics list.
        Touch.drag(users, 100, 10, 100, 700);
        Idle.idle();
        ListView list = (ListView) dynamics.findViewById(R.id.discovery_attention_list);
        shown = Screens.text(list);
        assertTrue(shown, shown.contains("李老师 | 发表了话题") && shown.contains("期中复习安排") && shown.contains("下周一开始复习"));
        row(list, "期中复习安排").performClick();
        assertEquals(post.circlePostId, nextIntent(dynamics, PostDetailActivity.class).getStringExtra("postId"));

        // This post is published after the follow, so it shows in the feed only once the feed is
        // reloaded.
        Posts.publish(teacher.uId, "circle1", "运动会通知", "周五开幕");
        ListView feed = (ListView) main.findViewById(R.id.discover_list);
        Touch.drag(feed, 100, 10, 100, 700);
        Idle.idle();
        // The following row shows the newest followed post's title, a relative time of "刚刚", its
        // label and a count of 1.
        assertTrue(Screens.text(feed), Screens.text(feed).contains("我关注的人的动态 | 李老师 发表了话题：运动会通知 | 刚刚 | 我关注的人 | 1"));
    }

    @Test
    public void gradeDynamicsShowClassmatesPostsWhoseImagesAndVideoOpen() throws Exception {
        String me = signIn("王妈妈", 0);
        Accounts.byId(me).grades = new int[]{3};
        Accounts.User teacher = user("李老师", 6);
        teacher.grades = new int[]{3};
        Posts.Post photos = Posts.publish(teacher.uId, "circle1", "春游照片", "大家看看");
        // Two images are attached to the photo post; each saveFile call stores a file and returns
        // its path on the server.
        News.media(photos.circlePostId, null, StandInServer.saveFile(png(40, 30), "a.png"), StandInServer.saveFile(png(40, 30), "b.png"));
        Posts.Post video = Posts.publish(teacher.uId, "circle1", "运动会视频", "精彩瞬间");
        // Only the URL that the player loads is checked, never the video's content.
        String videoUrl = StandInServer.start() + "/" + StandInServer.saveFile(new byte[]{0, 0, 0, 24}, "v.mp4");
        News.media(video.circlePostId, videoUrl, StandInServer.saveFile(png(64, 36), "cover.png"));
        MainFramgentActivity main = findTab();
        clickRow((ListView) main.findViewById(R.id.discover_list), "三年级动态");
        DiscoveryAttentionActivity grade = Screens.next(main, DiscoveryAttentionActivity.class);
        ListView list = (ListView) grade.findViewById(R.id.discovery_attention_list);
        String shown = Screens.text(grade);
        assertTrue(shown, shown.startsWith("三年级") && shown.contains("春游照片") && shown.contains("运动会视频"));

        ((ViewGroup) row(list, "春游照片").findViewById(R.id.ll_images)).getChildAt(1).performClick();
        // Clicking the second thumbnail opens the pager at index 1.
        ViewPagerActivity pager = Screens.next(grade, ViewPagerActivity.class);
        assertEquals(1, ((ViewPager) pager.findViewById(R.id.view_pager)).getCurrentItem());
        new File(AppKeys.primaryKey).mkdirs(); // the app made it at its first start, which may be an earlier test
        // The download saves the shown image under AppKeys.primaryKey, named by
        // FileUtils.toFileName of its URL plus ".jpeg".
        pager.findViewById(R.id.btn_download).performClick();
        Idle.idle();
        // "/upload/2.png" is the server path of the second file saved since the reset, which is
        // the image that the pager shows.
        assertTrue(new File(AppKeys.primaryKey + FileUtils.toFileName(StandInServer.start() + "/upload/2.png") + ".jpeg").exists());

        ((ViewGroup) row(list, "运动会视频").findViewById(R.id.ll_images)).getChildAt(0).performClick();
        // For a post with a video, the first child of its image row opens WebPlayActivity instead
        // of the pager.
        WebPlayActivity play = Screens.next(grade, WebPlayActivity.class);
        // The player's WebView is the first child of lay_play.
        WebView web = (WebView) ((ViewGroup) play.findViewById(R.id.lay_play)).getChildAt(0);
        assertEquals(videoUrl, shadowOf(web).getLastLoadedUrl());
    }

    static String tabs(MainFramgentActivity main) {
        // Text of the tab strip, joined with " | ", in tab order.
        return Screens.text(main.findViewById(R.id.att_viewpagertab));
    }

    @Test
    public void firstVisitChoosesTheColumnsThatTheTabsThenShow() {
        String me = signIn("王妈妈", 0);
        News.Column school = News.column("升学资讯"), kids = News.column("育儿"), health = News.column("健康");
        News.news(kids, user("李老师", 6).uId, "幼儿园开放日", "欢迎家长参观");
        MainFramgentActivity main = findTab();
        // With no followed column, opening the tab leads straight to ChooseColumnActivity.
        ChooseColumnActivity choose = Screens.next(main, ChooseColumnActivity.class);
        GridView grid = (GridView) choose.findViewById(R.id.gv_columns);
        assertEquals("升学资讯 | 育儿 | 健康", Screens.text(grid));
        // Clicks grid positions 1 and 2, which select the second and third columns in the order
        // the grid lists them.
        grid.getChildAt(1).performClick();
        grid.getChildAt(2).performClick();
        choose.findViewById(R.id.btn_complete).performClick();
        Idle.idle();
        // Follows are saved in the order they were chosen.
        assertEquals("[" + kids.id + ", " + health.id + "]", News.follows.get(me).toString());
        // Delivers the chooser's result to the main screen, which rebuilds its tabs.
        back(main, choose);
        // The tabs always put "推荐" first and "工具" last, with the followed columns in between.
        assertEquals("推荐 | 育儿 | 健康 | 工具", tabs(main));
        assertTrue(Screens.text(page(main, kids.id)).contains("幼儿园开放日"));
    }

    /** The subscribe button of a column in the settings screen. */
    static View book(ColumnSettingActivity setting, String column) {
        // Finds the view that shows the column name inside scroll_view and returns the btn_book
        // button of its parent row. This relies on the name and the button sharing a parent.
        return ((View) shown(setting.findViewById(R.id.scroll_view), column).getParent()).findViewById(R.id.btn_book);
    }

    @Test
    public void columnSettingSavesTheSubscriptionsAndTheTabsFollow() {
        String me = signIn("王妈妈", 0);
        News.Column school = News.column("升学资讯"), kids = News.column("育儿"), health = News.column("健康");
        News.follow(me, school, kids);
        MainFramgentActivity main = findTab();
        main.findViewById(R.id.btn_checkcolumn).performClick();
        ColumnSettingActivity setting = Screens.next(main, ColumnSettingActivity.class);
        // Subscribed columns show a "取消订阅" button, and unsubscribed ones an "订阅" button.
        assertEquals("升学资讯 | 取消订阅 | 育儿 | 取消订阅", Screens.text(setting.findViewById(R.id.ly_booked_columns)));
        assertEquals("健康 | 订阅", Screens.text(setting.findViewById(R.id.ly_unbooked_columns)));
        book(setting, "升学资讯").performClick();
        book(setting, "健康").performClick();
        // Clicks move columns between the two lists at once, but nothing is saved yet: the server
        // keeps its follows until btn_back is clicked.
        assertEquals("育儿 | 取消订阅 | 健康 | 取消订阅", Screens.text(setting.findViewById(R.id.ly_booked_columns)));
        setting.findViewById(R.id.btn_back).performClick();
        Idle.idle();
        // Saving keeps the order of the booked list, so the column moved in last comes last.
        assertEquals("[" + kids.id + ", " + health.id + "]", News.follows.get(me).toString());
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        back(main, setting);
        assertEquals("推荐 | 育儿 | 健康 | 工具", tabs(main));

        // an answer whose unsubscribed list is null, as the app's parser reads it
        ColumnSettingActivity.start(main, new Gson().fromJson("{\"flwNewsColumns\":[{\"id\":\"" + kids.id + "\",\"name\":\"育儿\"},"
                + "{\"id\":\"" + health.id + "\",\"name\":\"健康\"}],\"noFlwRecommendNewsColumns\":null}", ResponseInfoIndex.class));
        // The screen still opens when the unsubscribed list is null.
        setting = Screens.next(main, ColumnSettingActivity.class);
        // Unsubscribing with a null unsubscribed list still saves the remaining follows.
        book(setting, "育儿").performClick();
        setting.findViewById(R.id.btn_back).performClick();
        Idle.idle();
        back(main, setting);
        assertEquals("[" + health.id + "]", News.follows.get(me).toString());
        assertEquals("推荐 | 健康 | 工具", tabs(main));
    }

    /** The links of the page that the web view shows, by their text, each as the web view hands it to its client. */
    static Map<String, String> links(WebView web) throws Exception {
        // Reads the page from the URL that the web view last loaded, so it only works on URLs the
        // test can fetch over HTTP.
        String url = shadowOf(web).getLastLoadedUrl();
        // The \A delimiter makes the Scanner return the whole stream as one token.
        String page = new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next();
        Map<String, String> links = new LinkedHashMap<>();
        // Matches only anchors whose href comes first and whose text holds no tags.
        Matcher m = Pattern.compile("<a href=\"([^\"]*)\">([^<]*)</a>").matcher(page);
        while (m.find()) {
            // Each href is resolved against the page's URL, so relative links become absolute.
            // When two anchors share a text, the later href wins but keeps the first one's place
            // in the map.
            links.put(m.group(2), URI.create(url).resolve(m.group(1)).toString());
        }
        // Put last, so an anchor with empty text can never hide the page source stored under "".
        links.put("", page);
        return links;
    }

    static void follow(WebView web, String link) {
        // Calls the client's shouldOverrideUrlLoading directly, as the web view would when a link
        // on the page is clicked. The idle then lets any request or activity start settle.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
        Idle.idle();
    }

    @Test
    public void newsPageLinksOpenTheAuthorAChatTheCircleTheAgencyAndShare() throws Exception {
        String me = signIn("王妈妈", 0);
        Accounts.User teacher = user("李老师", 6);
        News.Column column = News.column("升学资讯");
        News.follow(me, column);
        News.Item news = News.news(column, teacher.uId, "小升初政策解读", "今年的政策有三点变化");
        // Setting relateId and agencyId makes the page include the related-circle and agency
        // links.
        news.relateId = "circle1";
        news.agencyId = "a1";
        MainFramgentActivity main = findTab();
        row(page(main, column.id), "小升初政策解读").performClick();
        WebActivity page = Screens.next(main, WebActivity.class);
        WebView web = (WebView) page.findViewById(R.id.ac_search_strategy_webview);
        Map<String, String> links = links(web);
        assertTrue(links.get(""), links.get("").contains("<h1>小升初政策解读</h1><p>今年的政策有三点变化</p>"));
        // Loading the page counts one view of the news item.
        assertEquals(1, news.views);

        follow(web, links.get("李老师"));
        // The author link opens that user's profile.
        assertEquals(teacher.uId, nextIntent(page, UserInfoActivity.class).getStringExtra("uid"));
        follow(web, links.get("私聊"));
        // The chat link passes the author as a serialized IMUser.
        assertEquals(teacher.uId, ((IMUser) nextIntent(page, PrivateChatActivity.class).getSerializableExtra("user_info")).getuId());
        follow(web, links.get("相关圈子"));
        // The circle link opens PostDetailActivity with a circleId extra rather than a postId.
        assertEquals("circle1", nextIntent(page, PostDetailActivity.class).getStringExtra("circleId"));
        follow(web, links.get("发布机构"));
        assertEquals("a1", nextIntent(page, OrganizationActivity.class).getStringExtra("uid"));
        follow(web, links.get("我的信息"));
        String js = shadowOf(web).getLastLoadedUrl();
        // Following "我的信息" makes the app load a javascript: URL that calls showUser with the
        // signed-in user's data as a JSON string.
        assertTrue(js, js.startsWith("javascript:showUser('{") && js.contains("王妈妈"));
        follow(web, links.get("分享"));
        // The share link opens a popup window rather than starting an activity.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void myOwnNewsPageOpensNeitherMyProfileNorAChatWithMyself() throws Exception {
        String me = signIn("王妈妈", 0);
        News.Column column = News.column("育儿");
        News.follow(me, column);
        News.news(column, me, "亲子阅读心得", "每天读半小时");
        MainFramgentActivity main = findTab();
        row(page(main, column.id), "亲子阅读心得").performClick();
        WebActivity page = Screens.next(main, WebActivity.class);
        WebView web = (WebView) page.findViewById(R.id.ac_search_strategy_webview);
        Map<String, String> links = links(web);
        follow(web, links.get("王妈妈"));
        follow(web, links.get("私聊"));
        // The author link and the chat link start nothing when the author is the signed-in user.
        assertEquals(null, shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void feedPageOpensItsNewsAndAsksTheMainScreenToReloadTheColumns() throws Exception {
        String me = signIn("王妈妈", 0);
        News.Column school = News.column("升学资讯"), kids = News.column("育儿");
        News.follow(me, school);
        News.news(kids, user("李老师", 6).uId, "幼儿园开放日", "欢迎家长参观");
        // The entry's section page is the kids column, which the signed-in user does not follow
        // yet.
        News.entry(5, null, "育儿专栏上线", "欢迎订阅").h5Url = StandInServer.start() + "/information/section.html?sectionId=" + kids.id;
        MainFramgentActivity main = findTab();
        clickRow((ListView) main.findViewById(R.id.discover_list), "育儿专栏上线");
        WebActivity page = Screens.next(main, WebActivity.class);
        WebView web = (WebView) page.findViewById(R.id.ac_search_strategy_webview);
        Map<String, String> links = links(web);
        follow(web, links.get("幼儿园开放日"));
        // The detail link loads the news page inside the same web view.
        assertTrue(links(web).get("").contains("<p>欢迎家长参观</p>"));

        News.follow(me, kids); // the page has subscribed the column
        // The "更新栏目" link tells the main screen to reload its columns once the page is left, which
        // is why the kids tab appears below.
        follow(web, links.get("更新栏目"));
        // Leaves the page through its own back button, not the system back key.
        page.findViewById(R.id.leftButton).performClick();
        back(main, page);
        assertEquals("推荐 | 升学资讯 | 育儿 | 工具", tabs(main));
    }

    @Test
    public void morePostsListsTheTopicsTheFeedRecommended() {
        signIn("王妈妈", 0);
        String teacher = user("李老师", 6).uId;
        Posts.Post review = Posts.publish(teacher, "circle1", "期中复习安排", "下周一开始复习");
        Posts.Post sports = Posts.publish(teacher, "circle1", "运动会通知", "周五开幕");
        News.entry(2, review.circlePostId, "期中复习安排", "下周一开始复习");
        News.entry(2, sports.circlePostId, "运动会通知", "周五开幕");
        News.entry(1, "circle1", "数学圈", "一起学数学");
        News.entry(10240, null, "更多话题", "");
        MainFramgentActivity main = findTab();
        ListView feed = (ListView) main.findViewById(R.id.discover_list);
        Idle.until(() -> Screens.text(feed).contains("更多话题"), 30); // the feed loads its two lists one after the other
        clickRow(feed, "更多话题");
        DiscoveryPostsActivity more = Screens.next(main, DiscoveryPostsActivity.class);
        ListView list = (ListView) more.findViewById(R.id.discover_posts_list);
        String shown = Screens.text(more);
        // The newer topic comes first, even though its entry was seeded second.
        assertTrue(shown, shown.startsWith("更多话题") && Screens.text(list).matches("运动会通知 \\| 周五开幕 .*期中复习安排 \\| 下周一开始复习.*"));
        // The circle entry does not appear among the topics.
        assertFalse(shown, shown.contains("数学圈"));
        clickRow(list, "运动会通知");
        assertEquals(sports.circlePostId, nextIntent(more, PostDetailActivity.class).getStringExtra("postId"));
    }

    @Test
    public void columnChoicesNeedOneColumnAndARefusedSaveChangesNothing() {
        String me = signIn("王妈妈", 0);
        News.Column school = News.column("升学资讯"), kids = News.column("育儿");
        MainFramgentActivity main = findTab();
        ChooseColumnActivity choose = Screens.next(main, ChooseColumnActivity.class);
        choose.findViewById(R.id.btn_complete).performClick();
        // Completing with nothing chosen shows a toast and keeps the chooser open.
        assertEquals("您还没选择哦", ShadowToast.getTextOfLatestToast());
        choose.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The back key is consumed too, so the chooser cannot be left without a choice.
        assertFalse(choose.isFinishing());
        assertEquals(null, News.follows.get(me));

        News.follow(me, school);
        // A fresh main screen is opened; now that a column is followed, it shows the tabs instead
        // of the chooser.
        main = findTab();
        main.findViewById(R.id.btn_checkcolumn).performClick();
        ColumnSettingActivity setting = Screens.next(main, ColumnSettingActivity.class);
        book(setting, "升学资讯").performClick();
        setting.findViewById(R.id.btn_back).performClick();
        // Removing the last subscribed column blocks the save, and the screen stays open.
        assertEquals("请至少保留一个栏目。", ShadowToast.getTextOfLatestToast());
        assertFalse(setting.isFinishing());
        book(setting, "育儿").performClick();
        News.columns.remove(kids); // withdrawn while the screen was open
        setting.findViewById(R.id.btn_back).performClick();
        Idle.idle();
        // The server refuses the save because the column is gone. The screen still finishes, but
        // it sets no result.
        assertEquals("请求失败,栏目不存在", ShadowToast.getTextOfLatestToast());
        assertTrue(setting.isFinishing());
        assertEquals(null, shadowOf(setting).getResultIntent());
        // A refused save leaves the server's follows unchanged.
        assertEquals("[" + school.id + "]", News.follows.get(me).toString());
    }

    @Test
    public void feedKeepsItsEntriesWhenTheServerRefuses() {
        signIn("王妈妈", 0);
        News.entry(1, "circle1", "数学圈", "一起学数学");
        MainFramgentActivity main = findTab();
        ListView feed = (ListView) main.findViewById(R.id.discover_list);
        assertTrue(Screens.text(feed).contains("数学圈"));
        StandInServer.tokens.clear(); // the session has ended on the server
        // The downward drag reloads the feed.
        Touch.drag(feed, 100, 10, 100, 700);
        Idle.idle();
        assertEquals("网络异常，请稍后再试", ShadowToast.getTextOfLatestToast());
        // A failed reload keeps the entries already shown instead of clearing the list.
        assertTrue(Screens.text(feed), Screens.text(feed).contains("数学圈 | 一起学数学"));
    }

    @Test
    public void aRefusedFollowChangesNothingAndARefusedReloadOffersARetry() {
        String me = signIn("王妈妈", 0);
        Accounts.byId(me).grades = new int[]{3};
        Accounts.User teacher = user("李老师", 6);
        teacher.grades = new int[]{3};
        Posts.publish(teacher.uId, "circle1", "期中复习安排", "下周一开始复习");
        String father = user("张爸爸", 0).uId;
        MainFramgentActivity main = findTab();
        ListView feed = (ListView) main.findViewById(R.id.discover_list);
        clickRow(feed, "我关注的人的动态");
        DiscoveryAttentionActivity dynamics = Screens.next(main, DiscoveryAttentionActivity.class);
        ListView users = (ListView) dynamics.findViewById(R.id.discovery_attention_usr);
        Accounts.users.remove(father); // the account is gone
        row(users, "张爸爸").findViewById(R.id.tv_att_select).performClick();
        Idle.idle();
        assertTrue(Friends.following(me).isEmpty());
        // A refused follow leaves both the server's list and the shown count unchanged.
        assertTrue(Screens.text(users), Screens.text(users).contains("已关注 0 人"));

        clickRow(feed, "三年级动态");
        DiscoveryAttentionActivity grade = Screens.next(main, DiscoveryAttentionActivity.class);
        ListView list = (ListView) grade.findViewById(R.id.discovery_attention_list);
        assertTrue(Screens.text(list), Screens.text(list).contains("期中复习安排"));
        // Copies the tokens so that the session can be restored after the refused reload.
        Map<String, String> tokens = new HashMap<>(StandInServer.tokens);
        StandInServer.tokens.clear();
        Touch.drag(list, 100, 10, 100, 700);
        Idle.idle();
        // A refused reload on the dynamics screen shows "请先登录", while the feed shows a
        // network-error text.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // Once the session is back, clicking the row that holds the retry text reloads the list.
        StandInServer.tokens.putAll(tokens);
        ((View) shown(grade.findViewById(R.id.discovery_att), "网络异常，请稍后重试").getParent()).performClick();
        Idle.idle();
        assertTrue(Screens.text(list), Screens.text(list).contains("期中复习安排"));
    }
}
