/*
 * Builds status-bar notifications for incoming IM messages and supplies helpers that the chat
 * screens share. showNotification picks one of three builders by API level. Each builder takes its
 * title from the sender found by getSenderInfo and its text from getMessageDigest, and opens
 * MainFramgentActivity with the message attached. Command notifications carry a JSON data string,
 * which getSenderInfo, getCourseFromMessage and parseCourse read for "userInfo" and "course".
 * Further helpers decide when to show timestamps, resolve content URIs, toggle send-status icons,
 * read extras and append a "from" line.
 */
package com.talrorel.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;

import com.google.gson.Gson;
import com.talrorel.activity.main.MainFramgentActivity;
import com.talrorel.application.TalroRelApplication;
import com.talrorel.entity.Courses;
import com.talrorel.entity.respose.ResponseUserInfo;
import com.talrorel.school.add.R;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.CommandNotificationMessage;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Notification管理类，可以根据需要自己扩展
 */
@SuppressWarnings("all")
public class NotificationUtils {
    /**
     * The code treats index + 1 as the earlier message, so a time shows for the last item and
     * whenever the gap is strictly over 600,000 ms. For example, 1,000,000 against 400,000 is
     * exactly ten minutes and shows nothing, while one more millisecond would show the time.
     */
    public static boolean shouldShowTime(int index, List<Message> dataset) {
        if (dataset.size() == 1) return true;
        if (index == dataset.size() - 1) return true;
        long thisTime = dataset.get(index).getSentTime();
        long prevTime = dataset.get(index + 1).getSentTime();
        if (thisTime - prevTime > 10 * 60 * 1000) return true;
        return false;
    }

    /**
     * 构造低版本系统使用的Notification对象
     */

    public static Notification buildNotification(Context context, Message message) {
        /**
         * 提示有新消息
         */
        Intent intent = new Intent(context, MainFramgentActivity.class);
        // The "jump" value 8 and the message itself travel to MainFramgentActivity when the
        // notification is tapped.
        intent.putExtra("jump", 8);
        intent.putExtra("message", message);
        // CLEAR_TOP finishes any activities above an existing MainFramgentActivity instead of
        // stacking another copy on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Using the message id as the request code gives each message its own PendingIntent;
        // FLAG_UPDATE_CURRENT refreshes the extras if an id repeats.
        PendingIntent contentIntent = PendingIntent.getActivity(context, message.getMessageId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        return new Notification.Builder(context)
                .setSmallIcon(R.drawable.ic_launcher)
                .setTicker(senderName(message))
                .setContentTitle(senderName(message))
                .setContentText(getMessageDigest(message))
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .build();
    }

    /**
     * 构造带大图标的Notification对象
     */
    @TargetApi(16)
    public static Notification buildBigNotification(Context context, Message message) {
        /**
         * 提示有新消息
         */
        Intent intent = new Intent(context, MainFramgentActivity.class);
        intent.putExtra("jump", 8);
        intent.putExtra("message", message);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // loadAvatar makes a blocking HTTP request here, so building the notification waits for
        // the download.
        Bitmap largeIcon = loadAvatar(context, portraitPath(getSenderInfo(message)));
        return new Notification.Builder(context)
                .setContentTitle(senderName(message))
                .setContentText(getMessageDigest(message))
                .setSmallIcon(R.drawable.ic_launcher)
                .setLargeIcon(UIHelper.cropSquare(largeIcon))
                .setContentIntent(PendingIntent.getActivity(context, message.getMessageId(), intent, PendingIntent.FLAG_UPDATE_CURRENT))
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setPriority(Notification.PRIORITY_MAX)
                .setLights(0xff00ff00, 1, 1)
                .build();
    }

    /**
     * Adds a white small icon, an accent colour, the message category and public lock-screen
     * visibility, all of which need API 21.
     */
    @TargetApi(21)
    public static Notification buildLollipopNotification(Context context, Message message) {
        /**
         * 提示有新消息
         */
        Intent intent = new Intent(context, MainFramgentActivity.class);
        intent.putExtra("jump", 8);
        intent.putExtra("message", message);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bitmap largeIcon = loadAvatar(context, portraitPath(getSenderInfo(message)));
        return new Notification.Builder(context)
                .setContentTitle(senderName(message))
                .setContentText(getMessageDigest(message))
                .setSmallIcon(R.drawable.logo_white)
                .setLargeIcon(UIHelper.cropSquare(largeIcon))
                .setContentIntent(PendingIntent.getActivity(context, message.getMessageId(), intent, PendingIntent.FLAG_UPDATE_CURRENT))
                .setColor(context.getResources().getColor(R.color.bg_logo_green))
                .setCategory(Notification.CATEGORY_MESSAGE)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setPriority(Notification.PRIORITY_MAX)
                .setLights(0xff00ff00, 1, 1)
                .build();
    }

    /**
     * A blank path gives the default family head image. An HTTP 200 decodes the downloaded bytes.
     * Any other status, an exception or an undecodable body ends with the launcher icon.
     */
    public static Bitmap loadAvatar(Context context, String path) {
        Bitmap largeIcon = null;
        if (!StringUtils.isBlank(path)) {
            try {
                URL imageUri = new URL(UIHelper.getImageUrl(path));
                HttpURLConnection conn = (HttpURLConnection) imageUri
                        .openConnection();
                if (conn.getResponseCode() == 200) {
                    InputStream is = conn.getInputStream();
                    largeIcon = BitmapFactory.decodeStream(is);
                } else {
                    largeIcon = BitmapFactory.decodeResource(
                            context.getResources(),
                            R.drawable.ic_launcher);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            largeIcon = BitmapFactory.decodeResource(
                    context.getResources(),
                    R.drawable.icon_family_head_default);
        }
        // This covers both an exception and a 200 response whose body BitmapFactory could not
        // decode.
        if (largeIcon == null) {
            largeIcon = BitmapFactory.decodeResource(
                    context.getResources(),
                    R.drawable.ic_launcher);
        }
        return largeIcon;
    }

    /**
     * 在状态栏显示新消息通知，同一会话的通知会被新消息替换
     */

    public static void showNotification(Context context, Message message) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification;
        // For example, API 15 takes the basic builder, API 19 the big-icon builder, and API 21 or
        // later the Lollipop builder.
        if (Build.VERSION.SDK_INT < 16) {
            notification = buildNotification(context, message);
        } else if (Build.VERSION.SDK_INT < 21) {
            notification = buildBigNotification(context, message);
        } else {
            notification = buildLollipopNotification(context, message);
        }
        // The tag is the conversation's target id with id 0, so a newer message in the same
        // conversation replaces the older notification.
        notificationManager.notify(message.getTargetId(), 0, notification);
    }

    public static void cancelNotification(Context context, String id) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // This must use the same target-id tag and id 0 as showNotification to remove that
        // conversation's notification.
        notificationManager.cancel(id, 0);
    }

    /**
     * 提取消息内容摘要
     */

    public static String getMessageDigest(Message message) {
        // Text gives its body, images a fixed label, and command notifications a label chosen by
        // command name and role. Any other content, an unknown command name or a command without
        // sender info gives "".
        String digest = "";
        if (message.getContent() instanceof TextMessage) {
            digest = ((TextMessage) message.getContent()).getContent();
        } else if (message.getContent() instanceof ImageMessage) {
            digest = "[图片]";
        } else if (message.getContent() instanceof CommandNotificationMessage) {
            CommandNotificationMessage notificationMessage = (CommandNotificationMessage) message.getContent();
            UserInfo sender = getSenderInfo(message);
            if (sender != null) {
                if (notificationMessage.getName().equals("invite")) {
                    // isTeacherRole picks which side's wording to show, and only some labels
                    // include the sender's name; each branch re-parses the stored account JSON.
                    digest = isTeacherRole() ? "[我发起了邀约]" : "[" + sender.getName() + "老师邀请您面谈]";
                } else if (notificationMessage.getName().equals("invite_cancel")) {
                    digest = isTeacherRole() ? "[" + sender.getName() + "拒绝了邀约]" : "[您拒绝了邀约]";
                } else if (notificationMessage.getName().equals("invite_done")) {
                    digest = isTeacherRole() ? "[" + sender.getName() + "已预约]" : "[已预约]";
                } else if (notificationMessage.getName().equals("invite_course")) {
                    digest = isTeacherRole() ? "[我发起了课程邀约]" : "[" + sender.getName() + "老师邀请您课程报名]";
                } else if (notificationMessage.getName().equals("invite_course_cancel")) {
                    digest = isTeacherRole() ? "[" + sender.getName() + "拒绝了课程邀约]" : "[您拒绝了课程邀约]";
                } else if (notificationMessage.getName().equals("invite_course_done")) {
                    // A message without course data leaves the course title out.
                    Courses course = getCourseFromMessage(message);
                    digest = isTeacherRole() ? "[" + sender.getName() + "已预约了" + (course != null ? course.getTitle() : "") + "课程]" : "[已预约课程]";
                }
            }
        }
        return digest;
    }

    private static String senderName(Message message) {
        UserInfo sender = getSenderInfo(message);
        return sender != null ? sender.getName() : "";
    }

    /** The path of the sender's portrait, or "" when there is no sender or no portrait. */
    public static String portraitPath(UserInfo sender) {
        return sender != null && sender.getPortraitUri() != null ? sender.getPortraitUri().getPath() : "";
    }

    public static boolean isTeacherRole() {
        // Parses the stored account JSON with Gson on every call and counts role values above 5 as
        // teacher, so 6 is teacher and 5 is not.
        String currentUser = TalroRelApplication.AccountManager.getInstance().getUserInfoJson();
        Gson gson = new Gson();
        ResponseUserInfo responseUserInfo = gson.fromJson(currentUser, ResponseUserInfo.class);
        return responseUserInfo.getUser().getRole() > 5;
    }

    public static UserInfo getSenderInfo(Message message) {
        UserInfo info = null;
        // Command notifications carry the sender inside their data JSON under "userInfo"; every
        // other content type carries it on the content itself. Malformed JSON or a missing key
        // leaves null.
        if (message.getContent() instanceof CommandNotificationMessage) {
            String data = ((CommandNotificationMessage) message.getContent()).getData();
            try {
                JSONObject jsonObject = new JSONObject(data);
                if (jsonObject.has("userInfo")) {
                    info = message.getContent().parseJsonToUserInfo(jsonObject.getJSONObject("userInfo"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            info = message.getContent().getUserInfo();
        }

        return info;

    }

    public static Courses getCourseFromMessage(Message message) {
        // The "id" is optional and becomes "" when absent, but title, price, icon.url and state
        // are required. A missing required field takes the JSONException path and returns null, as
        // does non-command content.
        if (message.getContent() instanceof CommandNotificationMessage) {
            String data = ((CommandNotificationMessage) message.getContent()).getData();
            try {
                JSONObject jsonObject = new JSONObject(data);
                if (jsonObject.has("course")) {
                    JSONObject courseObject = jsonObject.getJSONObject("course");
                    String cId = courseObject.optString("id");
                    String title = courseObject.getString("title");
                    double price = courseObject.getDouble("price");
                    String iconUrl = courseObject.getJSONObject("icon").getString("url");
                    int state = courseObject.getInt("state");
                    Courses.IconEntity iconEntity = new Courses.IconEntity();
                    iconEntity.setUrl(iconUrl);
                    Courses course = new Courses(cId, title, price, iconEntity, state);
                    return course;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Parses the same "course" layout as getCourseFromMessage, but starts from the command
     * content, so there is no type check.
     */
    public static Courses parseCourse(CommandNotificationMessage message) {
        String data = message.getData();
        try {
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.has("course")) {
                JSONObject courseObject = jsonObject.getJSONObject("course");
                String cId = courseObject.optString("id");
                String title = courseObject.getString("title");
                double price = courseObject.getDouble("price");
                String iconUrl = courseObject.getJSONObject("icon").getString("url");
                int state = courseObject.getInt("state");
                Courses.IconEntity iconEntity = new Courses.IconEntity();
                iconEntity.setUrl(iconUrl);
                Courses course = new Courses(cId, title, price, iconEntity, state);
                return course;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Uses the URI's path directly when a file exists there. Otherwise it queries the content
     * resolver and reads the MediaStore DATA column of the first row. A null URI or an empty
     * result gives null.
     */
    public static String getRealPathFromUri(Activity context, Uri contentUri) {
        String res = null;
        if (contentUri == null) return null;
        if (new File(contentUri.getPath()).exists()) {
            res = contentUri.getPath();
        } else {
            try {
                Cursor cursor = context.getContentResolver().query(contentUri, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    res = cursor.getString(column_index);
                } else res = null;
                cursor.close();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        return res;
    }

    public static void updateSendStatus(Message message, View sendingIcon, View failedIcon) {
        // SENDING shows only the sending view, FAILED only the failed view, and SENT hides both;
        // any other status leaves both views unchanged.
        switch (message.getSentStatus()) {
            case SENT:
                sendingIcon.setVisibility(View.GONE);
                failedIcon.setVisibility(View.GONE);

                break;
            case SENDING:
                sendingIcon.setVisibility(View.VISIBLE);
                failedIcon.setVisibility(View.GONE);

                break;
            case FAILED:
                sendingIcon.setVisibility(View.GONE);
                failedIcon.setVisibility(View.VISIBLE);

                break;
        }
    }

    /** 文本或图片消息的extra(JSON),其他消息返回空串 */
    public static String getExtra(Message message) {
        MessageContent content = message.getContent();
        if (content instanceof TextMessage) {
            return ((TextMessage) content).getExtra();
        }
        return content instanceof ImageMessage ? ((ImageMessage) content).getExtra() : "";
    }

    /**
     * Adds the data's "from" value on a new line, so content "Hi" with data {"from":"Class 1"}
     * gives "Hi\nClass 1". Blank or malformed data, or a blank "from", returns the content
     * unchanged.
     */
    public static String appendFrom(String data, String content) {
        if (!StringUtils.isBlank(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                if (jsonObject.has("from")) {
                    String from = jsonObject.getString("from");
                    if (!StringUtils.isBlank(from)) {
                        content += "\n" + from;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return content;
    }

}
