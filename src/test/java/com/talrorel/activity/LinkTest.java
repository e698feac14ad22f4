/*
 * Checks XXTLuanch, the activity that receives links. view() builds a VIEW intent with the
 * talrorel scheme, asserts that the manifest resolves it to XXTLuanch, and opens it; launch()
 * opens XXTLuanch with an explicit intent that carries extras instead. Signed-out links lead to
 * LoginActivity, which signs a partner user in or creates one. Signed-in links are routed by type,
 * some straight to their screen and some through MainFramgentActivity, which then starts the
 * target. Links missing what their type needs start nothing and finish XXTLuanch.
 */
package com.talrorel.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.talrorel.Screens;
import com.talrorel.activity.circle.MoreCircleActivity;
import com.talrorel.activity.circle.posts.PostDetailActivity;
import com.talrorel.activity.circle.posts.PostListActivity;
import com.talrorel.activity.common.WebActivity;
import com.talrorel.activity.im.PrivateChatActivity;
import com.talrorel.activity.main.MainFramgentActivity;
import com.talrorel.activity.organization.OrganizationActivity;
import com.talrorel.activity.regist.LoginActivity;
import com.talrorel.activity.regist.PartnerLoginTest;
import com.talrorel.activity.regist.RegUserInfoActivity;
import com.talrorel.activity.userinfo.UserInfoActivity;
import com.talrorel.application.TalroRelApplication;
import com.talrorel.school.add.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.Accounts;
import standin.Posts;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Links into the app through XXTLuanch: a VIEW link with the manifest's scheme, or explicit extras. */
@RunWith(RobolectricTestRunner.class)
public class LinkTest {

    @Before
    public void clean() {
        StandInServer.reset();
    }

    /** Signed out, a link's partner token goes to the login screen, which signs the partner user in. */
    @Test
    public void signedOutTokenLinkSignsIn() {
        // Seeds a partner user under token pt1, so the login finds an existing account.
        Accounts.User u = PartnerLoginTest.knownPartnerUser("pt1");
        XXTLuanch launch = view("token=pt1");
        LoginActivity login = Screens.next(launch, LoginActivity.class);
        assertEquals("pt1", login.getIntent().getStringExtra("xxtToken"));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(u.uId, TalroRelApplication.AccountManager.getSettings().getUserId());
        Screens.next(login, MainFramgentActivity.class);
    }

    /** Signed out, a partner uid with its role and channel makes a new user, who goes on to the profile. */
    @Test
    public void signedOutUidExtrasMakeAPartnerUser() {
        // Partner extras: uid, roleScope and from. roleScope reaches LoginActivity as role.
        XXTLuanch launch = launch(new Intent().putExtra("uid", "p9").putExtra("roleScope", "1").putExtra("from", "gd"));
        LoginActivity login = Screens.next(launch, LoginActivity.class);
        assertEquals("1", login.getIntent().getStringExtra("role"));
        // Partner users are keyed as from:uid, here gd:p9.
        Accounts.User u = Accounts.byId(Accounts.partnerUsers.get("gd:p9"));
        assertEquals(1, u.role);
        // isRegist 0 means the profile is not filled in yet, so login goes on to
        // RegUserInfoActivity.
        assertEquals(0, u.isRegist);
        RegUserInfoActivity info = Screens.next(login, RegUserInfoActivity.class);
        assertNotNull(info.findViewById(R.id.tv_tea_subject)); // the teacher's form
    }

    /** Signed in, each link type opens its screen. */
    @Test
    public void signedInLinksOpenTheirScreens() {
        Screens.signIn("王妈妈", 0);
        String teacher = Screens.user("李老师", 1).uId;
        String post = Posts.publish(teacher, "c1", "期中复习安排", "下周一开始复习").circlePostId;
        // nextIntent returns the started intent without opening the list. The link's circleId is
        // passed on as groupId.
        Intent list = Screens.nextIntent(view("type=8&circleId=c1"), PostListActivity.class);
        assertEquals("c1", list.getStringExtra("groupId"));
        Screens.next(view("type=9&postId=" + post), PostDetailActivity.class);
        Screens.next(view("type=101"), MoreCircleActivity.class);
        assertEquals(teacher, Screens.next(view("type=201&findId=" + teacher), UserInfoActivity.class).getIntent().getStringExtra("uid"));
        assertEquals(teacher, Screens.next(view("type=501&userId=" + teacher), UserInfoActivity.class).getIntent().getStringExtra("uid"));
        // type 502 goes through main, which starts a private chat titled with the given nickName.
        MainFramgentActivity main = Screens.next(view("type=502&userId=" + teacher + "&nickName=李老师&role=1&level=2"), MainFramgentActivity.class);
        assertTrue(Screens.text(Screens.next(main, PrivateChatActivity.class)).contains("李老师"));
        Screens.next(view("type=504&agencyId=" + teacher), OrganizationActivity.class);
        Screens.next(view("type=505"), MainFramgentActivity.class);
        Screens.next(view("from=share"), MainFramgentActivity.class);
        // type 506 goes through main to a WebActivity whose URL carries the course id.
        main = Screens.next(view("type=506&courseId=l1&expertId=" + teacher), MainFramgentActivity.class);
        assertTrue(Screens.next(main, WebActivity.class).getIntent().getStringExtra("web_url").contains("courseId=l1"));
        // the extras form is read when the launch has an action other than VIEW
        Screens.next(launch(new Intent(Intent.ACTION_MAIN).putExtra("type", "7")), MainFramgentActivity.class);
        // type 100 opens main with isFromNq returning true.
        assertTrue(Screens.next(launch(new Intent(Intent.ACTION_MAIN).putExtra("type", "100")), MainFramgentActivity.class).isFromNq());
    }

    /** A list or detail link without its id, a chat link without the user's role, or a link of an unknown type, opens nothing. */
    @Test
    public void linkWithoutItsIdOpensNothing() {
        Screens.signIn("王妈妈", 0);
        // Each query lacks what its type needs: no circleId, an empty postId, no role, or an
        // unknown type.
        for (String query : new String[]{"type=8", "type=9&postId=", "type=502&userId=u9&nickName=李老师", "type=777"}) {
            XXTLuanch launch = view(query);
            assertNull(query, shadowOf(launch).getNextStartedActivity());
            assertTrue(launch.isFinishing());
        }
    }

    static XXTLuanch view(String query) {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("talrorel://open?" + query));
        // Also checks the manifest's intent filter, since the link must resolve to XXTLuanch
        // before it is opened.
        assertEquals(XXTLuanch.class.getName(), link.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()).getClassName());
        return launch(link);
    }

    static XXTLuanch launch(Intent intent) {
        // setClass makes the intent explicit while keeping its action, data and extras.
        return Screens.open(XXTLuanch.class, intent.setClass(RuntimeEnvironment.getApplication(), XXTLuanch.class));
    }
}
