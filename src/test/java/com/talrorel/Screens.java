package com.talrorel;

import android.app.Activity;
import android.app.Instrumentation;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.Gson;
import com.talrorel.activity.main.GuideActivity;
import com.talrorel.activity.main.LaunchActivity;
import com.talrorel.activity.main.MainFramgentActivity;
import com.talrorel.application.TalroRelApplication;
import com.talrorel.preference.UserPrefs;
import com.talrorel.school.add.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import android.content.Intent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;
import standin.Accounts;
import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: seeds and signs in users, starts screens the way the app hands them on, and reads what they show. */
public final class Screens {

    private Screens() {
    }

    /** A user with a finished profile in the server's store. */
    public static Accounts.User user(String nickName, int role) {
        Accounts.User u = Accounts.add(null, null, role);
        u.phone = "138000" + u.uId; // 11 digits, a mobile number
        u.nickName = nickName;
        u.isRegist = 1;
        return u;
    }

    /** A user whose access token and profile the app holds, as after logging in. */
    public static String signIn(String nickName, int role) {
        Accounts.User u = user(nickName, role);
        UserPrefs prefs = TalroRelApplication.AccountManager.getSettings();
        prefs.setAccessToken(StandInServer.newToken(u.uId));
        prefs.setUserId(u.uId);
        prefs.setRole(role);
        // The stored profile is the user's JSON wrapped under a "user" key.
        prefs.setUserInfoJson("{\"user\":" + new Gson().toJson(u) + "}");
        return u.uId;
    }

    /** Another user's IM client. */
    public static RongIMClient imClient(String uId) {
        RongIMClient client = RongIMClient.connect(uId + ":t", new RongIMClient.ConnectCallback() {
            public void onSuccess(Object userId) { }
            public void onError(RongIMClient.ErrorCode errorCode) { }
            public void onTokenIncorrect() { }
        });
        // Lets the connection finish before the client is used.
        Idle.idle();
        return client;
    }

    /** A chat message that another user's IM client sends. */
    public static void chat(String from, String to, String text) {
        send(from, to, TextMessage.obtain(text));
    }

    /** Another user sends a private message from their own client. */
    public static void send(String from, String to, MessageContent content) {
        send(from, Conversation.ConversationType.PRIVATE, to, content);
    }

    /** Another user sends a message to a user or to a group (its target) from their own client. */
    public static void send(String from, Conversation.ConversationType type, String to, MessageContent content) {
        RongIMClient client = imClient(from);
        content.setUserInfo(new UserInfo(from, Accounts.byId(from).nickName, Uri.parse("")));
        client.sendMessage(Message.obtain(to, type, content), "", "",
                new RongIMClient.SendMessageCallback() {
                    public void onSuccess(Object messageId) { }
                    public void onError(Integer messageId, RongIMClient.ErrorCode errorCode) { }
                });
        // Idles before logging out so the send is delivered first.
        Idle.idle();
        client.logout();
    }

    /** The newest messages a user holds in a conversation with a user or a group (its target), newest first. */
    public static List<Message> held(String uId, Conversation.ConversationType type, String target, int count) {
        RongIMClient client = imClient(uId);
        client.logout();
        return client.getLatestMessages(type, target, count);
    }

    /** The app started from its launcher: the splash plays, then hands on to the guide. */
    public static GuideActivity guide() {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        print("launch", launch);
        // Ten seconds of main-looper time lets the splash's delayed hand-off fire before the guide
        // is looked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        GuideActivity guide = next(launch, GuideActivity.class);
        print("guide", guide);
        return guide;
    }

    public static MainFramgentActivity openMain(Intent intent) {
        MainFramgentActivity main = open(MainFramgentActivity.class, intent);
        Idle.idle();
        return main;
    }

    /** Puts the fragment in the main screen's frame in place of the tab shown, as the older main screen or a page's host put it. */
    public static <F extends Fragment> F tab(MainFramgentActivity main, F fragment) {
        // commitNow attaches the fragment at once, so it is in place before the idle and the
        // return.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.act_mainframgent, fragment).commitNow();
        Idle.idle();
        return fragment;
    }

    /** A bare screen, to start the screens that nothing in the build starts. */
    public static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The next intent that started a service of the given class (the app starts several). */
    public static Intent started(Class<? extends android.app.Service> service) {
        // Each call takes an intent off the queue, so started services of other classes met before
        // the match are dropped. If none matches, the test fails.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; )
            if (service.getName().equals(i.getComponent().getClassName())) return i;
        throw new AssertionError(service.getSimpleName() + " was not started");
    }

    /** The intent that the given activity started last, which must be for the expected screen. */
    public static Intent nextIntent(Activity from, Class<?> expected) {
        // This also takes the intent off the queue. If nothing was started, the message reports
        // "got null".
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + intent);
        }
        return intent;
    }

    /** Starts the activity that the given one started last, as the system would. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        return open(expected, nextIntent(from, expected));
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume, so it is shown before the
        // idle.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        Idle.idle();
        return controller.get();
    }

    /** The texts of the shown text views under a view, in order, joined by " | ". */
    public static String text(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    public static String text(Activity activity) {
        return text(activity.getWindow().getDecorView());
    }

    private static void collect(View view, StringBuilder out) {
        // Views that are not VISIBLE, whether INVISIBLE or GONE, are skipped with all their
        // children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped, so no empty " | " separators appear.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(out.length() > 0 ? " | " : "").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Prints what a screen shows (the README's start command reads it). */
    public static void print(String name, Activity activity) {
        System.out.println("[" + name + "] " + text(activity));
    }

    /** The shown row of a list whose texts hold the given text. */
    public static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // The first row whose joined texts contain the text wins. Partial matches count.
            if (text(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(text + " not in " + text(list));
    }

    /** The shown text view under a view whose text is exactly this, or null. */
    public static TextView shown(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        // Only an exact match counts. The search is depth-first, and the first match is returned.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return (TextView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = shown(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** Taps a screen's view, then lets what it starts run. */
    public static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    public static void click(View v) {
        v.performClick();
        Idle.idle();
    }

    /** Taps the nearest view with a click listener around the shown text (a list row, a button), then lets what it starts run. */
    public static void tap(View root, String text) {
        View v = shown(root, text);
        if (v == null) throw new AssertionError(text + " not shown in " + text(root));
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        click(v);
    }

    public static void tap(Activity a, String text) {
        tap(a.getWindow().getDecorView(), text);
    }

    /** Clicks that row as a user taps a list's item. */
    public static void clickRow(android.widget.ListView list, String text) {
        View row = row(list, text);
        // performItemClick goes to the list's item listener, which a click on the row view itself
        // would not reach. The id passed is 0.
        list.performItemClick(row, list.getPositionForView(row), 0);
        Idle.idle();
    }

    /** A blank w×h picture, as PNG bytes. */
    public static byte[] png(int w, int h) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument has no effect.
        Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Writes a blank w×h PNG into the file, which it returns. */
    public static File png(File f, int w, int h) throws IOException {
        Files.write(f.toPath(), png(w, h));
        return f;
    }

    /** Hands a closed screen's result back to the screen that started it, which is in front again, as the system does. */
    public static void back(Activity to, Activity screen) {
        // The closed screen must have finished; a result from a screen still open is refused.
        if (!screen.isFinishing()) {
            throw new AssertionError(screen.getClass().getSimpleName() + " is still open");
        }
        Instrumentation system = InstrumentationRegistry.getInstrumentation();
        // Pause, result, then resume, in the order the system follows, so the result arrives
        // before onResume.
        system.callActivityOnPause(to);
        shadowOf(to).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        system.callActivityOnResume(to);
        Idle.idle();
    }
}
