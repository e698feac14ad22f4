package com.talrorel;

import android.app.Activity;
import android.app.Instrumentation;
import android.net.Uri;
import android.os.Looper;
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

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import android.content.Intent;

import java.time.Duration;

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
        Idle.idle();
        client.logout();
    }

    /** The app started from its launcher: the splash plays, then hands on to the guide. */
    public static GuideActivity guide() {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        print("launch", launch);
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

    /** The next intent that started a service of the given class (the app starts several). */
    public static Intent started(Class<? extends android.app.Service> service) {
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; )
            if (service.getName().equals(i.getComponent().getClassName())) return i;
        throw new AssertionError(service.getSimpleName() + " was not started");
    }

    /** Starts the activity that the given one started last, as the system would. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + intent);
        }
        return open(expected, intent);
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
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
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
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
            if (text(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(text + " not in " + text(list));
    }

    /** Taps a screen's view, then lets what it starts run. */
    public static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    public static void click(View v) {
        v.performClick();
        Idle.idle();
    }

    /** Clicks that row as a user taps a list's item. */
    public static void clickRow(android.widget.ListView list, String text) {
        View row = row(list, text);
        list.performItemClick(row, list.getPositionForView(row), 0);
        Idle.idle();
    }

    /** Hands a closed screen's result back to the screen that started it, which is in front again, as the system does. */
    public static void back(Activity to, Activity screen) {
        if (!screen.isFinishing()) {
            throw new AssertionError(screen.getClass().getSimpleName() + " is still open");
        }
        Instrumentation system = InstrumentationRegistry.getInstrumentation();
        system.callActivityOnPause(to);
        shadowOf(to).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        system.callActivityOnResume(to);
        Idle.idle();
    }
}
