/*
 * Covers the one-to-one chat with an expert. A message that arrives before the chat is open shows
 * with an unread count on the main screen, and text and pictures travel both ways. Input the chat
 * refuses stays unsent, and a shared post arrives as a card that opens the post. picture builds a
 * small PNG in the cache folder for tests that send or receive an image. openChat opens the chat
 * through the main screen's jump extra instead of through the lists, and delivery is checked from
 * the receiving side with held.
 */
package com.talrorel.activity.im;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.talrorel.Idle;
import com.talrorel.Screens;
import com.talrorel.activity.circle.posts.PostDetailActivity;
import com.talrorel.activity.im.adapter.holder.ReceiveImageHolder;
import com.talrorel.activity.main.MainFramgentActivity;
import com.talrorel.entity.IMUser;
import com.talrorel.school.add.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.List;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import standin.Experts;
import standin.Posts;
import standin.StandInServer;

import static com.talrorel.Screens.held;
import static com.talrorel.Screens.openMain;
import static com.talrorel.Screens.png;
import static com.talrorel.Screens.shown;
import static com.talrorel.Screens.signIn;
import static com.talrorel.Screens.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The private chat with an expert: messages both ways, history and unread counts, what it refuses to send. */
@RunWith(RobolectricTestRunner.class)
public class PrivateChatTest {

    @Before
    public void clean() {
        StandInServer.reset();
    }

    static Uri picture() throws IOException {
        // Writes a 40 by 30 PNG under the same file name in the app cache and returns its file
        // URI; GroupChatTest uses it too.
        return Uri.fromFile(png(new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png"), 40, 30));
    }

    @Test
    public void chatWithAnExpertCarriesTextAndPicturesBothWays() throws IOException {
        String me = signIn("王妈妈", 0);
        String expert = user("李老师", 7).uId;
        Experts.expert(expert, 39.9, 116.4).agencyName = "启明教育";
        MainFramgentActivity main = openMain(new Intent());
        Screens.send(expert, me, TextMessage.obtain("您好，有什么可以帮您"));
        // The conversation row reads unread count 1, the sender, a relative time and the last
        // message text, joined by ' | '.
        assertTrue(Screens.text(main), Screens.text(main).contains("1 | 李老师 | 刚刚 | 您好，有什么可以帮您"));
        ((View) shown(main.getWindow().getDecorView(), "李老师").getParent()).performClick();
        PrivateChatActivity chat = Screens.next(main, PrivateChatActivity.class);
        String shown = Screens.text(chat);
        assertTrue(shown, shown.contains("向专家李老师求助") && shown.contains("启明教育") && shown.contains("您好，有什么可以帮您"));

        ((EditText) chat.findViewById(R.id.chat_input_et)).setText("孩子数学成绩不好");
        chat.findViewById(R.id.chat_send_ib).performClick();
        chat.findViewById(R.id.ll_send_imgge).performClick();
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picture()));
        Idle.idle();
        // This is the expert's copy of the conversation with the signed-in user, newest first: the
        // picture sent last at 0 and the text at 1.
        List<Message> sent = held(expert, Conversation.ConversationType.PRIVATE, me, 2);
        assertTrue(sent.get(0).getContent() instanceof ImageMessage);
        assertEquals("孩子数学成绩不好", ((TextMessage) sent.get(1).getContent()).getContent());

        Screens.send(expert, me, TextMessage.obtain("可以先做一套测试题"));
        // The same file serves as both URIs of the image message.
        Screens.send(expert, me, ImageMessage.obtain(picture(), picture()));
        RecyclerView list = (RecyclerView) chat.findViewById(R.id.rv_im_msg);
        // Position 0 holds the newest message, so the picture received last must be bound by the
        // receive-image holder.
        assertTrue(list.findViewHolderForAdapterPosition(0) instanceof ReceiveImageHolder);
        assertTrue(Screens.text(chat), Screens.text(chat).contains("可以先做一套测试题"));
    }

    /** The chat with the user, opened as a link to it opens it (jump 9 of the main screen). */
    static PrivateChatActivity openChat(IMUser user) {
        // Jump 9 with an imUser extra makes the main screen open the private chat with that user
        // right away.
        MainFramgentActivity main = openMain(new Intent().putExtra("jump", 9).putExtra("imUser", user));
        return Screens.next(main, PrivateChatActivity.class);
    }

    @Test
    public void emptyTextAndPhoneNumbersAreNotSent() {
        signIn("王妈妈", 0);
        String expert = user("李老师", 7).uId;
        PrivateChatActivity chat = openChat(new IMUser(expert, "李老师", "", "", 7, true, "启明教育"));
        EditText input = (EditText) chat.findViewById(R.id.chat_input_et);
        // Whitespace-only text counts as empty.
        input.setText("  ");
        chat.findViewById(R.id.chat_send_ib).performClick();
        assertEquals("消息不能为空!", ShadowToast.getTextOfLatestToast());
        input.setText("我的电话13912345678");
        chat.findViewById(R.id.chat_send_ib).performClick();
        // Idling lets any send finish, so the empty hold checked afterwards shows the text was
        // never sent.
        Idle.idle();
        assertEquals("如需联系专家，请点击“预约面谈”", ShadowToast.getTextOfLatestToast());
        // Refused text stays in the input for the user to change.
        assertEquals("我的电话13912345678", input.getText().toString());
        assertTrue(held(expert, Conversation.ConversationType.PRIVATE, chat.getCurrentUser().getuId(), 1).isEmpty());
    }

    @Test
    public void sharedPostArrivesAsACardThatOpensThePost() throws Exception {
        signIn("王妈妈", 0);
        String expert = user("李老师", 7).uId;
        Posts.Post post = Posts.publish(expert, "circle1", "期中复习安排", "下周一开始复习");
        PrivateChatActivity chat = openChat(new IMUser(expert, "李老师", "", "", 7, true, "启明教育"));
        RichContentMessage card = RichContentMessage.obtain(post.title, post.content, "", "");
        // shareType 2 with the post's id in the extra marks the card as a post; the card shows a
        // type word after the content, and a click opens that post.
        card.setExtra(new JSONObject().put("shareType", 2).put("id", post.circlePostId).toString());
        Screens.send(expert, chat.getCurrentUser().getuId(), card);
        String shown = Screens.text(chat);
        assertTrue(shown, shown.contains("期中复习安排 | 下周一开始复习 |  帖子"));
        chat.findViewById(R.id.ll_rich_content).performClick();
        PostDetailActivity detail = Screens.next(chat, PostDetailActivity.class);
        assertTrue(Screens.text(detail), Screens.text(detail).contains("下周一开始复习"));
    }
}
