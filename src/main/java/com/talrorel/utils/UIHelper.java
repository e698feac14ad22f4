/*
 * Provides static Android UI helpers for keyboards, screen metrics, toasts, custom dialogs, wheel
 * and list popups, list-status placeholders, paged list results, image loading, role and title
 * text, channel checks and sharing to a group chat. A paged list result goes into
 * handleListResultCore or handleListError, which end the list's refresh state, call dismissLoading
 * and removeLoadingViewAndResetRefresh, and then either append the data and notify the adapter or
 * add a placeholder through showFunctionPlaceholder. The static loadingDialog is the one piece of
 * state shared across calls: showLoading cancels and replaces it, and dismissLoading, which the
 * placeholder and list helpers call, closes it. Several helpers parse the signed-in user from the
 * account settings' user-info JSON with Gson, and the channel checks each read the UMENG_CHANNEL
 * metadata and test its prefix.
 */
package com.talrorel.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.androidquery.AQuery;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.google.gson.Gson;
import com.talrorel.activity.common.BaseActivity;
import com.talrorel.activity.common.WebActivity;
import com.talrorel.activity.im.GroupChatActivity;
import com.talrorel.activity.im.PrivateChatActivity;
import com.talrorel.activity.im.adapter.CourseListAdapter;
import com.talrorel.api.ApiService;
import com.talrorel.application.TalroRelApplication;
import com.talrorel.config.AppConfig;
import com.talrorel.config.AppKeys;
import com.talrorel.preference.SharedPrefsHelper;
import com.talrorel.entity.Courses;
import com.talrorel.entity.ExpertExt;
import com.talrorel.entity.GroupTopic;
import com.talrorel.entity.IMUser;
import com.talrorel.entity.help.PhoneCallReport;
import com.talrorel.entity.Image;
import com.talrorel.entity.Lessons;
import com.talrorel.entity.User;
import com.talrorel.entity.ShareInfoEntity;
import com.talrorel.entity.circle.CirclePost;
import com.talrorel.entity.circle.CirclePostReply;
import com.talrorel.entity.help.HelpColumn;
import com.talrorel.entity.help.ResponseHelpColumnList;
import com.talrorel.entity.im.GroupMember;
import com.talrorel.entity.circle.VideoImage;
import com.talrorel.entity.discovery.Discovery;
import com.talrorel.entity.discovery.FollowUser;
import com.talrorel.entity.discovery.Information;
import com.talrorel.entity.respose.BaseResponse;
import com.talrorel.entity.respose.ResponseCheckUpgrade;
import com.talrorel.entity.respose.ResponseUserInfo;
import com.talrorel.framgent.BaseFragment;
import com.talrorel.school.add.R;
import com.talrorel.view.LoadingDialog;
import com.talrorel.view.PredicateLayout;
import com.talrorel.view.ProgressWheel;
import com.talrorel.view.emojicon.EmojiconEditText;
import com.talrorel.view.emojicon.EmojiconTextView;
import com.talrorel.view.pull.MyExpandableListView;
import com.talrorel.view.pull.PullToRefreshScrollView;
import com.talrorel.view.pull.RefleshFootShowListView;
import com.talrorel.view.PhotoPickDialog;
import com.talrorel.view.pull.RefleshListView;
import com.talrorel.view.wheel.adapter.ArrayWheelAdapter;
import com.talrorel.view.wheel.widget.WheelView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.RichContentMessage;

/**
 * Every member is static, so callers reach the helpers as UIHelper.name without creating an
 * instance.
 */
public class UIHelper {
	/**
	 * The one loading dialog shared by every caller. showLoading cancels and replaces it, and
	 * dismissLoading closes it without clearing the reference. Because the field is static, a
	 * dialog opened from one screen is closed by a dismissLoading call made from any other screen.
	 */
	public static LoadingDialog loadingDialog;

    /**
     * toggleSoftInput flips the keyboard: it shows the keyboard when it is hidden and hides it
     * when it is shown. The show flags are 0 and hideType (for example HIDE_NOT_ALWAYS) becomes
     * the hide flags.
     */
    public static void toggleSoftInput2(Context context, int hideType) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(0, hideType);
    }

    /**
     * The context must be an Activity because it is cast to read the focused view. When no view
     * has focus or the view has no window token yet, the keyboard is left as it is.
     */
    public static void hideSoftInput(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = ((Activity) context).getCurrentFocus();
        if (view != null && view.getWindowToken() != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Gives the edit text the focus and shows the keyboard for it. */
    public static void showSoftInput(EditText editText) {
        // requestEditFocus turns on focusability, including in touch mode, before asking for
        // focus. requestFocus has no effect on a view that cannot take focus, and showSoftInput
        // would then target a view that is not focused.
        requestEditFocus(editText);
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * A no-argument action shared by the dialog helpers. It is passed to their click listeners,
     * and plain action classes such as SaveTimestampAction, InstallApkAction and
     * FinishActivityAction are passed wherever one is expected.
     */
    public static interface ConfirmCallback {
        public abstract void onConfirm();
    }

    /**
     * Sets both focusable flags so that requestFocus also succeeds when the device is in touch
     * mode.
     */
    public static void requestEditFocus(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
    }

    /**
     * the width of the window
     */
    public static int getScreenWidth(Context context) {
        // A non-Activity context has no window manager of its own, so it falls back to the
        // resource display metrics. An Activity reads the metrics of its window manager's default
        // display into dm.
        DisplayMetrics dm = new DisplayMetrics();

        if (!(context instanceof Activity)) {
            return context.getResources().getDisplayMetrics().widthPixels;
        }
        WindowManager windowManager = ((Activity) context).getWindowManager();
        if (windowManager == null) {
            return context.getResources().getDisplayMetrics().widthPixels;
        }

        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * the height of the window
     */
    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = new DisplayMetrics();

        // Follows the same fallback order as getScreenWidth, returning heightPixels instead of
        // widthPixels.
        if (!(context instanceof Activity)) {
            return context.getResources().getDisplayMetrics().heightPixels;
        }
        WindowManager windowManager = ((Activity) context).getWindowManager();
        if (windowManager == null) {
            return context.getResources().getDisplayMetrics().heightPixels;
        }

        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(dm);
        return dm.heightPixels;
    }

    public static void showToast(Context context, Toast toast, String message) {
        // Shortcut that always uses Toast.LENGTH_SHORT.
        showToastWithDuration(context, toast, message, Toast.LENGTH_SHORT);
    }

    public static void showToastWithDuration(Context context, Toast toast, String message, int duration) {
        // A non-null toast is reused and only its text changes, so duration applies only when a
        // new Toast is made here. The parameter is reassigned locally, so a caller passing null
        // gets a new Toast on every call and its own reference stays null.
        if (toast == null) {
            toast = Toast.makeText(context, message, duration);
        } else {
            toast.setText(message);
        }
        toast.show();
    }

    /**
     * Any Throwable thrown while inflating, binding or showing is caught and null is returned, so
     * callers must check the result. cancelable only sets cancel-on-outside-touch; back-key
     * cancelling keeps Dialog's default. A blank btnText keeps the button text from the layout.
     */
    public static Dialog showOneButtonDialog(Context context, String title, String content, String btnText,
                                             final ConfirmCallback confirmCallback,
                                             boolean centerContent, boolean cancelable) {
        Dialog dialog = null;

        try {
            dialog = new Dialog(context, R.style.CustomDialog);
            dialog.setCanceledOnTouchOutside(cancelable);
            LayoutInflater inflater = LayoutInflater.from(context);
            View layout = inflater.inflate(R.layout.dialog_custom_with_one_button, null);
            TextView tvTitle = (TextView) layout.findViewById(R.id.tv_custom_dialog_title);
            TextView tvContent = (TextView) layout.findViewById(R.id.tv_custom_dialog_tips_content);
            TextView tvSubmit = (TextView) layout.findViewById(R.id.tv_custom_dialog_tips_confirm);

            tvTitle.setText(title);
            tvContent.setText(content);
            // Centres the content both ways; otherwise the layout's own gravity stays.
            if (centerContent) {
                tvContent.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            }

            if (!StringUtils.isBlank(btnText)) {
                tvSubmit.setText(btnText);
            }

            // The listener is bound to the dialog before setContentView. This works because it
            // only holds the dialog reference and the callback until the click.
            tvSubmit.setOnClickListener(new DialogDismissListener2(
                    dialog, confirmCallback));

            dialog.setContentView(layout);
            dialog.show();
        } catch (Throwable e) {
            dialog = null;
            e.printStackTrace();
        }
        return dialog;
    }

    /**
     * Returns null when building or showing fails. Both texts are set unconditionally, so null
     * shows an empty button. Each button has its own listener class: the cancel button gets
     * cancelBtnCallback and the confirm button gets confirmBtnCallback.
     */
    public static Dialog showTwoButtonDialog(
            Context context,
            String title,
            String content,
            String cancelBtnTxt,
            String confirmBtnTxt,
            final ConfirmCallback cancelBtnCallback,
            final ConfirmCallback confirmBtnCallback
    ) {
        Dialog dialog = null;

        try {
            dialog = new Dialog(context, R.style.CustomDialog);
            LayoutInflater inflater = LayoutInflater.from(context);
            View layout = inflater.inflate(R.layout.dialog_custom, null);
            TextView tvTitle = (TextView) layout.findViewById(R.id.tv_custom_dialog_title);
            TextView tvContent = (TextView) layout.findViewById(R.id.tv_custom_dialog_tips_content);
            TextView tvCancel = (TextView) layout.findViewById(R.id.tv_custom_dialog_cancel);
            TextView tvOk = (TextView) layout.findViewById(R.id.tv_custom_dialog_tips_confirm);

            tvTitle.setText(title);
            tvContent.setText(content);
            tvCancel.setText(cancelBtnTxt);
            tvOk.setText(confirmBtnTxt);
            tvCancel.setOnClickListener(new DialogConfirmClickListener(dialog, cancelBtnCallback));
            tvOk.setOnClickListener(new DialogOkClickListener(dialog, confirmBtnCallback));
            dialog.setContentView(layout);
            dialog.show();
        } catch (Throwable e) {
            e.printStackTrace();
            dialog = null;
        }
        return dialog;
    }


    /**
     * Unlike the dialogs above, nothing here is wrapped in try/catch, so exceptions reach the
     * caller. The views are found on the dialog after setContentView with a layout id, and
     * findViewById would return null before that.
     */
    public static Dialog showHeaderDialog(Context context, String title, String content, String cancelBtnTxt, String confirmBtnTxt,
                                          String headerUrl, ConfirmCallback cancelBtnCallback, ConfirmCallback confirmBtnCallback) {
        Dialog dialog = null;
        dialog = new Dialog(context, R.style.New_Custom_Dialog);
        dialog.setContentView(R.layout.dialog_custom_header);
        TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_custom_dialog_title);
        TextView tvContent = (TextView) dialog.findViewById(R.id.tv_custom_dialog_tips_content);
        TextView tvCancel = (TextView) dialog.findViewById(R.id.tv_custom_dialog_cancel);
        TextView tvOk = (TextView) dialog.findViewById(R.id.tv_custom_dialog_tips_confirm);
        SimpleDraweeView imgheader = (SimpleDraweeView) dialog.findViewById(R.id.icon_header);
        tvTitle.setText(title);
        tvContent.setText(content);
        // headerUrl is parsed as given, without getImageUrl, so it must already be a complete URI.
        imgheader.setImageURI(Uri.parse(headerUrl));
        tvCancel.setText(cancelBtnTxt);
        tvOk.setText(confirmBtnTxt);
        tvCancel.setOnClickListener(new DialogDismissCallbackListener4(dialog, cancelBtnCallback));
        tvOk.setOnClickListener(new DialogDismissCallbackListener5(dialog, confirmBtnCallback));
        // setCancelable(false) blocks the back key and outside touches, so the two buttons are the
        // only way to close the dialog.
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    /**
     * A course pick is reported through listener, which goes to the adapter of the course list.
     * Only the cancel button gets callback, so picking and cancelling are separate paths.
     */
    public static Dialog showCurriculumChooser(Context context, List<Courses> courses, final ConfirmCallback callback, CourseListAdapter.CourseSelectListener listener) {
        Dialog dialog = new Dialog(context, R.style.New_Custom_Dialog);
        dialog.setContentView(R.layout.dialog_choose_curriculum);
        ListView lv_curriculum = (ListView) dialog.findViewById(R.id.lv_curriculum);
        Button btn_cancle = (Button) dialog.findViewById(R.id.btn_cancle);
        CourseListAdapter adapter = new CourseListAdapter(context, courses, listener);
        lv_curriculum.setAdapter(adapter);
        btn_cancle.setOnClickListener(new DialogDismissCallbackListener6(dialog, callback));
        dialog.show();

        return dialog;
    }

    /**
     * Returns null on failure. Only the delete button is bound, and a blank btnText keeps its
     * layout text. cancelable controls only dismissal on outside touches.
     */
    public static Dialog showImMenuDialog(Context context, String btnText,
                                             final ConfirmCallback confirmCallback, boolean centerContent, boolean cancelable) {
        Dialog dialog = null;

        try {
            dialog = new Dialog(context, R.style.CustomDialog);
            dialog.setCanceledOnTouchOutside(cancelable);
            LayoutInflater inflater = LayoutInflater.from(context);
            View layout = inflater.inflate(R.layout.dialog_select_im_menu, null);
            TextView tvSubmit = (TextView) layout.findViewById(R.id.btn_del);


            if (!StringUtils.isBlank(btnText)) {
                tvSubmit.setText(btnText);
            }

            tvSubmit.setOnClickListener(new DialogDismissCallbackListener7(
                    dialog, confirmCallback));

            dialog.setContentView(layout);

            dialog.show();
        } catch (Throwable e) {
            dialog = null;
            e.printStackTrace();
        }

        return dialog;
    }

    /**
     * Shows a non-cancelable verification dialog. It prefills the name and phone fields and starts
     * the SMS SDK. The same SmsCountdownHandler reaches both the SDK event listener and the send
     * button. The confirm button gets every field, the progress wheel, uid and callback through
     * BindSubmitClickListener.
     */
    public static void showPhoneVerifyDialog(BaseActivity context, String title, String content, String comfirmBtnTxt, String canceBtnTxt, String headerUrl, String uid, String string, String phoneNumber, final PrivateChatActivity.InviteReplyListener callback) {
        Dialog dialog = null;
        dialog = new Dialog(context, R.style.New_Custom_Dialog);
        dialog.setContentView(R.layout.dialog_custom_with_header);

        TextView tv_course_title = (TextView) dialog.findViewById(R.id.tv_custom_dialog_title);
        TextView tvContent = (TextView) dialog.findViewById(R.id.tv_custom_dialog_tips_content);
        TextView tvCancel = (TextView) dialog.findViewById(R.id.tv_custom_dialog_cancel);
        TextView tvOk = (TextView) dialog.findViewById(R.id.tv_custom_dialog_tips_confirm);
        SimpleDraweeView imgIcon = (SimpleDraweeView) dialog.findViewById(R.id.icon_header);
        EmojiconEditText et_name = (EmojiconEditText) dialog.findViewById(R.id.et_name);
        EmojiconEditText et_number = (EmojiconEditText) dialog.findViewById(R.id.et_phone_number);
        EmojiconEditText et_identifying_code = (EmojiconEditText) dialog.findViewById(R.id.et_identifying_code);
        Button btn_send = (Button) dialog.findViewById(R.id.btn_send_identifying_code);
        LinearLayout ll_identifying_code = (LinearLayout) dialog.findViewById(R.id.ll_identifying_code);
        ProgressWheel pb = (ProgressWheel) dialog.findViewById(R.id.pb_appointment_check);
        // dpToPx(5) sets a bar width of about 5dp in pixels. The wheel starts spinning at once and
        // is then only handed to BindSubmitClickListener.
        pb.setBarWidth(dpToPx(5));
        pb.setBarColor(context.getResources().getColor(R.color.bg_top));
        pb.spin();
        tv_course_title.setText(title);
        tvContent.setText(content);
        tvCancel.setText(canceBtnTxt);
        tvOk.setText(comfirmBtnTxt);
        imgIcon.setImageURI(Uri.parse(headerUrl));
        et_name.setText(string);
        et_number.setText(phoneNumber);
        // The SmsEventListener built next and the send button's listener hold this one handler
        // object, so SDK events and button clicks reach the same countdown handler.
        SmsCountdownHandler handler = new SmsCountdownHandler(btn_send, dialog, callback, et_name, et_number, context);
        // 初始化短信验证SDK
        SMSSDK.initSDK(context, context.getResources().getString(R.string.sms_appkey), context.getResources().getString(R.string.sms_appsecret));
        // 注册回调监听接口
        EventHandler eventHandler = new SmsEventListener(handler);
        // 注册监听
        SMSSDK.registerEventHandler(eventHandler);
        btn_send.setOnClickListener(new SendSmsCodeClickListener(handler, et_number, context));
        tvCancel.setOnClickListener(new CancelSmsClickListener(dialog, callback));
        tvOk.setOnClickListener(new BindSubmitClickListener(et_name, et_number, context, ll_identifying_code, pb, uid, dialog, callback, et_identifying_code));
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Same flow as showPhoneVerifyDialog, but the header shows the course. The title, price and
     * icon come from item, so item and item.getIcon() must be non-null.
     */
    public static void showAppointmentDialog(BaseActivity context, Courses item, String uid, String string, String phoneNumber, final PrivateChatActivity.InviteReplyListener callback) {
        Dialog dialog = null;
        dialog = new Dialog(context, R.style.New_Custom_Dialog);
        dialog.setContentView(R.layout.dialog_appointment_curriculum);
        TextView tv_course_title = (TextView) dialog.findViewById(R.id.tv_title);
        TextView tv_price = (TextView) dialog.findViewById(R.id.tv_price);
        TextView tvCancel = (TextView) dialog.findViewById(R.id.tv_custom_dialog_cancel);
        TextView tvOk = (TextView) dialog.findViewById(R.id.tv_custom_dialog_tips_confirm);
        SimpleDraweeView imgIcon = (SimpleDraweeView) dialog.findViewById(R.id.img_curriculum);
        EmojiconEditText et_name = (EmojiconEditText) dialog.findViewById(R.id.et_name);
        EmojiconEditText et_number = (EmojiconEditText) dialog.findViewById(R.id.et_phone_number);
        EmojiconEditText et_identifying_code = (EmojiconEditText) dialog.findViewById(R.id.et_identifying_code);
        Button btn_send = (Button) dialog.findViewById(R.id.btn_send_identifying_code);
        LinearLayout ll_identifying_code = (LinearLayout) dialog.findViewById(R.id.ll_identifying_code);
        ProgressWheel pb = (ProgressWheel) dialog.findViewById(R.id.pb_appointment_check);
        pb.setBarWidth(dpToPx(5));
        pb.setBarColor(context.getResources().getColor(R.color.bg_top));
        pb.spin();
        et_name.setText(string);
        et_number.setText(phoneNumber);
        tv_course_title.setText(item.getTitle());
        // With "#.00" the integer part is optional and two decimals are always shown: 12.5 becomes
        // "12.50", 3 becomes "3.00" and 0.5 becomes ".50".
        DecimalFormat df = new DecimalFormat("#.00");
        tv_price.setText("￥" + df.format(item.getPrice()));
        // The icon path goes through getImageUrl, so a relative path is prefixed with the base
        // URL.
        imgIcon.setImageURI(Uri.parse(getImageUrl(item.getIcon().getUrl())));
        // As in showPhoneVerifyDialog, one handler is shared by the SMS event listener and the
        // resend button.
        CountdownHandler handler = new CountdownHandler(btn_send, dialog, callback, et_name, et_number, context);
        // 初始化短信验证SDK
        SMSSDK.initSDK(context, context.getResources().getString(R.string.sms_appkey), context.getResources().getString(R.string.sms_appsecret));

        // 注册回调监听接口
        EventHandler eventHandler = new SmsEventListener(handler);
        // 注册监听
        SMSSDK.registerEventHandler(eventHandler);
        btn_send.setOnClickListener(new ResendSmsCodeClickListener(handler, et_number, context));
        tvCancel.setOnClickListener(new CancelSmsDialogClickListener(dialog, callback));
        tvOk.setOnClickListener(new CourseSubmitClickListener(et_name, et_number, context, ll_identifying_code, pb, uid, item, dialog, callback, et_identifying_code));
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Shows a non-cancelable invitation card for a course. Both buttons get the same
     * InviteReplyListener through two listener classes, and the dialog object is not returned.
     */
    public static void showInviteDialog(BaseActivity context, Courses item, String name, final PrivateChatActivity.InviteReplyListener callback) {
        Dialog dialog = null;
        dialog = new Dialog(context, R.style.New_Custom_Dialog);
        dialog.setContentView(R.layout.dialog_invite_curriculum);
        TextView tv_course_title = (TextView) dialog.findViewById(R.id.tv_title);
        TextView tv_content = (TextView) dialog.findViewById(R.id.tv_content);
        TextView tv_price = (TextView) dialog.findViewById(R.id.tv_price);
        TextView tvCancel = (TextView) dialog.findViewById(R.id.tv_custom_dialog_cancel);
        TextView tvOk = (TextView) dialog.findViewById(R.id.tv_custom_dialog_tips_confirm);
        SimpleDraweeView imgIcon = (SimpleDraweeView) dialog.findViewById(R.id.img_curriculum);
        tv_course_title.setText(item.getTitle());
        DecimalFormat df = new DecimalFormat("#.00");
        tv_price.setText("￥" + df.format(item.getPrice()));
        imgIcon.setImageURI(Uri.parse(getImageUrl(item.getIcon().getUrl())));
        // name is placed before the fixed invitation text, so a null name shows as "null".
        tv_content.setText(name + "老师邀请您报名！");
        tvCancel.setOnClickListener(new DismissCancelClickListener(dialog, callback));
        tvOk.setOnClickListener(new DismissConfirmClickListener(dialog, callback));
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Returns null on failure. Each role area of the inflated layout gets its own listener class
     * with the dialog and the matching callback.
     */
    public static Dialog showChooseRoleDialog(Context context, final ConfirmCallback parentCallback, final ConfirmCallback teacherCallback) {
        Dialog dialog = null;

        try {
            dialog = new Dialog(context, R.style.CustomDialog2);
            LayoutInflater inflater = LayoutInflater.from(context);
            View layout = inflater.inflate(R.layout.act_choose_role, null);
            View layChooseParent = layout.findViewById(R.id.lay_choose_parent);
            View layChooseTeacher = layout.findViewById(R.id.lay_choose_teacher);
            layChooseParent.setOnClickListener(new DialogDismissCallbackListener8(dialog, parentCallback));
            layChooseTeacher.setOnClickListener(new DialogActionClickListener(dialog, teacherCallback));
            dialog.setContentView(layout);
            dialog.show();
        } catch (Throwable e) {
            e.printStackTrace();
            dialog = null;
        }
        return dialog;
    }

    public static float getDensity(Context context){
    	// Density is the dp-to-pixel factor: 1.0 at mdpi, 2.0 at xhdpi.
    	return context.getResources().getDisplayMetrics().density;
    }
    
    public static int dpToPx(float dp) {
        // Uses the application context, not the caller's, and adds 0.5 before truncating so the
        // result rounds to nearest. Example: 5dp at density 1.5 gives 7.5 + 0.5 = 8.0, so 8 px; at
        // density 2.0 it gives 10.5, so 10 px.
        return (int) (dp * getDensity(TalroRelApplication.getInstance()) + 0.5f);
    }

    /**
     * Only one loading dialog exists at a time: any existing one is cancelled and the field
     * cleared before a new one is made.
     */
    public static Dialog showLoading(Context context, String message) {
        Dialog dialog = null;

        try {
            if (loadingDialog != null){
                loadingDialog.cancel();
                loadingDialog = null;
            }

            // If a step after this assignment throws, the method returns null while loadingDialog
            // already holds the new dialog.
            loadingDialog = LoadingDialog.show(context);
            // Only cancel-on-outside-touch is turned off here; back-key cancelling is left as
            // LoadingDialog sets it.
            loadingDialog.setCanceledOnTouchOutside(false); // 设置为不可取消
            loadingDialog.setMessage(message);
            loadingDialog.show();

            dialog = loadingDialog;
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return dialog;
    }


    public static Dialog showLoadingNoMessage(Context context){
        // Passes null as the message.
        return showLoading(context, null);
    }
    

    
    /**
     * Safe to call when nothing was shown. The reference is kept after dismissal, and only
     * showLoading clears and replaces it.
     */
    public static void dismissLoading(){
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog.cancel();
        }
    }
    /**
     * 加载提示
     * 
     * 各个类型提示语：
     * 加载中：						努力加载中...
     * 网络异常：					网络异常，休息一下吧
     * 暂时没有数据：				暂时没有数据，请稍候重试
     * 没有讨论组：					您还没有讨论组，去创建自己的讨论组吧..
     * 
     * 加载动画：R.anim.progress_view_loading
     * 图片：R.drawable.icon_no_network,R.drawable.icon_no_data
     * @param loadingType 切换成哪个状态 ，参见DialogType枚举
     * @param context 上下文 ,eg:ListviewsActivity.this
     * @param parentview 哪个容器 ，eg:findViewById(R.id.main)
     * @param view 列表view，为null时不修改刷新状态
     */
    
    public static void showStatePlaceholder(DialogType loadingType,Context context
    		,View parentview , View view) {
    	// callback is null and offset is 0, so the placeholder is centred and not clickable.
    	showStatePlaceholder(loadingType, context, parentview, view, null,0);
    }
    public static void showStatePlaceholder(DialogType loadingType,Context context
    		,View parentview , View view,RetryCallback callback,int offset) {
    	// CUSTOM and N0_MASSAGE get no text: CUSTOM sets it to "", and N0_MASSAGE has no branch,
    	// so it keeps the "" it started with.
    	String message="";
    	
    	if (loadingType==DialogType.LOADING){
    		message="努力加载中...";
    	}else if (loadingType==DialogType.NO_NET_WORK){
    		message="网络异常，休息一下吧";
    	}else if (loadingType==DialogType.NO_DATA){
    		message="暂时没有数据，请稍候重试";
    	}else if(loadingType==DialogType.CUSTOM){
    		message="";
    	}else if (loadingType==DialogType.NO_DIS_GROUP){
    		message="您还没有讨论组，去创建自己的讨论组吧..";
    	}
    	
    	showStatePlaceholder(loadingType, context, parentview, view, message, callback,offset);
    }

    public static void showStatePlaceholder(DialogType loadingType,Context context
    		,View parentview , View view,String message,RetryCallback callback ,int offset) {
    	// forceRefresh is always true on this path.
    	showStatePlaceholderFull(loadingType, context, parentview, view, message, callback, true,offset);
    }

    public static void showStatePlaceholderFull(DialogType loadingType,Context context
    		,View parentview , View view,String message,RetryCallback callback 
    		,boolean forceRefresh,int offset) {
    	// Clearing first means repeated calls replace the placeholder instead of stacking new
    	// ones. This only works when the inflated root carries the id R.id.loadingView, which
    	// removeLoadingView searches for.
    	removeLoadingView(context, parentview,view);
    	
    	View root = LayoutInflater.from(context).inflate(R.layout.dialog_function, null);
    	LayoutParams layoutParams=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
    	// offset 0 centres the placeholder. A non-zero offset aligns it to the bottom and raises
    	// it by offset pixels; for example, 120 puts its bottom edge 120 px above the parent's
    	// bottom. The parent must be a RelativeLayout, because the view is added with
    	// RelativeLayout.LayoutParams.
    	if(offset==0){
    		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    	}else{
    		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    	}
    	layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
    	layoutParams.bottomMargin=offset;
    	((RelativeLayout)parentview).addView(root,layoutParams);
    	ImageView imageView=(ImageView)root.findViewById(R.id.DialogImageView);
    	TextView textView=(TextView)root.findViewById(R.id.textview);
    	textView.setText(message);
    	// Without a callback the placeholder ignores taps. With one, a tap reaches
    	// RefreshHeadClickListener along with forceRefresh and the list view.
    	if(callback!=null){
    		root.setOnClickListener(new RefreshHeadClickListener(callback, forceRefresh, view));
    	}
    	
    	// For LOADING the background is an animation drawable, so it must be cast and started; the
    	// other states get a still icon.
    	if (loadingType==DialogType.LOADING){
    		imageView.setBackgroundResource(R.anim.progress_view_loading);
            AnimationDrawable anim = (AnimationDrawable) imageView.getBackground();
            anim.start();
    	}else if (loadingType==DialogType.NO_NET_WORK){
    		imageView.setBackgroundResource(R.drawable.icon_no_network);
    	}else if (loadingType==DialogType.NO_DATA||loadingType==DialogType.CUSTOM||loadingType == DialogType.NO_DIS_GROUP){
    		imageView.setBackgroundResource(R.drawable.icon_no_data);
    	}else if (loadingType==DialogType.N0_MASSAGE){
    		imageView.setBackgroundResource(R.drawable.icon_no_massage);
    	}
    	
    	// While the placeholder is shown, pull-to-refresh and load-more are turned off on
    	// whichever list type view is. removeLoadingView turns them back on when it removes the
    	// placeholder.
    	if(view!=null){
    		if (view instanceof RefleshListView) {
        		((RefleshListView)view).setRefreshable(false);
        		((RefleshListView)view).setLoadMoreable(false);
			}
    		if(view instanceof PullToRefreshScrollView){
    			((PullToRefreshScrollView)view).setRefreshable(false);
    		}
    		if(view instanceof MyExpandableListView){
    			((MyExpandableListView)view).setRefreshable(false);
    			((MyExpandableListView)view).setLoadMoreable(false);
    		}
            if (view instanceof RefleshFootShowListView) {
                ((RefleshFootShowListView)view).setRefreshable(false);
                ((RefleshFootShowListView)view).setLoadMoreable(false);
            }
    	}
    }
   
    /**
     * remove 所有 loading
     * @param context not null
     * @param parentview not null
     * @param view 为null时不恢复刷新状态
     */
    public static void removeLoadingView(Context context,View parentview,View view){
    	// Also closes the shared loading dialog, so removing a placeholder always ends a running
    	// loading dialog as well.
    	dismissLoading();
    	// The placeholder is a child of parentview, which may carry the same id itself.
    	View loadingView=null;
    	// Only direct children are checked. When several children carry R.id.loadingView, the last
    	// one wins, and only that one is removed.
    	for(int i=0;i<((ViewGroup)parentview).getChildCount();i++){
    		if(((ViewGroup)parentview).getChildAt(i).getId()==R.id.loadingView) loadingView=((ViewGroup)parentview).getChildAt(i);
    	}
    	// Refresh and load-more are restored only when a placeholder was actually found and
    	// removed.
    	if(loadingView!=null){
    		((RelativeLayout)parentview).removeView(loadingView);
    		// 恢复列表的下拉刷新和加载更多
    		if (view != null) {
    			if (view instanceof RefleshListView) {
    				((RefleshListView)view).setRefreshable(true);
    				((RefleshListView)view).setLoadMoreable(true);
    			}
    			if(view instanceof RefleshFootShowListView){
                    ((RefleshListView)view).setRefreshable(true);
                    ((RefleshListView)view).setLoadMoreable(true);
                }
    			if(view instanceof PullToRefreshScrollView){
    				((PullToRefreshScrollView)view).setRefreshable(true);
    			}
    			if(view instanceof MyExpandableListView){
    				((MyExpandableListView)view).setRefreshable(true);
    			}
	    	}
    	}
    }
    
    public static String getDisplayName(User user){
    	// A non-empty nickName wins; otherwise the name gets a role suffix from getRoleTitledName.
    	// A null user gives "".
    	if (user != null) {
			return user.getNickName()!=null&&!user.getNickName().equals("")?user.getNickName():getRoleTitledName(user);			
		}
    	return "";
    }
    
    /**
     * Adds the role's title after the name unless the name already ends with it. For example, role
     * 1 with name "王" gives "王老师", while "王老师" stays as it is. Role 0 and any role outside 1 to 5
     * get the bare name; a null user gives "".
     */
    public static String getRoleTitledName(User user){
    	StringBuilder name = new StringBuilder();
    	if (user!=null) {
			if(user.getRole()==1){
				if (user.getName().endsWith("老师")) {
					name.append(user.getName());
				}else {
					name.append(user.getName());
					name.append("老师");
				}
			}else if(user.getRole()==2){
				if (user.getName().endsWith("级长")) {
					name.append(user.getName());
				}else {
					name.append(user.getName());
					name.append("级长");
				}
			}else if(user.getRole()==3){
				if (user.getName().endsWith("校长")) {
					name.append(user.getName());
				}else {
					name.append(user.getName());
					name.append("校长");
				}
			}else if(user.getRole()==4){
				if (user.getName().endsWith("辅导员")) {
					name.append(user.getName());
				}else {
					name.append(user.getName());
					name.append("辅导员");
				}
			}else if(user.getRole()==5){
				if (user.getName().endsWith("班主任")) {
					name.append(user.getName());
				}else {
					name.append(user.getName());
					name.append("班主任");
				}
			}else if(user.getRole()==0){
				name.append(user.getName());
			}else{
			    name.append(user.getName());
			}
		}
    	return name.toString();
    }
    
    /**
     * The shake plays on view, view takes focus, and the message is shown as a toast (any screen, the
     * older screens too).
     */
    public static void showShakeWarning(Context context,View view,String message){
    	// The shake animation comes from R.anim.shake. The toast always gets null for the Toast
    	// argument, so each warning makes a new short toast.
    	view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake));
		view.requestFocus();
		showToast(context, null, message);
    }
    
    /**
     * @param type：功能状态，参见FunctionType
     * @param context
     * @param parentview ：整个屏幕的根容器
     * @param refleshView：需要恢复setRefreshable/LoadMoreable的列表
     * @param message：显示的文字
     * @param bottomMargin：图标距离底部的位置
     */
	public static void showFunctionPlaceholder(FunctionType type,Context context ,
			View parentview,View refleshView, String message,
			OnClickListener onClickListener,final int bottomMargin,boolean isShow) {
		
		// 移除加载提示并恢复列表的刷新状态
		removeLoadingViewAndResetRefresh(context, parentview, refleshView);
		// Clears any leftover loading view first and closes the shared loading dialog, so only the
		// new placeholder remains.
		dismissLoading();

		// With a null parentview only the cleanup happens and nothing is added.
		if (parentview != null) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.dialog_function, null);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			// Unlike showStatePlaceholderFull, the placeholder is always centred; bottomMargin is
			// set on the params regardless.
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params.bottomMargin = bottomMargin;
			((RelativeLayout) parentview).addView(view, params);
			ImageView imageView = (ImageView) view
					.findViewById(R.id.DialogImageView);
			TextView textView = (TextView) view.findViewById(R.id.textview);
            // isShow hides only the image; the text still shows.
            imageView.setVisibility(isShow ? View.VISIBLE : View.GONE);
			// A blank message falls back to a string resource. FunctionType.NO_IMAGE matches
			// neither branch, so it keeps the layout's default image and text.
			if (type == FunctionType.NO_DATA) {
				imageView.setBackgroundResource(R.drawable.no_reply_icon);
				textView.setText((StringUtils.isBlank(message)) ? context
						.getResources().getString(R.string.msg_no_data)
						: message);
			} else if (type == FunctionType.ERRO) {
				imageView.setBackgroundResource(R.drawable.icon_no_network);
				textView.setText((StringUtils.isBlank(message)) ? context
						.getResources().getString(R.string.msg_net_erro)
						: message);
			}
			// Without a listener the placeholder is not clickable.
			if (onClickListener != null) {
				view.setOnClickListener(onClickListener);
			}
		}
	}
	
	/**
	 * remove loadingUI 后，再重置setRefreshable/LoadMoreable
	 * @param context
	 * @param parentview
	 * @param refleshView
	 */
	public static void removeLoadingViewAndResetRefresh(Context context,
			View parentview, View refleshView) {
		// findViewById searches parentview and all its descendants and returns the first match,
		// unlike the direct-child scan in removeLoadingView. This method does not close the
		// loading dialog. With a null parentview or no placeholder found, the list's refresh flags
		// are left untouched.
		if(parentview != null){
			View loadingView = parentview.findViewById(R.id.loadingView);
			if(loadingView!=null){
	    		((RelativeLayout)parentview).removeView(loadingView);
	    		// 恢复列表的下拉刷新和加载更多
				if (refleshView != null) {
					if (refleshView instanceof RefleshListView) {
						((RefleshListView) refleshView).setRefreshable(true);
						((RefleshListView) refleshView).setLoadMoreable(true);
					}
					// The footer list is told finishAll before its refresh and load-more are
					// turned back on.
					if (refleshView instanceof RefleshFootShowListView) {
				        ( (RefleshFootShowListView) refleshView).finishAll();
				        ((RefleshFootShowListView) refleshView).setRefreshable(true);
				        (( RefleshFootShowListView) refleshView).setLoadMoreable(true);
					}
					if (refleshView instanceof PullToRefreshScrollView) {
						((PullToRefreshScrollView) refleshView).setRefreshable(true);
					}
					if (refleshView instanceof MyExpandableListView) {
						((MyExpandableListView) refleshView).setRefreshable(true);
					}
				}
			}
		}
	}

	/**
	 * 用于处理分页列表数据请求<br/>
	 * 
	 * @param m_context
	 *            当前上下文
	 * @param realView
	 *            列表view，用于结束刷新状态
	 * @param parentview
	 *            哪个容器里，展示提示页面 eg：findViewById(R.id.main)
	 * @param adapter
	 *            列表的adapter
	 * @param base
	 *            接口返回结果
	 * @param newItemsModel
	 *            本次返回的数据
	 * @param itemsModel
	 *            列表数据源
	 * @param isFirstPage
	 *            是否是第一页
	 * @param onClickListener
	 *            当没有数据时点击时去重新请求
	 * @param bottomMargin
	 *            提示主面距离底部高度
	 */
	public static <T> void handleListResult(BaseActivity m_context,View realView,View parentview,BaseAdapter adapter,BaseResponse base,List<T>newItemsModel ,List<T>itemsModel
			,boolean isFirstPage ,OnClickListener onClickListener,String message,final int bottomMargin,boolean isShow) {
		// Passes null for the fragment, so a successful page increments the activity's pageNumber.
		handleListResultCore( m_context,null, realView, parentview, adapter, base, newItemsModel, itemsModel, isFirstPage, onClickListener, message, bottomMargin, isShow);
	}
	
	/**
	 * 用于处理分页列表数据请求，无数据时显示自定义的空页面<br/>
	 * 
	 * @param m_context 当前上下文
	 * @param realView 列表view，用于结束刷新状态
	 * @param parentview 哪个容器里，展示提示页面 eg：findViewById(R.id.main)
	 * @param emptyText 无数据显示文字
	 * @param imageview 无数据显示view
	 * @param adapter 列表的adapter
	 * @param base      接口返回结果
	 * @param newItemsModel 本次返回的数据
	 * @param itemsModel    列表数据源
	 * @param isFirstPage   是否是第一页
	 * @param onClickListener   当没有数据时点击时去重新请求
	 * @param bottomMargin  提示主面距离底部高度
	 */
	public static <T> void handleListResultWithEmpty(BaseActivity m_context,View realView,View parentview,TextView emptyText,View imageview,BaseAdapter adapter,BaseResponse base,List<T>newItemsModel ,List<T>itemsModel
			, boolean isFirstPage, OnClickListener onClickListener, String message, final int bottomMargin,boolean isShow) {
		// Passes null for the fragment, so the activity's pageNumber is the counter that advances.
		handleListResultWithEmptyCore( m_context, null, realView, parentview,  emptyText,  imageview,  adapter,  base,  newItemsModel ,  itemsModel
				,  isFirstPage,  onClickListener,  message,  bottomMargin,  isShow);
	}
	/**
	 * Ends the list's refresh state, clears the loading UI and then branches on base's code.
	 * Success advances the fragment's pageIndex when a fragment is given, otherwise the activity's
	 * pageNumber. It then replaces the data on the first page or appends it, and shows a footer, a
	 * "no data" message or a placeholder. Failure shows an error placeholder for an empty list or
	 * a network message otherwise. m_context must be non-null even when a fragment is passed,
	 * because every message uses it.
	 */
	public static <T> void handleListResultCore(BaseActivity m_context,BaseFragment m_fragmentContext,View realView,View parentview,BaseAdapter adapter,BaseResponse base,List<T>newItemsModel ,List<T>itemsModel
			,boolean isFirstPage ,OnClickListener onClickListener,String message,final int bottomMargin,boolean isShow) {
		// Each supported list type is told its refresh has finished and is allowed to load more
		// again.
		if (realView instanceof RefleshListView) {
			((RefleshListView)realView).onComplete();
			((RefleshListView)realView).setLoadMoreable(true);
		}
		if(realView instanceof RefleshFootShowListView){
	        ((RefleshFootShowListView)realView).finishAll();
	        ((RefleshFootShowListView)realView).setLoadMoreable(true);
	    }
		if(realView instanceof MyExpandableListView){
			((MyExpandableListView)realView).onComplete();
			((MyExpandableListView)realView).setLoadMoreable(true);
		}
		if(realView instanceof PullToRefreshScrollView){
			((PullToRefreshScrollView)realView).onRefreshComplete();
		}
		// The loading UI must be removed before the refresh flags are reset, because the removal
		// step is what turns them back on.
		dismissLoading();
	    //必须先remove loadingUI 后，再重置setRefreshable/LoadMoreable
		removeLoadingViewAndResetRefresh(m_context, parentview, realView);
		// "00000" is the success code. Any other code, including a server error, goes to the
		// failure branch.
		if (base.getCode().equals("00000")) {
			// The counter advances even when the page brings no items.
			if(m_fragmentContext!=null){
				m_fragmentContext.pageIndex++;
			}else{
				m_context.pageNumber++;
			}
			// The first page replaces the data; later pages append to it.
			if (isFirstPage) {
				itemsModel.clear();
			}
			if (newItemsModel != null) {
				itemsModel.addAll(newItemsModel);
			}
			// The footer shows only when more than three items are held. For example, a first page
			// of 2 items hides it, and 5 items show it.
			if (itemsModel.size() > 0 && itemsModel.size() > 3) {
				if (realView instanceof RefleshFootShowListView) {
					((RefleshFootShowListView) realView).setFootViewVisibility(View.VISIBLE);
				}
			} else {
				if (realView instanceof RefleshFootShowListView) {
					((RefleshFootShowListView) realView).setFootViewVisibility(View.GONE);
				}
			}
			adapter.notifyDataSetChanged();

			// The list already has items but this page brought none, so the user is told there is
			// no more data. For example, 20 items held and an empty third page show the message.
			if(itemsModel.size() > 0 && StringUtils.isListEmpty(newItemsModel)){
				m_context.showMessage(m_context.getResources().getString(R.string.msg_no_data));
			}
			// An empty list after a successful response gets the NO_DATA placeholder with its
			// retry listener.
			if (itemsModel.size() == 0) {
				showFunctionPlaceholder(FunctionType.NO_DATA,m_context,parentview,realView,message,onClickListener,bottomMargin,isShow);
			}
		}else {
			// With nothing on screen the error becomes a full placeholder; when items are already
			// showing, a brief network-error message is enough.
			if (itemsModel.size() == 0) {
				showFunctionPlaceholder(FunctionType.ERRO,m_context,parentview,realView,message,
						onClickListener,bottomMargin,isShow);
			} else {
				m_context.showMessage(m_context.getResources().getString(R.string.msg_net_erro));
			}
		}
	}


	/**
	 * 用于处理分页列表数据请求失败
	 * @param m_context 当前上下文
	 * @param realView 列表view，用于结束刷新状态
	 * @param parentview 哪个容器里，展示提示页面 eg：findViewById(R.id.main)
	 * @param onClickListener 当没有数据时点击时去重新请求
	 * @param itemsModel 列表数据源
	 * @param bottomMargin 提示主面距离底部高度
	 */
    public static <T> void handleListError(BaseActivity m_context, View realView, View parentview, final OnClickListener onClickListener, List<T> itemsModel, final String message, final int bottomMargin, boolean isShow) {
		// Ends the same refresh states as handleListResultCore, but the scroll view is also made
		// refreshable again here.
		if (realView instanceof RefleshListView) {
			((RefleshListView)realView).onComplete();
            ((RefleshListView) realView).setLoadMoreable(true);
		}
		if(realView instanceof RefleshFootShowListView){
			((RefleshFootShowListView)realView).finishAll();
            ((RefleshFootShowListView)realView).setLoadMoreable(true);
		}
        if(realView instanceof MyExpandableListView) {
            ((MyExpandableListView)realView).onComplete();
            ((MyExpandableListView)realView).setLoadMoreable(true);
        }
        // Same cleanup order as handleListResultCore: refresh states first, then the loading
        // dialog, then the placeholder.
        if(realView instanceof  PullToRefreshScrollView){
            ((PullToRefreshScrollView)realView).onRefreshComplete();
            ((PullToRefreshScrollView)realView).setRefreshable(true);
        }
		dismissLoading();
		//必须先remove loadingUI 后，再重置setRefreshable/LoadMoreable
		removeLoadingViewAndResetRefresh(m_context, parentview, realView);
		// An empty list gets the ERRO placeholder; otherwise the existing items stay and a
		// network-error message is shown.
		if (itemsModel.size() == 0) { 
			showFunctionPlaceholder(FunctionType.ERRO,m_context,parentview,realView,message,onClickListener,bottomMargin,isShow);
		}else {
			m_context.showMessage(m_context.getResources().getString(R.string.msg_net_erro));
		}
	} 
	
	
	/**
	 * 用于处理分页列表数据请求，无数据时显示自定义的空页面<br/>
	 * 
	 * @param m_context 当前上下文
	 * @param realView 列表view，用于结束刷新状态
	 * @param parentview 哪个容器里，展示提示页面 eg：findViewById(R.id.main)
	 * @param emptyText 无数据显示文字
	 * @param imageview 无数据显示view
	 * @param adapter 列表的adapter
	 * @param base 接口返回结果
	 * @param newItemsModel 本次返回的数据
	 * @param itemsModel 列表数据源
	 * @param isFirstPage 是否是第一页
	 * @param onClickListener 当没有数据时点击时去重新请求
	 * @param bottomMargin 提示主面距离底部高度
	 */
	public static <T> void handleListResultWithEmptyCore(BaseActivity m_context,BaseFragment m_fragmentContext,View realView, View parentview,TextView emptyText,View imageview, BaseAdapter adapter,BaseResponse base,List<T>newItemsModel ,List<T>itemsModel
            , boolean isFirstPage, final OnClickListener onClickListener, final String message, final int bottomMargin,boolean isShow) {
		// Same flow as handleListResultCore, except that an empty success shows the caller's own
		// imageview and emptyText instead of a placeholder. When the list already has items and
		// this page brought more, imageview keeps whatever visibility it had.
		if (realView instanceof RefleshListView) {
			((RefleshListView)realView).onComplete();
            ((RefleshListView) realView).setLoadMoreable(true);
		}
		if(realView instanceof RefleshFootShowListView){
			((RefleshFootShowListView)realView).finishAll();
            ((RefleshFootShowListView)realView).setLoadMoreable(true);
		}
        if(realView instanceof MyExpandableListView) {
            ((MyExpandableListView)realView).onComplete();
            ((MyExpandableListView)realView).setLoadMoreable(true);
        }
        if(realView instanceof  PullToRefreshScrollView){
            ((PullToRefreshScrollView)realView).onRefreshComplete();
        }
		dismissLoading();
		//必须先remove loadingUI 后，再重置setRefreshable/LoadMoreable
		removeLoadingViewAndResetRefresh(m_context, parentview, realView);
		if (base.getCode().equals("00000")) {
			if(m_fragmentContext!=null){
				m_fragmentContext.pageIndex++;
			}else{
				m_context.pageNumber++;
			}
			if (isFirstPage) {
				itemsModel.clear();
			}
			if (newItemsModel != null) {					
				itemsModel.addAll(newItemsModel);
			}
			if(itemsModel.size() > 0 && itemsModel.size() >  3){
				if (realView instanceof RefleshFootShowListView) {				
					((RefleshFootShowListView)realView).setFootViewVisibility(View.VISIBLE);				
				}		
			} else {
				if (realView instanceof RefleshFootShowListView) {				
					((RefleshFootShowListView)realView).setFootViewVisibility(View.GONE);	
				}
			}
			adapter.notifyDataSetChanged();
			// Data is already on screen, so the caller's empty view is hidden and only a "no data"
			// message is shown.
			if(itemsModel.size() > 0 && StringUtils.isListEmpty(newItemsModel)){
				imageview.setVisibility(View.GONE);
				m_context.showMessage(m_context.getResources().getString(R.string.msg_no_data));				
			} else if (itemsModel.size() == 0) {				
				removeLoadingViewAndResetRefresh(m_context, parentview, realView);
				dismissLoading();
				imageview.setVisibility(View.VISIBLE);
				emptyText.setText(message);
			}
		}else {
            // On failure the custom empty view is hidden so that it does not overlap the ERRO
            // placeholder.
            if (itemsModel.size() == 0) {
            	imageview.setVisibility(View.GONE);
				showFunctionPlaceholder(FunctionType.ERRO,m_context,parentview,realView,message,onClickListener,bottomMargin,isShow);
				
			} else {
				m_context.showMessage(m_context.getResources().getString(R.string.msg_net_erro));
			}
		}
	}
	
	/**
	 * 用于处理分页列表(数据层)数据请求失败
	 * @param m_context 当前上下文
	 * @param realView 列表view，用于结束刷新状态
	 * @param parentview 哪个容器里，展示提示页面 eg：findViewById(R.id.main)
	 * @param onClickListener 当没有数据时点击时去重新请求 
	 * @param itemModel 列表数据源
	 * @param bottomMargin 提示主面距离底部高度
	 */
    public static <T> void handleListErrorRefresh(BaseActivity m_context, View realView, View parentview, final OnClickListener onClickListener, List<T> itemModel, final String message, final int bottomMargin, boolean isShow) {
		// Takes the same steps as handleListError; itemModel is the list's data source.
		if (realView instanceof RefleshListView) {
			((RefleshListView)realView).onComplete();
            ((RefleshListView) realView).setLoadMoreable(true);
		}
		if(realView instanceof RefleshFootShowListView){
			((RefleshFootShowListView)realView).finishAll();
            ((RefleshFootShowListView)realView).setLoadMoreable(true);
		}
        if(realView instanceof MyExpandableListView) {
            ((MyExpandableListView)realView).onComplete();
            ((MyExpandableListView)realView).setLoadMoreable(true);
        }
        if(realView instanceof  PullToRefreshScrollView){
            ((PullToRefreshScrollView)realView).onRefreshComplete();
            ((PullToRefreshScrollView)realView).setRefreshable(true);
        }
		dismissLoading();
		//必须先remove loadingUI 后，再重置setRefreshable/LoadMoreable
		removeLoadingViewAndResetRefresh(m_context, parentview, realView);
    
		if (itemModel.size() == 0) {
			showFunctionPlaceholder(FunctionType.ERRO,m_context,parentview,realView,message,onClickListener,bottomMargin,isShow);
			
		} else {
			m_context.showMessage(m_context.getResources().getString(R.string.msg_net_erro));
		}
	}
    
    /**
     *     年级/学段 选择器
     * @param m_context 当前上下文
     * @param popWindow 年级/学段 选择器
     * @param contentView 点击控件
     * @param age 默认原值
     * @param selectCallback 选择回调
     */
    public static void showSubjectPicker(final BaseActivity m_context, PopupWindow popWindow, View contentView, String age, final SelectCallback selectCallback) {
    	// Closes the keyboard first, because the picker opens at the bottom of the screen.
    	hideSoftInput(m_context);
		// The picker opens only when no window is passed or the one passed is not showing. The new
		// PopupWindow is kept only in this local variable, so the caller's reference does not
		// change.
		if(popWindow==null||!popWindow.isShowing()){
			
			View loginWindow = LayoutInflater.from(m_context).inflate(R.layout.view_pop_reg_subinfo, null);
			// The activity layout must contain R.id.rootView, used as the anchor, and
			// R.id.view_tran, the overlay shown while the picker is open.
			View rootView = (m_context.findViewById(R.id.rootView));
			View view_tran = m_context.findViewById(R.id.view_tran);
			popWindow = new PopupWindow(loginWindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			//popup学段列表
			final WheelView wheelViewgrade = (WheelView)loginWindow.findViewById(R.id.wv_subject);
			// Each class_type entry is split on ","; part 1 goes to ageSet and part 2 to
			// subjectSet. The LinkedHashSets drop duplicates but keep first-seen order. For
			// example, "0,A,X" and "1,A,Y" give ageSet {A} and subjectSet {X, Y}.
			String[] subjects=m_context.getResources().getStringArray(R.array.class_type);
			Set<String> ageSet=new LinkedHashSet<>();
			Set<String> subjectSet=new LinkedHashSet<>();
			for (int i = 0; i < subjects.length; i++) {
				String [] str=subjects[i].split(",");
				ageSet.add(str[1]);
				subjectSet.add(str[2]);
			}
			
			// The two arrays come from different sets, so their lengths can differ and their
			// indexes need not line up.
			final String[] timesage1 = new String[ageSet.size()];
			final String[] timesage = new String[subjectSet.size()];
			Iterator<String> iterator=ageSet.iterator();
			int i=0;
			while (iterator.hasNext()) {
				timesage1[i]=iterator.next();
				i++;
			}
			
			Iterator<String> iterator1=subjectSet.iterator();
			int j=0;
			while (iterator1.hasNext()) {
				timesage[j]=iterator1.next();
				j++;
			}
			// The wheel lists timesage, the part-2 values.
			final ArrayWheelAdapter<String> adapterage = new ArrayWheelAdapter<String>(m_context,timesage);
			wheelViewgrade.setViewAdapter(adapterage);
			// age is compared with the part-2 values shown on the wheel. When there is no match
			// the wheel keeps its default; a blank age selects item 1, the second entry.
			if (!StringUtils.isBlank(age)) {
				for (int k = 0; k < timesage.length; k++) {
					if (timesage[k].equals(age)) {
						wheelViewgrade.setCurrentItem(k);
						break;
					}
				}
			}else{
				wheelViewgrade.setCurrentItem(1);
			}
			wheelViewgrade.setVisibleItems(5);
			popWindow.setBackgroundDrawable(new BitmapDrawable());
			popWindow.setFocusable(true);
			popWindow.setOutsideTouchable(false);
			popWindow.setAnimationStyle(R.style.iphone_ui_anim);
			popWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
			// The dismiss listener gets the overlay, which is made visible only after the window
			// is shown.
			popWindow.setOnDismissListener(new PopupDismissListener(popWindow,view_tran));
			view_tran.setVisibility(View.VISIBLE);
			PopupWindow mPopWindow = popWindow;
			//popup确认按钮
			View btn_exit_dialog_ok = loginWindow.findViewById(R.id.btn_confirm);
			// The confirm listener gets both arrays, the wheel and the popup. The wheel's index
			// refers to timesage, and timesage1 is the part-1 set.
			btn_exit_dialog_ok.setOnClickListener(new WheelPickClickListener(timesage1, wheelViewgrade, timesage, selectCallback, mPopWindow));
		}
    }
    
    /**
     *      年级选择器
     * @param m_context 当前上下文
     * @param popWindow 年级选择器
     * @param contentView 点击控件
     * @param grade 默认原值
     * @param selectCallback 选择回调
     */
    public static void showGradePicker(final BaseActivity m_context, PopupWindow popWindow, final View contentView, final String grade, final SelectCallback selectCallback) {
    	// Same flow as showSubjectPicker, with the popup and overlay anchored to R.id.rootView and
    	// R.id.view_tran in the activity layout.
    	hideSoftInput(m_context);
    	if(popWindow==null||!popWindow.isShowing()){
    		
    		View loginWindow = LayoutInflater.from(m_context).inflate(R.layout.view_pop_reg_grade, null);
    		View rootView = (m_context.findViewById(R.id.rootView));
    		View view_tran = m_context.findViewById(R.id.view_tran);
    		popWindow = new PopupWindow(loginWindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    		//popup年级列表
    		final WheelView wheelViewgrade = (WheelView)loginWindow.findViewById(R.id.wv_grade);
    		String[] grades=m_context.getResources().getStringArray(R.array.grades);
    		List<String> gradesg=new ArrayList<>();
    		List<String> gradesg1=new ArrayList<>();
    		for (int i = 0; i < grades.length; i++) {
    			// Each grades entry is split on "_"; part 1 is the grade key and part 2 is the
    			// name shown. Every entry needs at least three parts.
    			String [] str=grades[i].split("_");
    			gradesg.add(str[1]);
    			gradesg1.add(str[2]);
			}
    		
    		// Both arrays have one slot per entry, so index i of the keys and of the names refer
    		// to the same grade.
    		final String[] timesage1 = new String[gradesg1.size()];
    		final String[] timesage = new String[gradesg1.size()];
    		for (int i = 0; i < gradesg1.size(); i++) {
    			timesage1[i]=gradesg1.get(i);
    			timesage[i]=gradesg.get(i);
			}
    		// The wheel shows the part-2 names, and grade is matched against those names, not the
    		// keys.
    		final ArrayWheelAdapter<String> adapterage = new ArrayWheelAdapter<String>(m_context,timesage1);
    		wheelViewgrade.setViewAdapter(adapterage);
    		if (!StringUtils.isBlank(grade)) {
    			for (int k = 0; k < timesage1.length; k++) {
    				if (timesage1[k].equals(grade)) {
    					wheelViewgrade.setCurrentItem(k);
    					break;
    				}
    			}
    		}else{
    			// A blank grade selects item 1, the second grade in the array.
    			wheelViewgrade.setCurrentItem(1);
    		}
    		wheelViewgrade.setVisibleItems(5);
    		popWindow.setBackgroundDrawable(new BitmapDrawable());
    		popWindow.setFocusable(true);
    		popWindow.setOutsideTouchable(false);
    		popWindow.setAnimationStyle(R.style.iphone_ui_anim);
    		popWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    		popWindow.setOnDismissListener(new PopupDismissHideListener(popWindow,view_tran));
    		view_tran.setVisibility(View.VISIBLE);
    		PopupWindow mPopWindow = popWindow;
    		//popup确认按钮
    		View btn_exit_dialog_ok = loginWindow.findViewById(R.id.btn_confirm);
    		// The confirm listener gets the keys and the names, aligned by index with the wheel's
    		// position.
    		btn_exit_dialog_ok.setOnClickListener(new WheelPickConfirmListener(timesage, wheelViewgrade, timesage1, selectCallback, mPopWindow));
    	}
	}
    
    /**
     * gradeId is used as an index into the grades array. Values below -1 are clamped to -1, and -1
     * maps to 0, so -5 and -1 both return the first grade's name. The name is part 2 of the
     * "_"-split entry.
     */
    public static String getGradeName(BaseActivity m_context, int gradeId){
    	int g_Id = gradeId;
    	if(g_Id < -1){
    		g_Id = -1;
    	}
    	String grade_name = "";
    	String[] grades=m_context.getResources().getStringArray(R.array.grades);
    	if(grades != null && grades.length > 0){
    		g_Id = g_Id == -1 ? 0 : g_Id;
    		grade_name = grades[g_Id].split("_")[2]; 
    	} 
    	return grade_name;
    }
    /**
     * 判断是否是Debug版本
     */
    public static boolean isDebugBuild(){
    	// Reads FLAG_DEBUGGABLE from the application's ApplicationInfo, which is set when the
    	// manifest or build marks the app debuggable. Any exception leaves the result false.
    	boolean isDebug = false;
    	try{
    		ApplicationInfo info = TalroRelApplication.getInstance().getApplicationInfo();
    		isDebug = ((info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);	
    	}catch(Exception ex){
    		
    	}
    	return isDebug;
    }
    
    /**
     *  点击关注后修改 List 关注状态
     * @param mAdapter 需要刷新的adapter
     * @param uid 关注Id
     * @param op 操作 1关注 0取消关注
     * @param mFriendlist 数据源
     */
    public static void updateUserFollowState(BaseAdapter mAdapter,String uid,int op,List<User>mFriendlist){
		// Every entry whose id equals uid is updated, not only the first. An op other than 0 or 1
		// changes nothing, but the adapter is notified in any case.
		for(int i=0;i<mFriendlist.size();i++){
			if(mFriendlist.get(i).getuId().equals(uid)){
				if (op==1) {
					mFriendlist.get(i).setIsFollowed(1);
				}else if (op==0) {
					mFriendlist.get(i).setIsFollowed(0);
				}
			}				
        }
		mAdapter.notifyDataSetChanged();
    }
    
    
    public static void  updateFollowUserState(BaseAdapter mAdapter,String uid,int op,List<FollowUser>mFriendlist){
		// Same as updateUserFollowState for FollowUser entries, setting a boolean instead of 1 or
		// 0.
		for(int i=0;i<mFriendlist.size();i++){
			if(mFriendlist.get(i).getUid().equals(uid)){
				if (op==1) {
					mFriendlist.get(i).setFollowed(true);
				}else if (op==0) {
					mFriendlist.get(i).setFollowed(false);
				}					
			}				
        } 
		mAdapter.notifyDataSetChanged(); 
    }
    
    /**
     * Each image is scaled to the screen width minus 20dp while keeping its aspect ratio. It is
     * loaded through AQuery and gets its own click listener. A null or empty list only clears the
     * layout.
     */
    public static void showImageList(Activity context,String originalUrl,LinearLayout layout, List<Image> images, AQuery mAq) {
		layout.removeAllViews();
		int width = UIHelper.getScreenWidth(context)-UIHelper.dpToPx(20);
		if (images!=null&&images.size()>0) {
			for (Image model : images) {
	    		
	    		View view	= LayoutInflater.from(context).inflate(R.layout.item_circle_detail_image, null);
	    		ImageView imageView = (ImageView) view.findViewById(R.id.image_cricle_detail_item);
	    		// Height = image height × (available width / image width). For example, with a
	    		// width of 1020 px, an 800×600 image becomes 600 × 1.275 = 765 px tall. A zero
	    		// image width would divide by zero.
	    		int height = (int)(model.getHeight()*((double)width/model.getWidth()));
	    		// The image's layout params must be RelativeLayout.LayoutParams, the LayoutParams
	    		// imported here, or the cast fails.
	    		LayoutParams mLayoutParams = (LayoutParams) imageView.getLayoutParams();
	    		mLayoutParams.height = height;
	    		imageView.requestLayout();
	    		
	    		// AQuery's arguments turn on memory and file caching, give no target width, use
	    		// circle_icon_test as the fallback and listitem_img_in as the fade-in animation.
	    		mAq.id(imageView).image(UIHelper.getImageUrl(model.getUrl()), true, true, 0, 
	    				R.drawable.circle_icon_test, null, R.anim.listitem_img_in); 
	    		layout.addView(view);
	    		// GalleryClickListener is given the activity and the Image that was tapped.
	    		imageView.setOnClickListener(new GalleryClickListener(context, model));
	    	}
		}
	}
    
    /**
     * Same sizing and loading as showImageList, for a single image, with no click listener.
     */
    public static void showVideoImage(Activity context,String originalUrl,LinearLayout layout,VideoImage image, AQuery mAq){
    	layout.removeAllViews();
    	int width = UIHelper.getScreenWidth(context)-UIHelper.dpToPx(20);
		View view	= LayoutInflater.from(context).inflate(R.layout.item_circle_detail_image, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.image_cricle_detail_item);
		int height = (int)(image.getHeight()*((double)width/image.getWidth()));
		LayoutParams mLayoutParams = (LayoutParams) imageView.getLayoutParams();
		mLayoutParams.height = height;
		imageView.requestLayout();
		
		mAq.id(imageView).image(UIHelper.getImageUrl(image.getUrl()), true, true, 0, 
				R.drawable.circle_icon_test, null, R.anim.listitem_img_in); 
		layout.addView(view);
    }
    
    
	/**
	 * 显示教师title
	 */
	public static void setTeacherTitleText(String title,int rule,TextView tv){
		// For rule 4 the name is shortened to its first character plus a title. For example,
		// "张三老师" becomes "张老师", and "李四爸爸" becomes "李同学爸爸". When rule is 4 and no suffix matches,
		// the TextView's text is left unchanged; any other rule shows title as given.
		if (rule == 4) {
			if (title.endsWith("老师")) {
				tv.setText(title.substring(0,1)+"老师");
			}else if(title.endsWith("爸爸")){
				tv.setText(title.substring(0,1)+"同学爸爸");
			}else if(title.endsWith("妈妈")){
				tv.setText(title.substring(0,1)+"同学妈妈");
			}else if(title.endsWith("级长")){
				tv.setText(title.substring(0,1)+"级长");
			}else if(title.endsWith("校长")){
				tv.setText(title.substring(0,1)+"校长"); 
			}else if(title.endsWith("班主任")){
				tv.setText(title.substring(0,1)+"班主任");
			} 
		}else{
			tv.setText(title);
		}
	}

	/**
	 * 显示教师title
	 */
	public static String formatTeacherTitle(String title,int rule){
		// Same mapping as setTeacherTitleText, but it returns the text. When nothing matches, or
		// rule is not 4, title is returned unchanged.
		if (rule == 4) {
			if (title.endsWith("老师")) {
				title = title.substring(0,1)+"老师";
			}else if(title.endsWith("爸爸")){
				title = title.substring(0,1)+"同学爸爸";
			}else if(title.endsWith("妈妈")){
				title = title.substring(0,1)+"同学妈妈";
			}else if(title.endsWith("级长")){
				title = title.substring(0,1)+"级长";
			}else if(title.endsWith("校长")){
				title = title.substring(0,1)+"校长";
			}else if(title.endsWith("班主任")){
				title = title.substring(0,1)+"班主任";
			}
		}
		return title;
	}
    /**
     * 小学堂弹出选择框
     * @param context
     * @return
     */
    public static Dialog showXxtChoiceDialog(Activity context, final ConfirmCallback confirm1, final ConfirmCallback confirm2) {
    	// Returns null on failure. The first two buttons run confirm1 and confirm2 through
    	// separate listener classes, and the third only gets the dialog.
    	Dialog dialog = null;
        try {
            dialog = new Dialog(context, R.style.CustomDialog);
            LayoutInflater inflater = LayoutInflater.from(context);
            View layout = inflater.inflate(R.layout.dialog_xxt_xya, null);
            Button btn_1 = (Button) layout.findViewById(R.id.btn1);
            Button btn_2 = (Button) layout.findViewById(R.id.btn2);
            Button btn_3 = (Button) layout.findViewById(R.id.btn3);
            btn_1.setOnClickListener(new DialogDismissCallbackListener1(dialog, confirm1));
            btn_2.setOnClickListener(new DialogDismissCallbackListener2(dialog, confirm2));
            btn_3.setOnClickListener(new DialogDismissListener(dialog));
            dialog.setContentView(layout);
            dialog.show();
        } catch (Throwable e) {
            dialog = null;
            e.printStackTrace();
        } 
        return dialog;
	}
    
    
    /**
     * 第一次进入小学堂，弹出选择列表
     * @param context
     * @param flag
     */
    public static void showRoleChooserIfNeeded(Activity context, boolean flag) {
    	// When flag is true, the first choice goes to FinishActivityAction and the second to
    	// StartMainActivityAction, each built with the activity.
    	if(flag){
    		UIHelper.showXxtChoiceDialog(context, 
        			new FinishActivityAction(context), 
        			new StartMainActivityAction(context));
    	}
    }
    /**
     * The shared loading dialog is shown before the request starts; LoginResponseListener receives
     * type and id.
     */
    public static void syncWithLoading(BaseActivity context, String token,String type,String id) {
    	UIHelper.showLoading(context, "同步中");
    	ApiService.getUserInfoByToken(context, null, 
    			token, new LoginResponseListener(context,type,id));
    }

    /**
     * @param context
     * @param token
     * @param type
     * @param id
     */
    public static void syncWithLoadingAlt(BaseActivity context, String token,String type,String id) {
        // Unlike syncWithLoading, type and id are sent to the API call and the listener gets only
        // the activity.
        UIHelper.showLoading(context, "同步中");
        ApiService.getThirdPartyUserInfo(context, null,
                token,type,id,new RegistLoginResponseListener(context));
    }
    
	/**
	 * 获取图片url地址
	 */
	public static String getImageUrl(String originalUrl){
		// Builds a full image URL from a server path: null logs an error and gives "", "" gives
		// "", and "a/b.jpg" gives base URL + "/a/b.jpg". A value that is already a full URL is
		// prefixed as well.
		String orignalurl="";
		if (originalUrl==null) {
			LogUtils.logError("UIHelper", "getImgUrl==>Please initialization url,url is null.(url是空的，请初始化url)");
		}else if(originalUrl.equals("")){
			
		}else{
			orignalurl = AppConfig.getBaseUrl() + "/"
					+ originalUrl;
		}
		return orignalurl;
	}

    /**
     * Offers installation only when the file for the download URL is non-null and exists. Type 1
     * gives a dialog with "later" and "install now" buttons; type 2 gives a single install button
     * that outside touches cannot cancel. Each dialog gets its own key listener. The result is
     * true whenever the file exists, even for a type with no dialog.
     */
    public static boolean showUpgradeIfAvailable(Activity activity, ResponseCheckUpgrade versionData) {
        boolean res = false;
        File apkFile = com.jie.download.j.a(activity).a(versionData.getDlUrl());
        if (apkFile != null && apkFile.exists()) {
            Dialog dialog = null;
            if (versionData.getType() == 1) {
                dialog = showTwoButtonDialog(activity,"版本升级",versionData.getVersionDesc(),
                        "稍后再说", "立即安装", new SaveTimestampAction(),
                        new InstallApkAction(apkFile, activity));
                dialog.setOnKeyListener(new BackKeyListener());
            } else if (versionData.getType() == 2) {
                dialog = showOneButtonDialog(activity,"版本升级", versionData.getVersionDesc(), "立即安装",
               		new InstallApkAction(apkFile, activity), false, false);
               dialog.setOnKeyListener(new  BackKeyListenerAlt());
            }
            res = true;
        }
        return res;
    }

    /**
     * 删除未下载完成的缓存文件
     *
     * @param d
     * @param url
     */
    public static void deleteDownloadedFile(com.jie.download.j d, String url) {
        // Appends ".download" to the path from d.b(url) and deletes that file if it exists.
        String apkName = d.b(url);
        final String cacheFilePath = apkName + ".download";
        File cacheFile = new File(cacheFilePath);
        if (cacheFile != null && cacheFile.exists()) {
            cacheFile.delete();
        }
    }

    /**
     * Parses the stored user-info JSON, reads its "user" field as a JSON string and returns
     * nickName, falling back to name. A JSONException is caught and leaves the value found so far,
     * "" by default.
     */
    public static String getCurrentUserName() {
        String uName = "";
        try {
            JSONObject ujo = new JSONObject(TalroRelApplication.AccountManager.getSettings().getUserInfoJson());
            String userJsonStr = JsonUtils.optString(ujo, "user", "");
            JSONObject njo = new JSONObject(userJsonStr);
            uName = JsonUtils.optString(njo, "nickName", "");
            if(uName.equals(""))
            	uName = JsonUtils.optString(njo, "name", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return uName;
    }

    /**
     * 为空判断
     * @param value
     * @param defaultValue
     * @return
     */
    public static String defaultIfEmpty(String value, String defaultValue){
        // Returns defaultValue for null or ""; whitespace-only text counts as a value.
        String res = defaultValue;
        if(value == null || value.equals("")){
            res = defaultValue;
        } else {
            res = value;
        }
        return res;
    }
    
	/**
	 * 读取图片
	 */
	public static void loadAvatar(AQuery aQuery,ImageView imageView,String originalUrl,int type){
		// type 0 uses the family default head and any other type uses the personal default. An
		// empty URL shows the default at once; otherwise the default is only AQuery's fallback
		// while loading. originalUrl must be non-null.
		if (originalUrl.equals("")) {
			if(type==0)
				imageView.setImageResource(R.drawable.icon_family_head_default); 
			else
				imageView.setImageResource(R.drawable.icon_my_default);
		} else {
			if(type==0){
				aQuery.id(imageView).image(UIHelper.getImageUrl(originalUrl), true, true, 0, R.drawable.icon_family_head_default);
			}else{
				aQuery.id(imageView).image(UIHelper.getImageUrl(originalUrl), true, true, 0, R.drawable.icon_my_default);
			}
		}
	}
	
	/**
	 * With an empty URL only the placeholder changes and the view's current controller stays in
	 * place. Otherwise a new controller loads the full URL.
	 */
	public static void loadAvatarFresco(SimpleDraweeView simpleDraweeView,String originalUrl,int type){
		if (originalUrl.equals("")) {
			if (type == 0) {
				simpleDraweeView.getHierarchy().setPlaceholderImage(R.drawable.icon_family_head_default);
			} else {
				simpleDraweeView.getHierarchy().setPlaceholderImage(R.drawable.icon_my_default);
			}
		} else {
			// setOldController lets Fresco reuse the view's current controller. Tap-to-retry lets
			// the user reload after a failed image, and the empty BaseControllerListener reacts to
			// no events.
			BaseControllerListener<ImageInfo> controllerListener = new BaseControllerListener<>();
			Uri uri =  Uri.parse(UIHelper.getImageUrl(originalUrl)); 
			DraweeController controller = Fresco.newDraweeControllerBuilder()
					.setUri(uri)  
					.setTapToRetryEnabled(true)
					.setOldController(simpleDraweeView.getController())
					.setControllerListener(controllerListener)
					.build();
			simpleDraweeView.setController(controller);
		}
	}
	
	/**
	 * 根据 ID 获取名字 String
	 */
	public static String getKindergartenName(BaseActivity context,String kindergartenId){
		// Each kindergarten entry is split on "_"; part 1 is compared with the id and part 2 is
		// the name. Every entry is checked, so the last match wins, and null is returned when none
		// matches.
		String[] kindergartens = context.getResources().getStringArray(R.array.kindergarten);
		String name = null;
		for (int i = 0; i < kindergartens.length; i++) {
			String[] s = kindergartens[i].split("_");
            if(s[1].equals(kindergartenId)){
            	name = s[2];
            }
		}
		return name;
	}
    /**
     * 更新头部tab的颜色
     * @param flag
     */
    public static void setExpertTabColors(int flag,View headView,Context context){
    	// flag 0 highlights the "all" tab, 1 the "author" tab and 2 the "specialist" tab; any
    	// other flag changes nothing. The highlighted tab gets the ly_reply_bg background and
    	// white text, and the others get a white background and tv_reply_color text.
    	if (flag == 0) {
    		headView.findViewById(R.id.ly_specialist).setBackgroundColor(context.getResources().getColor(R.color.white));
    		headView.findViewById(R.id.ly_author).setBackgroundColor(context.getResources().getColor(R.color.white));

    		headView.findViewById(R.id.ly_all).setBackgroundColor(context.getResources().getColor(R.color.ly_reply_bg));

    		((TextView)headView.findViewById(R.id.tv_reply_all)).setTextColor(context.getResources().getColor(R.color.white));
    		((TextView)headView.findViewById(R.id.tv_all)).setTextColor(context.getResources().getColor(R.color.white));

    		((TextView)headView.findViewById(R.id.tv_reply_specialist)).setTextColor(context.getResources().getColor(R.color.tv_reply_color));
    		((TextView)headView.findViewById(R.id.tv_specialist)).setTextColor(context.getResources().getColor(R.color.tv_reply_color));

    		((TextView)headView.findViewById(R.id.tv_reply_author)).setTextColor(context.getResources().getColor(R.color.tv_reply_color));
    		((TextView)headView.findViewById(R.id.tv_author)).setTextColor(context.getResources().getColor(R.color.tv_reply_color));
    	}else if(flag == 1){
    		headView.findViewById(R.id.ly_specialist).setBackgroundColor(context.getResources().getColor(R.color.white));

    		headView.findViewById(R.id.ly_author).setBackgroundColor(context.getResources().getColor(R.color.ly_reply_bg));

    		headView.findViewById(R.id.ly_all).setBackgroundColor(context.getResources().getColor(R.color.white));

    		((TextView)headView.findViewById(R.id.tv_reply_all)).setTextColor(context.getResources().getColor(R.color.tv_reply_color));
    		((TextView)headView.findViewById(R.id.tv_all)).setTextColor(context.getResources().getColor(R.color.tv_reply_color));

    		((TextView)headView.findViewById(R.id.tv_reply_specialist)).setTextColor(context.getResources().getColor(R.color.tv_reply_color));
    		((TextView)headView.findViewById(R.id.tv_specialist)).setTextColor(context.getResources().getColor(R.color.tv_reply_color));


    		((TextView)headView.findViewById(R.id.tv_reply_author)).setTextColor(context.getResources().getColor(R.color.white));
    		((TextView)headView.findViewById(R.id.tv_author)).setTextColor(context.getResources().getColor(R.color.white));
    	}else if(flag == 2){
    		headView.findViewById(R.id.ly_specialist).setBackgroundColor(context.getResources().getColor(R.color.ly_reply_bg));
    		headView.findViewById(R.id.ly_author).setBackgroundColor(context.getResources().getColor(R.color.white));

    		headView.findViewById(R.id.ly_all).setBackgroundColor(context.getResources().getColor(R.color.white));

    		((TextView)headView.findViewById(R.id.tv_reply_all)).setTextColor(context.getResources().getColor(R.color.tv_reply_color));
    		((TextView)headView.findViewById(R.id.tv_all)).setTextColor(context.getResources().getColor(R.color.tv_reply_color));

    		((TextView)headView.findViewById(R.id.tv_reply_specialist)).setTextColor(context.getResources().getColor(R.color.white));
    		((TextView)headView.findViewById(R.id.tv_specialist)).setTextColor(context.getResources().getColor(R.color.white));

    		((TextView)headView.findViewById(R.id.tv_reply_author)).setTextColor(context.getResources().getColor(R.color.tv_reply_color));
    		((TextView)headView.findViewById(R.id.tv_author)).setTextColor(context.getResources().getColor(R.color.tv_reply_color));
    	}
    }
    
    /**
     * Role 0 gives 爸爸 for sex 0 and 妈妈 otherwise; roles 1 to 5 give 老师, role 6 gives 专家, and any
     * other role gives "".
     */
    public static String getRoleLabel(User user){
    	int rule = user.getRole();
        String lable_name = "";
        switch (rule) {
            case 0:
                lable_name = user.getSex() == 0 ? "爸爸" : "妈妈";
                break;
            case 1:
                lable_name ="老师";
                break;
            case 2:
                lable_name = "老师";
                break;
            case 3:
                lable_name = "老师";
                break;
            case 4:
                lable_name = "老师";
                break;
            case 5:
                lable_name = "老师";
                break;
            case 6:
                lable_name = "专家";
                break;
        }
        return lable_name;
    }
    /**
     * 保存图片
     */
    public static void saveBitmapToFile(BaseActivity activity,Bitmap mBitmap,String fileName){
    	// A null bitmap does nothing. An IOException is printed and no message is shown.
    	try {
    		if(null != mBitmap){
    			File path1 = new File(AppKeys.primaryKey);
    			// mkdir creates only the last directory level, so the parent path must already
    			// exist.
    			if(!path1.exists()){
    				path1.mkdir();
    			}
    			// AppKeys.primaryKey is joined directly to the file name, so it must end with a
    			// path separator for the file to land inside that directory.
    			File file = new File(AppKeys.primaryKey + FileUtils.toFileName(fileName)+".jpeg");
    			// An existing file is not overwritten, yet the same success message is shown.
    			if (file.exists()) {
    				activity.showMessage("保存图片成功，路径:" + AppKeys.primaryKey + FileUtils.toFileName(fileName)+".jpeg");
				}else{
					BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
					// Quality 100 is JPEG's highest setting; the success message is shown before
					// the stream is flushed and closed.
					mBitmap.compress(CompressFormat.JPEG, 100, bos);
					activity.showMessage("保存图片成功，路径:" + AppKeys.primaryKey + FileUtils.toFileName(fileName)+".jpeg");
					bos.flush();
					bos.close();
				}
    		}
		} catch (IOException e) {
			e.printStackTrace();
		}
    }
    
    /**
     * 
     * 显示我的发布和回复的话题
     * 方法描述：showMyTopics
     * @param mes
     * @param lytopic
     * @param topics
     * @param user
     * @param flag
     */
    public static void showMyTopics(Activity mes,LinearLayout lytopic,List<GroupTopic>topics,ResponseUserInfo user,int flag){
    	// Rebuilds the row list from topics, with one inflated row per topic and bit flags in the
    	// topic type picking its icons. A null or empty list only clears the layout.
    	lytopic.removeAllViews();
    	if(null!=topics && topics.size()!=0){
    		for (GroupTopic model: topics) {
    			View view = LayoutInflater.from(mes).inflate(
    					R.layout.item_my_publish_and_reply, null,false);
    			ImageView groudgood = (ImageView) view .findViewById(R.id.group_good);
    			ImageView groupHelp = (ImageView)view.findViewById(R.id.group_help);
    			ImageView groupImage = (ImageView)view.findViewById(R.id.group_image);
    			EmojiconTextView tv_topic_name = (EmojiconTextView) view.findViewById(R.id.group_topic_name);
    			TextView gouptime = (TextView) view.findViewById(R.id.group_time);
    			TextView groupmsm = (TextView) view.findViewById(R.id.group_school_msm);
    			EmojiconTextView circleName = (EmojiconTextView) view.findViewById(R.id.circle_name);
    			
    			tv_topic_name.setText(model.getTitle());
    			// The update time is passed to DateUtils.formatRelativeTime as a string.
    			String systemTime = DateUtils.formatRelativeTime(String.valueOf(model.getUpdateTime()));
    			gouptime.setText(systemTime);
    			groupmsm.setText(String.valueOf(model.getReplayCount()));
    			circleName.setText(model.getCircleName());
    			int topicFlag = model.getType();
    			//图片
    			if(model.isHasVideo()){
    				groupImage.setVisibility(View.VISIBLE);
    				groupImage.setImageResource(R.drawable.icon_group_video);
    			}else if ((topicFlag & 0x80) > 0) {
    				groupImage.setVisibility(View.VISIBLE);
    				groupImage.setImageResource(R.drawable.icon_schedule);
    			}else if(model.isHasPic()){
    				groupImage.setVisibility(View.VISIBLE);
    				groupImage.setImageResource(R.drawable.icon_group_photo);
    			}else{
    				groupImage.setVisibility(View.GONE);
    			}
    			//等级
    			groudgood.setVisibility(View.INVISIBLE);
    			// Only the first matching bit sets the badge, so type 3 (bits 1 and 2) shows the
    			// bit-1 icon. No matching bit keeps the badge invisible, which still takes up its
    			// space.
    			if((topicFlag & 1) > 0){
    				groudgood.setVisibility(View.VISIBLE);
    				groudgood.setImageResource(R.drawable.icon_circle_posts_top);
    			}else if((topicFlag & 2) > 0){
    				groudgood.setVisibility(View.VISIBLE);
    				groudgood.setImageResource(R.drawable.icon_circle_posts_essence);
    			}else if((topicFlag & 0x100) > 0){
    				groudgood.setVisibility(View.VISIBLE);
    				groudgood.setImageResource(R.drawable.icon_circle_posts_hot);
    				groudgood.setBackgroundResource(R.drawable.icon_circle_posts_hot);
    			}
    			
    			// Bit 0x40 alone decides the help marker; for example, type 0x41 shows both the
    			// bit-1 badge and the help marker.
    			if ((topicFlag & 0x40) > 0) {
    				groupHelp.setVisibility(View.VISIBLE);
    			}else{
    				groupHelp.setVisibility(View.GONE);
    			}
    			// PublishClickListener gets flag, the activity, user and that topic.
    			view.setOnClickListener(new PublishClickListener(flag,mes,user,model));
    			lytopic.addView(view);
    		}
    	}
    }
    
    /**
     * Uses the same row layout as showMyTopics for replies: the reply text, its post title and a
     * relative time, with the badge invisible and the count and icon hidden.
     */
    public static void showMyReplies(Activity mes,LinearLayout ly_topics,List<CirclePostReply>replies,ResponseUserInfo user,int flag){
    	ly_topics.removeAllViews();
    	if(null!=replies && replies.size()!=0){
    		for (final CirclePostReply model: replies) {
    			View view = LayoutInflater.from(mes).inflate(
    					R.layout.item_my_publish_and_reply, null);
    			ImageView groudgood = (ImageView) view .findViewById(R.id.group_good);
    			ImageView groupImage = (ImageView)view.findViewById(R.id.group_image);
    			EmojiconTextView tv_reply_comment = (EmojiconTextView) view.findViewById(R.id.group_topic_name);
    			TextView gouptime = (TextView) view.findViewById(R.id.group_time);
    			TextView groupmsm = (TextView) view.findViewById(R.id.group_school_msm);
    			EmojiconTextView tv_log_name = (EmojiconTextView) view.findViewById(R.id.circle_name);
    			
    			groudgood.setVisibility(View.INVISIBLE);
    			
    			tv_reply_comment.setText(model.getContent());
    			String systemTime = DateUtils.formatRelativeTime(String.valueOf(model.getTime()));
    			gouptime.setText(systemTime);
    			groupmsm.setVisibility(View.GONE);
    			tv_log_name.setText(model.getPostTitle());
    			
    			groupImage.setVisibility(View.GONE);
    			view.setOnClickListener(new ReplyClickListener(flag,mes,user,model));
    			ly_topics.addView(view);
    		}
    	}
    }
    
    /**
     * Fills the same row layout with news items, showing a view count instead of a reply count.
     */
    public static void showMyInformation(Activity mes,LinearLayout ly_topics,List<Information>informations){
    	ly_topics.removeAllViews();
    	if(null!=informations && informations.size()!=0){
    		for (Information model: informations) {
    			View view = LayoutInflater.from(mes).inflate(
    					R.layout.item_my_publish_and_reply, null,false);
    			ImageView groupImage = (ImageView)view.findViewById(R.id.group_image);
    			EmojiconTextView tvTitle = (EmojiconTextView) view.findViewById(R.id.group_topic_name);
    			TextView tvCircleNum = (TextView) view.findViewById(R.id.tv_circle_num);
    			TextView groupTime = (TextView) view.findViewById(R.id.group_time);
    			TextView groupmsm = (TextView) view.findViewById(R.id.group_school_msm);
    			TextView tv_circle_name = (TextView) view.findViewById(R.id.circle_name);
    			groupmsm.setVisibility(View.GONE);
    			tvCircleNum.setVisibility(View.VISIBLE);
    			tvTitle.setText(model.getTitle());
    			tv_circle_name.setText(model.getNewsColumnName());
    			String systemTime = DateUtils.formatRelativeTime(model.getPushTime() + "");
    			groupTime.setText(systemTime);
    			// Counts above 9999 are capped; for example, 12000 shows "9999+人关注" and 350 shows
    			// "350人关注".
    			if(model.getViews() > 9999){
    				tvCircleNum.setText("9999+人关注");
    			}else{
    				tvCircleNum.setText(model.getViews() + "人关注");
    			}
    			
    			// getImage() must be non-null. The icon shows when there is at least one image or
    			// a video image.
    			if(model.getImage().size() == 0 && model.getVideoImage() == null){
    				groupImage.setVisibility(View.GONE);
				}else{
				    groupImage.setVisibility(View.VISIBLE);
				}
    			view.setOnClickListener(new NewsClickListener(mes, model));
    			ly_topics.addView(view);
    		}
    	}
    }
    
    /**
     * One view is inflated per tag, but only non-empty tags are added to the layout.
     */
    public static void showTags(Activity ac,PredicateLayout ly_tags,List<String>tags){
    	ly_tags.removeAllViews();
    	int position = 0;
    	for (String model: tags) {
    		View view = LayoutInflater.from(ac).inflate(
    				R.layout.item_lay_tag, null,false);
    		TextView tv_tag = (TextView) view.findViewById(R.id.tv_tag);
    		// position follows the loop, so tags.get(position) is the same string as model.
    		tv_tag.setText(tags.get(position));
    		if (!tags.get(position).equals("")) {
    			ly_tags.addView(view);
    		}
    		position++;
    	}
    }
    
    /**
     * Adds one row per lesson with its title, limit count, target and time plan. A null or empty
     * list only clears the layout.
     */
    public static void showTeacherCourses(Activity mes, LinearLayout lay_course,List<Lessons>courses,String teacherId,ResponseUserInfo userInfo){
    	lay_course.removeAllViews();
    	if (null!=courses && courses.size()!=0) {
    		for (final Lessons model: courses) {
    			View view = LayoutInflater.from(mes).inflate(
    					R.layout.view_teacher_course, null);
    			TextView tv_details = (TextView) view.findViewById(R.id.tv_details);
    			TextView tv_squad = (TextView) view.findViewById(R.id.tv_squad);
    			TextView tv_course_value = (TextView) view.findViewById(R.id.tv_course_value);
    			TextView tv_aim = (TextView) view.findViewById(R.id.tv_aim);
    			TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
    			TextView tv_advisory = (TextView) view.findViewById(R.id.tv_advisory);
    			
    			tv_squad.setText(model.getTitle());
    			tv_course_value.setText(model.getLimitCount()+"");
    			tv_aim.setText(model.getTargetDes());
    			tv_time.setText(model.getTimePlan());
    			
    			// The advisory button is made visible and bound only when userInfo is given;
    			// otherwise it keeps the layout's visibility.
    			if (userInfo!=null) {
    				tv_advisory.setVisibility(View.VISIBLE);
    				tv_advisory.setOnClickListener(new ExpertListClickListener(mes, userInfo));
				}
    			
    			// The details link and the whole row go to two different listener classes, each
    			// given the activity, the lesson and teacherId.
    			tv_details.setOnClickListener(new LessonClickListener(mes,model,teacherId));
    			view.setOnClickListener(new LessonClickListenerAlt(mes, model,teacherId));
    			lay_course.addView(view);
    		}
    	}
    }

	/**
	 * 显示老师列表
	 * @param mes
	 * @param lay_experts
	 * @param experts
	 */
	public static void showExperts(Activity mes, LinearLayout lay_experts, List<ExpertExt> experts) {
		// Builds one card per expert with avatar, name, title, experience, description, tags and
		// online state. experts must be non-null.
		lay_experts.removeAllViews();
		new AQuery(mes);
		for (ExpertExt model: experts) {
	        View view = LayoutInflater.from(mes).inflate(
	                R.layout.item_oz_expert, null);

	        SimpleDraweeView img_icon = (SimpleDraweeView)view.findViewById(R.id.iv_head);
	        TextView tv_state = (TextView) view.findViewById(R.id.iv_state);
	        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
	        TextView tv_short_title = (TextView) view.findViewById(R.id.tv_zj_short_title);
	        TextView tv_experience = (TextView) view.findViewById(R.id.tv_experience);
	        TextView tv_summary = (TextView) view.findViewById(R.id.tv_content);
	        PredicateLayout ly_tags = (PredicateLayout) view.findViewById(R.id.lay_tags);
	        TextView tv_help = (TextView) view.findViewById(R.id.tv_help);
	        LinearLayout lay_teacher_course = (LinearLayout) view.findViewById(R.id.lay_teacher_course);
	      
	        // The avatar loads only when there is an image path; otherwise the view shows its
	        // default.
	        if (model.getUserImage()!=null) {
	        	BaseControllerListener<ImageInfo> controllerListener = new BaseControllerListener<>();
    			Uri uri =  Uri.parse(UIHelper.getImageUrl(model.getUserImage())); 
    			DraweeController controller = Fresco.newDraweeControllerBuilder()
    					.setUri(uri)  
    					.setTapToRetryEnabled(true)
    					.setOldController(img_icon.getController())
    					.setControllerListener(controllerListener)
    					.build();
    			img_icon.setController(controller);
			}
	        
	        tv_name.setText(model.getUserName());
	        if (model.getTitle()!=null&&!model.getTitle().equals("")) {
	        	// The title badge is tinted by level only when the level is non-zero and a title
	        	// is present.
	        	if(model.getLevel() != 0){
	        		setExpertLevelBackground(model.getLevel(), tv_short_title);
	        	}
				tv_short_title.setText(model.getTitle());
			}else{
				tv_short_title.setVisibility(View.GONE);
			}
	        
	        // Levels other than 0 colour the experience text. Level 2 turns the help button into a
	        // course-advisory button and lists the expert's lessons; other non-zero levels show
	        // the help button and hide the lessons. Level 0 leaves both as the layout sets them.
	        if(model.getLevel() != 0){
	        	tv_experience.setTextColor(getExpertLevelColor(model.getLevel(), mes));
	        	if(UIHelper.isLevelTwo(model.getLevel())){
	        		lay_teacher_course.setVisibility(View.VISIBLE);
	        		tv_help.setText(R.string.course_advisory);
	     	        tv_help.setTextColor(mes.getResources().getColor(R.color.short_title_expert_experience));
	     	        tv_help.setBackgroundResource(R.drawable.selector_btn_advisory);
	     	        showTeacherCourses(mes, lay_teacher_course, model.getLessons(),model.getUserId(),null);
		        }else{
		        	tv_help.setText(R.string.towards_ta_help);
		        	tv_help.setTextColor(mes.getResources().getColor(R.color.bg_top3));
		        	tv_help.setBackgroundResource(R.drawable.selector_btn_appointment);
		        	lay_teacher_course.setVisibility(View.GONE);
		        }
	        }
	        
	        // The experience line is the school age plus a fixed suffix; for example, 8 becomes
	        // "8年经验".
	        tv_experience.setText(model.getSchoolAge()+"年经验");
	        tv_summary.setText(model.getDescription());
	        // Empty tags are skipped; position follows the loop, so get(position) is the current
	        // tag.
	        if (model.getTags()!=null&&model.getTags().size()>0) {
	        	int position = 0;
	        	for (String tag: model.getTags()) {
	        		View viewTag = LayoutInflater.from(mes).inflate(
	        				R.layout.item_lay_tag, null);
	        		TextView tv_tag = (TextView) viewTag.findViewById(R.id.tv_tag);
	        		tv_tag.setText(model.getTags().get(position));
	        		if (!model.getTags().get(position).equals("")) {
	        			ly_tags.addView(viewTag);
	        		}
	        		position++;
	        	}
			}
	        
	        // The state badge shows an online or an offline icon.
	        if (model.isOnline()) {
	        	tv_state.setBackgroundResource(R.drawable.icon_chat_online);
			} else {
				tv_state.setBackgroundResource(R.drawable.icon_chat_offline);
			}

	        // The help button is hidden on the signed-in user's own card.
	        if(!StringUtils.isBlank(model.getUserId())){
	        	String myUid = TalroRelApplication.AccountManager.getSettings().getUserId();
	        	if(model.getUserId().equals(myUid)){
	       	        tv_help.setVisibility(View.GONE);
	        	}
	        }
	        
	        // Tapping the avatar and tapping the help button go to two listener classes, each
	        // given the expert and the activity.
	        img_icon.setOnClickListener(new ExpertDetailClickListener(mes, model));
	        tv_help.setOnClickListener(new OrganAskClickListener(model, mes));
	        lay_experts.addView(view);
        }
    }

    public static boolean isVipLevel(int level){
    	// Only levels 6 and 7 pass.
    	if(level == 6 || level == 7){
    		return true;
    	}
    	return false;
    }
    
    public static boolean isLevelTwo(int level){
    	// Only level 2 passes; showExperts uses it to show the course list.
    	if(level == 2){
    		return true;
    	}
    	return false;
    }
    
	/**
	 * 使用浏览器打开一个URL
	 * @param context
	 * @param url
	 */
	public static void openUrlInBrowser(Context context,String url){
		// Sends an ACTION_VIEW intent for the URL. When no app can handle it, startActivity throws
		// ActivityNotFoundException, which is not caught here.
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		LogUtils.logDebug("down", url+"");
		Uri content_url = Uri.parse(url);
		intent.setData(content_url);
		context.startActivity(intent);
	}
	
	/**
	 * 小学堂渠道
	 * @return
	 */
	public static boolean isXxtChannel() {
		// The check is a prefix test, so "xxtsn…", "xxtgx…" and "xxtnq…" channels also pass.
		String channel = String.valueOf(AppInfoUtils
				.getMetaData("UMENG_CHANNEL"));
		if (!StringUtils.isBlank(channel)) {
			if (channel.startsWith("xxt")) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * xxtsn 渠道
	 * @return
	 */
	public static boolean isXxtSnChannel() {
		// "xxtsn" and anything that starts with it pass.
		String channel = String.valueOf(AppInfoUtils
				.getMetaData("UMENG_CHANNEL"));
		if (!StringUtils.isBlank(channel)) {
			if (channel.startsWith("xxtsn")) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * xxtgx 渠道
	 * 
	 * @return
	 */
	public static boolean isXxtGxChannel() {
		// "xxtgx" and anything that starts with it pass.
		String channel = String.valueOf(AppInfoUtils
				.getMetaData("UMENG_CHANNEL"));
		if (!StringUtils.isBlank(channel)) {
			if (channel.startsWith("xxtgx")) {
				return true;
			}
		}
		return false;
	}
	
	public static boolean isXxtUser() {
		// True only when the stored user info parses and its user's isXXT is 1; empty JSON makes
		// Gson return null, which gives false.
		ResponseUserInfo user = new Gson().fromJson(TalroRelApplication.AccountManager.getSettings().getUserInfoJson(), ResponseUserInfo.class);
		if (user != null && user.getUser() != null) {
			if (user.getUser().getIsXXT() == 1) {
				return true;
			}
		}
		return false;
	}
	/**
	 * 返回当前登录的 user 
	 */
	public static User getCurrentUser(){
		// Returns null when the stored JSON is missing or empty, since Gson then yields null, or
		// when it has no user.
		ResponseUserInfo user = new Gson().fromJson(TalroRelApplication.AccountManager.getSettings().getUserInfoJson(), ResponseUserInfo.class);
		if(user != null && user.getUser() != null){
			return user.getUser(); 
		}
		return null;
	}
	
	/**
	 * View.setScrollY exists only from API 14, so the call is skipped on older systems.
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	/**
	 * 设置列表的滚动位置
	 * @param refleshListView
	 */
	public static void setListScrollY(RefleshListView refleshListView,int value){
		if (Build.VERSION.SDK_INT >= 14) {
			refleshListView.setScrollY(value);
		}
	}
	
	/**
	 * 设置登陆页button 样式
	 * @param context
	 * @param text
	 * @param background
	 */
	public static void setLoginButtonStyle(Context context, View text,
			View background) {
		// Chooses the login button's icon and text from the channel prefix, checking xxtnq, then
		// xxtsn, then xxtgx. The background is the same in every case, and text must be a
		// TextView.
		String channel = String.valueOf(AppInfoUtils.getMetaData("UMENG_CHANNEL"));
		TextView mtext = (TextView) text;
		if (channel.startsWith("xxtnq")) {
			background.setBackgroundResource(R.drawable.btn_gui_xxt_login);
			mtext.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.icon_xxt),null,null,null);
			mtext.setText("使用和教育登录");
		} else if (channel.startsWith("xxtsn")) {
			background.setBackgroundResource(R.drawable.btn_gui_xxt_login);
			mtext.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.icon_smsxxt),null,null,null);
			mtext.setText("使用和教育登录");
		} else if (channel.startsWith("xxtgx")) {
			background.setBackgroundResource(R.drawable.btn_gui_xxt_login);
			mtext.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.icon_smsxxt),null,null,null);
			mtext.setText("使用校讯通登录");
		} else {
			background.setBackgroundResource(R.drawable.btn_gui_xxt_login);
			mtext.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.icon_xxt),null,null,null);
			mtext.setText("使用和教育登录");
		}
	}
	
	/**
	 * 从校讯通入口打开的页面返回时进入首页,否则直接关闭
	 */
	public static void handleBack(Activity activity, boolean fromXXT) {
		// When the screen was opened from the XXT entry, the main screen starts before this one
		// finishes; otherwise the activity only finishes.
		if (fromXXT) {
			com.talrorel.activity.main.MainFramgentActivity.start(activity, true, false);
		}
		activity.finish();
	}

	/**
	 * 根据渠道跳转到对应的客户端，未安装时用浏览器打开下载地址
	 * @param context
	 */
	public static void jumpToPartnerApp(Context context) {
		// For each channel prefix, opens the partner app when DeviceHelper finds its package, or
		// opens AppConfig's APK URL in the browser. The xxtnq branch and the default branch do the
		// same thing. Those two branches call e.a with the activity and the app secret, so their
		// context must be an Activity.
		String channel = String.valueOf(AppInfoUtils.getMetaData("UMENG_CHANNEL"));
		if (channel.startsWith("xxtnq")) {
			String secret = AppConfig.getAppSecret();
			if(DeviceHelper.isLauncherPackage(context, "cn.qtone.xxt.guangdong")){
				com.example.jumpapp.e.a((Activity) context, secret);
			}else{
				openUrlInBrowser(context, AppConfig.getApkUrl());
			}
		} else if (channel.startsWith("xxtsn")) {
			if(DeviceHelper.isLauncherPackage(context, "com.linkage.mobile72.sx")){
				startActivityByComponent(context, "com.linkage.mobile72.sx", "com.linkage.mobile72.sx.activity.SplashActivity");
			}else{
				openUrlInBrowser(context, AppConfig.getApkUrl());
			}
		} else if (channel.startsWith("xxtgx")) {
			if(DeviceHelper.isLauncherPackage(context, "com.linkage.mobile72.gx")){
				launchAppByPackage(context, "com.linkage.mobile72.gx");
			}else{
				openUrlInBrowser(context, AppConfig.getApkUrl());
			}
		} else {
			String secret = AppConfig.getAppSecret();
			if(DeviceHelper.isLauncherPackage(context, "cn.qtone.xxt.guangdong")){
				com.example.jumpapp.e.a((Activity) context, secret);
			}else{
				openUrlInBrowser(context, AppConfig.getApkUrl());
			}
		}
	}
	
	/**
	 * Starts an explicit activity in another package; any exception, such as an activity that is
	 * missing or not exported, is printed instead of thrown.
	 */
	public static void startActivityByComponent(Context context,String packageName,String activityName){
		ComponentName componentName = new ComponentName(packageName, activityName);
		try{
			Intent intent = new Intent();
			intent.setComponent(componentName);
			context.startActivity(intent);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Starts the package's launch intent; any exception from looking it up or starting it is
	 * caught and printed.
	 */
	public static void launchAppByPackage(Context context,String packageName){
		PackageManager pm = context.getPackageManager();
		 try {
	         Intent intent =pm.getLaunchIntentForPackage(packageName);
	         context.startActivity(intent);
		 } catch (Exception e) {
             e.printStackTrace();
		 }
	}
	
	public static String getAppVersionName(Context context) {
		String versionName = "";
		try {
			// ---get the package info---
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
			if (TextUtils.isEmpty(versionName)) {
				versionName = "";
			}else{
				if(versionName.length() > 5){
					versionName = versionName.substring(0, 5);
					return versionName;
				}
			}
		} catch (Exception e) {
			e.printStackTrace(); 
		}
		return versionName;
	}
	
	public static void showCreditToast(Context context,int score){
		// Zero or negative scores show nothing.
		if(score > 0){
			ToastUtils.showToast(context, "学分+"+score);
		}
	}
	
	/**
	 * Stores the cache in preferences under "discovery_cache" as JSON that maps a user id to a
	 * list of Discovery entries. It adds one "friend dynamic" entry, with id "friendDynamic" plus
	 * the user id, for the signed-in user. An entry with that id is kept as it is, so a later
	 * call's time and titles are not written. A missing, empty or empty-map cache starts a fresh
	 * map.
	 */
	public static void addFriendDynamicCache(Context context,long time,String teacher,String course){
		Gson gson = new Gson();
		SharedPrefsHelper prefs = SharedPrefsHelper.getInstance(context);
		List<Discovery> discoverys = new ArrayList<Discovery>();
		String strDiscover = prefs.getString("discovery_cache");
		Discovery dis1 = new Discovery();
        dis1.setId("friendDynamic" + TalroRelApplication.AccountManager.getSettings().getUserId());
        dis1.setContentType(2560);
        dis1.setDateCreate(time);
        dis1.setaTitle("我关注的人");
        dis1.setbTitle(teacher + "《" + course + "》");
        dis1.setbTitleEnd(teacher + "《" + course + "》");
        dis1.setDynamicCount(0);
        dis1.setImageUrl(getImageUrl(Discovery.FRIEND_DYNAMIC_ICON_URL));
        dis1.setRead(true);
		if(StringUtils.isBlank(strDiscover)){
			Map<String,List<Discovery>> map = new HashMap<String, List<Discovery>>();
			discoverys.clear();
			discoverys.add(dis1);
			map.put(TalroRelApplication.AccountManager.getSettings().getUserId(), discoverys);
			String strDiscoverys = gson.toJson(map);
			prefs.putString("discovery_cache", strDiscoverys);
		}else{
			// The cache is read back into Map<String, List<Discovery>> through DiscoveryTypeToken.
			Map<String,List<Discovery>> discoverMap = gson.fromJson(strDiscover, new DiscoveryTypeToken().getType());
			if(discoverMap != null && discoverMap.size() > 0){
				List<Discovery> today_discoverys = discoverMap.get(TalroRelApplication.AccountManager.getSettings().getUserId());
				// When the user already has entries, the new entry is added only if no entry has
				// the same id.
				if(today_discoverys != null && today_discoverys.size() > 0){
					boolean isFind = false;
					for (Discovery dis : today_discoverys) {
						if(dis.getId().equals("friendDynamic" + TalroRelApplication.AccountManager.getSettings().getUserId())){
							isFind = true;
						}
					}
					if(!isFind){
						today_discoverys.add(dis1);
					}
					discoverMap.put(TalroRelApplication.AccountManager.getSettings().getUserId(), today_discoverys);
					String strDiscoverys = gson.toJson(discoverMap);
					prefs.putString("discovery_cache", strDiscoverys);
				}else{
					// The user has no list yet, so one is created with only the new entry; other
					// users' lists in the map are kept.
					discoverys.clear();
					discoverys.add(dis1);
					discoverMap.put(TalroRelApplication.AccountManager.getSettings().getUserId(), discoverys);
					String strDiscoverys = gson.toJson(discoverMap);
					prefs.putString("discovery_cache", strDiscoverys);
				}
			}else{
				// A cache that parses to null or an empty map is replaced by a map holding only
				// this user.
				Map<String,List<Discovery>> map = new HashMap<String, List<Discovery>>();
				discoverys.clear();
				discoverys.add(dis1);
				map.put(TalroRelApplication.AccountManager.getSettings().getUserId(), discoverys);
				String strDiscoverys = gson.toJson(map);
				prefs.putString("discovery_cache", strDiscoverys);
			}
			
		}
	}

	public static int getExpertLevelColor(int level,Context context){
		// Levels 1 to 3 map to a colour resource; any other level returns 0.
		int color = 0;
		switch(level){
			case 1:color = context.getResources().getColor(R.color.short_title_cc_experience);
			break;
			case 2:color = context.getResources().getColor(R.color.short_title_expert_experience);
			break;
			case 3:color = context.getResources().getColor(R.color.short_title_teacher_experience);
			break;
		}
		return color;
	}
	
	public static void setExpertLevelBackground(int level,View view){
		// Levels 1 to 3 set a background shape; any other level leaves the view's background as it
		// is.
		switch(level){
			case 1:view.setBackgroundResource(R.drawable.shape_bg_zj_short_title1);
					break;
			case 2:view.setBackgroundResource(R.drawable.shape_bg_zj_short_title3);
						break;
			case 3:view.setBackgroundResource(R.drawable.shape_bg_zj_short_title);
						break;
		}
	}
	
	/**
	 * With showExpand, the keyboard is hidden from bottomLayout's window and a new thread runs a
	 * DelayedMessageRunnable for handler. Otherwise bottomLayout is hidden and the keyboard is
	 * toggled with HIDE_NOT_ALWAYS.
	 */
	public static void hideKeyboardThenRun(Activity activity,boolean showExpand,View bottomLayout,final Handler handler){
		InputMethodManager imm = (InputMethodManager) (activity)
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (showExpand) {
			imm.hideSoftInputFromWindow(bottomLayout.getWindowToken(), 0);
			new Thread(new DelayedMessageRunnable(handler)).start();
		} else {
			bottomLayout.setVisibility(View.GONE);
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	public static EditText getFocusedEditText(Activity activity,EditText editText){
		// The focused view, when there is one, must be an EditText or the cast throws; with no
		// focus, editText is returned.
		return activity.getCurrentFocus() != null ? ((EditText)activity.getCurrentFocus()) : editText;
	}
	
	public static void openInformationDetailDefault(Context context,String newsId){
		// Uses section id "_id" and section type 0.
		UIHelper.openNewsDetail(context,"_id", 0, newsId);
	}
	
	/**
	 * Parameters are joined as they are, with no URL encoding. For example, section "_id", type 0
	 * and news "n1" give base +
	 * "/information/detail.html?sectionId=_id&sectionType=0&newsId=n1&token=" followed by the
	 * token.
	 */
	public static void openNewsDetail(Context context,String sectionId,int sectionType,String newsId){
		String token = TalroRelApplication.AccountManager.getSettings().getToken();
		WebActivity.startWebFromInfo(context, 
				AppConfig.getBaseUrl()+"/information/detail.html?sectionId="+sectionId+"&sectionType="+sectionType+"&newsId="+newsId+"&token="+
				token, true);
	}
	
	/**
	 * Same construction as openNewsDetail without a news id.
	 */
	public static void openNewsSection(Context context,String sectionId,int sectionType){
		String token = TalroRelApplication.AccountManager.getSettings().getToken();
		WebActivity.startWebFromInfo(context, 
				AppConfig.getBaseUrl()+"/information/section.html?sectionId="+sectionId+"&sectionType="+sectionType+
				"&token="+token, true);
	}
	
	/**
	 * Puts the token first in the query, then courseId and expertId, and also passes teacherId to
	 * the web screen.
	 */
	public static void openCourseDetail(Context context,String lessonId, String teacherId){
		String token = TalroRelApplication.AccountManager.getSettings().getToken();
		WebActivity.startWebForExpert(context, 
				AppConfig.getBaseUrl() + "/App/course.html?token="+token
				+"&courseId="+lessonId+"&expertId="+teacherId, teacherId);
	}
	
	/**
	 * The wheel lists part 2 of each "_"-split grades entry, three rows at a time. defaultGrade is
	 * matched against those names with indexOf, which gives -1 when there is no match. The change
	 * listener gets the default text size and a size 3 larger.
	 */
	public static Dialog showGradeUpdateDialog(Context context, final ConfirmCallback jumpCallback,final ValueCallback okCallback,String defaultGrade) {
		Dialog dialog = new Dialog(context, R.style.CustomDialog);
		dialog.setCanceledOnTouchOutside(true);
		LayoutInflater inflater = LayoutInflater.from(context);
		View layout = inflater.inflate(R.layout.dialog_update_grade, null);
		WheelView dialog_gradeWheel_wv = (WheelView)layout.findViewById(R.id.dialog_gradeWheel_wv);
		dialog.setContentView(layout);
		String[] grades=context.getResources().getStringArray(R.array.grades);
		
		List<String> gradesg=new ArrayList<>();
		List<String> gradesg1=new ArrayList<>();
		for (int i = 0; i < grades.length; i++) {
			String [] str=grades[i].split("_");
			gradesg.add(str[1]);
			gradesg1.add(str[2]);
		}
		final String[] timesage1 = gradesg1.toArray(new String[gradesg1.size()]);
		final ArrayWheelAdapter<String> adapterage = new ArrayWheelAdapter<String>(context, timesage1);
		float defaultTextSize = adapterage.getTextSize();
		adapterage.setTextColor(context.getResources().getColor(R.color.dia_update_grade_wheel_def_text));
		dialog_gradeWheel_wv.setViewAdapter(adapterage);
		dialog_gradeWheel_wv.setWheelBackground(R.color.dia_update_grade_wheel_background);
		dialog_gradeWheel_wv.setWheelForeground(R.color.dia_update_grade_wheel_foreground);	
		dialog_gradeWheel_wv.setVisibleItems(3);
		dialog_gradeWheel_wv.addChangeListener(new WheelTextStyleListener(context, defaultTextSize+3.0f, defaultTextSize));
		dialog_gradeWheel_wv.setCurrentItem(gradesg1.indexOf(defaultGrade));

		// The ignore button gets the dialog and jumpCallback; the save button gets the dialog,
		// okCallback and the wheel.
		dialog.findViewById(R.id.dialog_igonre_btn).setOnClickListener(
				new DialogDismissCallbackListener3(dialog, jumpCallback));

		dialog.findViewById(R.id.dialog_save_btn).setOnClickListener(
				new WheelConfirmClickListener(dialog, okCallback, dialog_gradeWheel_wv));
        dialog.show();
        return dialog;
	}

	
	/**
	 * The type of the value is chosen by each call, so a receiver must know what type the caller
	 * sends.
	 */
	public static interface ValueCallback {
	    public abstract <T> void onValue(T value);
	}
	
	public static interface SelectCallback {
	    /**
	     * Pickers pass a key and the text shown for it.
	     */
	    public abstract void onSelect(String key, String value);
	}
	/**
	 * States that showStatePlaceholder maps to a message and an image.
	 */
	public static enum DialogType{
		LOADING,
		NO_NET_WORK,
		NO_DATA,
		CUSTOM,
		NO_DIS_GROUP,
		N0_MASSAGE
	}
	/**
	 * Run when a placeholder with a callback is tapped.
	 */
	public static interface RetryCallback {
	    public abstract void onRetry();
	}
	/**
	 * States of showFunctionPlaceholder. NO_IMAGE has no branch there, so the layout's defaults
	 * stay.
	 */
	public static enum FunctionType{
		NO_DATA,
		ERRO,
		NO_IMAGE
	}
	public static boolean isSnChannel() {
		String channel = String.valueOf(AppInfoUtils
				.getMetaData("UMENG_CHANNEL"));
		if (!StringUtils.isBlank(channel)) {
			// Unlike isXxtSnChannel, only channels that begin with "sn" pass; "xxtsn…" does not.
			if (channel.startsWith("sn")) {
				return true;
			}
		}
		return false;
	}
	/** 
	 * 对图片进行居中裁剪，保持宽高相同 
	 *   
	 * @param bitmap 原图  
	 * @return 新的bitmap  
	 */  
	public static Bitmap cropSquare(Bitmap bitmap) {  
	    // Keeps the centred square of the bitmap, with the shorter side as its edge. For example,
	    // 400×300 gives a 300×300 crop from x = (400 − 300) / 2 = 50, y = 0; 300×500 gives y =
	    // 100. A bitmap that is already square is returned as is.
	    int w = bitmap.getWidth();  
	    int h = bitmap.getHeight();  
	  
	    if (w == h) {  
	        return bitmap;  
	    }  
	  
	    int size_new = h<w?h:w;
	  
	    Bitmap crop = Bitmap.createBitmap(bitmap,  w>h?(w-h)/2:0,  w>h?0:(h-w)/2,  
	            size_new, size_new, null, false);  
	  
	    return crop;  
	}
	/**
	 * 是否同一城市
	 * @return
	 */
	public static boolean isCityEquals(Context ctx,String cityName){
		// A blank cached city gives false; otherwise the names must match exactly, case included.
		String cityCache = SharedPrefsHelper.getInstance(ctx).getString("city");
		return (!StringUtils.isBlank(cityCache))?
				cityCache.equals(cityName):false;
	}
	/**
	 * 返回当前app Progress Name
	 * @param context
	 * @return
	 */
	public static String getCurrentProcessName(Context context) {

	    // Scans the running processes for this pid and returns its name, or null when none
	    // matches.
	    int pid = android.os.Process.myPid();

	    ActivityManager activityManager = (ActivityManager) context
	      .getSystemService(Context.ACTIVITY_SERVICE);

	    for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
	      .getRunningAppProcesses()) {

	      if (appProcess.pid == pid) {

	        return appProcess.processName;

	      }

	    }

	    return null;

	}
	/**
	 * 是否是main Progress
	 * @param context
	 * @return
	 */
	public static boolean isMainProcess(Context context){
		// True for the process named like the package or the "io.rong.push" process; a blank name
		// gives false.
		String progressName = getCurrentProcessName(context);
		if(StringUtils.isBlank(progressName))
			return false;
		
		if(progressName.equals(context.getPackageName()) || "io.rong.push".equals(getCurrentProcessName(context)))
	    {
	      return true;
	    }
		return false;
	}
	
	/**
	 * 取消之前的所有通知
	 * @param ctx
	 */
	public static void cancelNotifications(Context ctx){
		NotificationManager mNM = (NotificationManager)
	      		ctx.getSystemService(Activity.NOTIFICATION_SERVICE);
		// Clears every notification this app has posted.
		mNM.cancelAll();
	}

	/** 群聊里向专家电话咨询：确认后拨号 */
	public static Dialog showAppointmentDialog(BaseActivity context, ConfirmCallback callCallback, ConfirmCallback cancelCallback,
			IMUser selfUser, IMUser expertUser) {
		// The dialog shows the expert's nickname and phone number. Its cancel button runs
		// cancelCallback and its "拨打" button runs callCallback; the result can be null, as with
		// showTwoButtonDialog.
		return showTwoButtonDialog(context, "电话咨询", expertUser.getNickName() + " " + expertUser.getTelephone(),
				"取消", "拨打", cancelCallback, callCallback);
	}

	/** 有效通话时长统计 */
	public static void reportPhoneCall(Context context, PhoneCallReport report) {
		// Sends the report as JSON in the label of a "phone_call" event.
		AnalyticsUtils.trackEventWithLabel(context, "phone_call", new Gson().toJson(report));
	}

	/** 角色 6、7 是老师、专家 */
	public static boolean isTeacherRole(int role) {
		// The test is role > 5, so 6, 7 and any larger role pass, while 0 to 5 do not.
		return role > 5;
	}

	/** 有身份(老师、家长等)的才是本校成员 */
	public static boolean isSchoolMember(GroupMember member) {
		// A blank or null title means the member has no role in the school.
		return !StringUtils.isBlank(member.getTitle());
	}

	public static void startPrivateChat(Activity context, String userId, String nickName) {
		// Only the id and nickname are filled in; the other IMUser fields get "", 0 or true.
		PrivateChatActivity.start(context, true, new IMUser(userId, nickName, "", "", 0, true, ""));
	}

	/** 当前用户的年级，没有为 -1 */
	public static int getGradeId() {
		// Only the first entry of the user's grades counts. A missing user, null grades or an
		// empty array gives -1.
		ResponseUserInfo userInfo = new Gson().fromJson(TalroRelApplication.AccountManager.getSettings().getUserInfoJson(),
				ResponseUserInfo.class);
		if (userInfo == null || userInfo.getUser() == null || userInfo.getUser().getGrades() == null
				|| userInfo.getUser().getGrades().length == 0) {
			return -1;
		}
		return userInfo.getUser().getGrades()[0];
	}

	/** 年级名称 */
	public static List<String> getAgeNames(Context context) {
		// Collects part 2 of each "_"-split grades entry, in resource order.
		List<String> names = new ArrayList<String>();
		for (String grade : context.getResources().getStringArray(R.array.grades)) {
			names.add(grade.split("_")[2]);
		}
		return names;
	}

	/** 缓存的专家顶层栏目名称 */
	public static List<String> getColumnNames(Context context) {
		List<String> names = new ArrayList<String>();
		// A blank cached JSON, or one without top columns, gives an empty list.
		String json = TalroRelApplication.AccountManager.getSettings().getColumnJson();
		if (!StringUtils.isBlank(json)) {
			ResponseHelpColumnList columns = new Gson().fromJson(json, ResponseHelpColumnList.class);
			if (columns.getTopColumn() != null) {
				for (HelpColumn column : columns.getTopColumn()) {
					names.add(column.getName());
				}
			}
		}
		return names;
	}

	/** 在 anchor 下方弹出并排的列表，每个 adapter 一列 */
	public static PopupWindow showPopupWindow(Context context, View anchor, BaseAdapter... adapters) {
		// Each adapter gets its own ListView with width 0 and weight 1, so the columns share the
		// width equally. The popup is focusable and closes on an outside touch.
		LinearLayout layout = new LinearLayout(context);
		layout.setBackgroundResource(R.color.white);
		for (BaseAdapter adapter : adapters) {
			ListView listView = new ListView(context);
			listView.setAdapter(adapter);
			layout.addView(listView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
		PopupWindow popup = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popup.setOutsideTouchable(true);
		popup.showAsDropDown(anchor);
		return popup;
	}

	public static Dialog createDialog(Context context, int layoutId, int key) {
		// The dialog is built but not shown; the caller calls show().
		Dialog dialog = new Dialog(context, R.style.CustomDialog);
		dialog.setContentView(layoutId);
		return dialog;
	}

	/** 把资讯、活动(ShareInfoEntity)或帖子(CirclePost)以图文消息发到群里 */
	public static void shareToGroup(final BaseActivity context, String groupId, final String groupName, int shareType,
			Object shareEntity) {
		// Sends the entity as a rich message to the group and opens the group chat at once,
		// without waiting for the send result. A CirclePost uses its title, content and first
		// image, and adds its id to the extra JSON. Any other object must be a ShareInfoEntity, or
		// the cast throws.
		RichContentMessage content;
		JSONObject extra = new JSONObject();
		try {
			extra.put("shareType", shareType);
			if (shareEntity instanceof CirclePost) {
				CirclePost post = (CirclePost) shareEntity;
				extra.put("id", post.getCirclePostId());
				// A post with no images is sent with "" as the image URL.
				String image = post.getImages() == null || post.getImages().isEmpty() ? "" : post.getImages().get(0).getUrl();
				content = RichContentMessage.obtain(post.getTitle(), post.getContent(), image, "");
			} else {
				ShareInfoEntity info = (ShareInfoEntity) shareEntity;
				content = RichContentMessage.obtain(info.getTitle(), info.getContent(), info.getImageURL(), info.getShareURL());
			}
		} catch (JSONException e) {
			// Returning here is required, because content has no value when the extra JSON fails
			// to build.
			e.printStackTrace();
			return;
		}
		content.setExtra(extra.toString());
		// The sender's id, nickname and avatar come from the stored user info; a null avatar
		// becomes "". The stored JSON must hold a user, or this line throws.
		User user = new Gson().fromJson(TalroRelApplication.AccountManager.getSettings().getUserInfoJson(),
				ResponseUserInfo.class).getUser();
		content.setUserInfo(new UserInfo(user.getuId(), user.getNickName(), Uri.parse(user.getImageUrl() == null ? "" : user.getImageUrl())));
		try {
			// The callback runs later with the result and shows a success or failure message; the
			// chat screen opens right after sending starts.
			IMHelper.getInstance().getClient().sendMessage(Message.obtain(groupId, Conversation.ConversationType.GROUP, content),
					"", "", new RongIMClient.SendMessageCallback() {
						@Override
						public void onSuccess(Object messageId) {
							context.showMessage("已分享到" + groupName);
						}

						@Override
						public void onError(Integer messageId, RongIMClient.ErrorCode errorCode) {
							context.showMessage("分享失败");
						}
					});
			GroupChatActivity.startWithGroupId(context, groupId);
		} catch (IMHelper.RongDisconnectedException e) {
			context.showMessage("连接已断开，请重新登录账号！");
		}
	}

	/**
	 * handleListResult for the older screens (activity/BaseActivity), whose page counter is
	 * pageIndex.
	 */
	public static <T> void handleListResult(com.talrorel.activity.BaseActivity activity, View realView, View parentview, BaseAdapter adapter, BaseResponse base, List<T> newItemsModel, List<T> itemsModel,
			boolean isFirstPage, OnClickListener onClickListener, String message, int bottomMargin, boolean isShow) {
		// Any code other than "00000" goes straight to the error handling, which also ends the
		// list's loading.
		if (!base.getCode().equals("00000")) {
			handleListError(activity, realView, parentview, onClickListener, itemsModel, message, bottomMargin, isShow);
			return;
		}
		// Only a RefleshListView gets its refresh ended; the other list types keep their state.
		endListLoading(activity, realView, parentview);
		// The counter advances even when the page is empty.
		activity.pageIndex++;
		if (isFirstPage) {
			itemsModel.clear();
		}
		if (newItemsModel != null) {
			itemsModel.addAll(newItemsModel);
		}
		adapter.notifyDataSetChanged();
		// Uses showToast instead of showMessage, and shows no footer.
		if (itemsModel.size() > 0 && StringUtils.isListEmpty(newItemsModel)) {
			activity.showToast(activity.getResources().getString(R.string.msg_no_data));
		}
		if (itemsModel.size() == 0) {
			showFunctionPlaceholder(FunctionType.NO_DATA, activity, parentview, realView, message, onClickListener, bottomMargin, isShow);
		}
	}

	/** handleListError for the older screens (activity/BaseActivity). */
	public static <T> void handleListError(com.talrorel.activity.BaseActivity activity, View realView, View parentview, OnClickListener onClickListener, List<T> itemsModel,
			String message, int bottomMargin, boolean isShow) {
		// Uses the same shortened cleanup as this handleListResult overload before choosing a
		// placeholder or a message.
		endListLoading(activity, realView, parentview);
		if (itemsModel.size() == 0) {
			showFunctionPlaceholder(FunctionType.ERRO, activity, parentview, realView, message, onClickListener, bottomMargin, isShow);
		} else {
			activity.showToast(activity.getResources().getString(R.string.msg_net_erro));
		}
	}

	/**
	 * Handles only RefleshListView, then closes the shared loading dialog and removes the
	 * placeholder, in that order.
	 */
	private static void endListLoading(Context context, View realView, View parentview) {
		if (realView instanceof RefleshListView) {
			((RefleshListView) realView).onComplete();
			((RefleshListView) realView).setLoadMoreable(true);
		}
		dismissLoading();
		removeLoadingViewAndResetRefresh(context, parentview, realView);
	}

	/** Loads an image of the server (a path relative to the base URL) into the view. */
	public static void loadImage(AQuery aQuery, ImageView imageView, String originalUrl) {
		// AQuery caches in memory and on file; an empty or null path loads the "" that getImageUrl
		// returns for it.
		aQuery.id(imageView).image(getImageUrl(originalUrl), true, true);
	}

	/** 1 when the signed-in user belongs to a verified class (one of its classObj), else 0. */
	public static int getVerifyStatus() {
		User user = getCurrentUser();
		// No signed-in user, or a null or empty class list, gives 0.
		return user != null && !StringUtils.isListEmpty(user.getClassObj()) ? 1 : 0;
	}

	/** The names of a user's verified classes, or their school's name when they have none. */
	public static String getClassInfo(User user) {
		StringBuilder text = new StringBuilder();
		// Class names are joined with single spaces; for example, classes A and B give "A B". With
		// no classes, the school's name is used, and with neither, "" is returned.
		if (user.getClassObj() != null) {
			for (com.talrorel.entity.ClassObj classObj : user.getClassObj()) {
				text.append(text.length() > 0 ? " " : "").append(classObj.getName());
			}
		}
		if (text.length() == 0 && user.getSchool() != null) {
			text.append(user.getSchool().getName());
		}
		return text.toString();
	}

	/**
	 * Lets the user add up to count pictures: from the camera (request 100) or the album (request
	 * 200), as PhotoPickDialog does.
	 */
	public static void showImagePicker(Activity activity, int count) {
		// Each call makes a new dialog with an empty selection list, allowing up to count
		// pictures.
		new PhotoPickDialog(activity, R.style.dialog, new ArrayList<String>(), count).show();
	}

	/**
	 * Date and time picker of a meeting (type 1 its start, 2 its end): the days AppHelper.init()
	 * made, the hour and the minute. The callback gets the time in milliseconds as key and its text
	 * as value.
	 */
	public static void showDateTimePicker(Activity activity, int type, PopupWindow popWindow, View parent,
			SelectCallback callback) {
		// Opens only when no window is passed or the one passed is not showing, and keeps the new
		// window local.
		hideSoftInput(activity);
		if (popWindow == null || !popWindow.isShowing()) {
			View content = LayoutInflater.from(activity).inflate(R.layout.view_pop_date_time, null);
			((TextView) content.findViewById(R.id.tv_date_time_title)).setText(type == 1 ? "开始时间" : "结束时间");
			WheelView days = (WheelView) content.findViewById(R.id.wv_day);
			WheelView hours = (WheelView) content.findViewById(R.id.wv_hour);
			WheelView minutes = (WheelView) content.findViewById(R.id.wv_minute);
			// The hour wheel holds "0" to "23" and the minute wheel "0" to "59", with no leading
			// zeros.
			String[] hourNames = new String[24];
			for (int i = 0; i < 24; i++) {
				hourNames[i] = String.valueOf(i);
			}
			String[] minuteNames = new String[60];
			for (int i = 0; i < 60; i++) {
				minuteNames[i] = String.valueOf(i);
			}
			// The day wheel takes its names from AppHelper.dayNames, so that list must be filled
			// before this runs.
			days.setViewAdapter(new ArrayWheelAdapter<String>(activity, AppHelper.dayNames.toArray(new String[0])));
			hours.setViewAdapter(new ArrayWheelAdapter<String>(activity, hourNames));
			minutes.setViewAdapter(new ArrayWheelAdapter<String>(activity, minuteNames));
			popWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			popWindow.setBackgroundDrawable(new BitmapDrawable());
			popWindow.setFocusable(true);
			popWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			// The confirm listener gets the three wheels, the callback and the popup.
			content.findViewById(R.id.btn_confirm).setOnClickListener(
					new DateTimePickConfirmListener(days, hours, minutes, callback, popWindow));
		}
	}

	/** The height of the status bar in pixels (0 where the system has none). */
	public static int getStatusBarHeight(Activity activity) {
		// getIdentifier returns 0 when the system has no such dimension, which gives 0.
		int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
	}

	/** Whether the app is in a teacher's hands (the signed-in user has a teacher's role). */
	public static boolean isTeacherApp() {
		// The stored role is tested with isTeacherRole, so roles above 5 count.
		return isTeacherRole(TalroRelApplication.AccountManager.getSettings().getRole());
	}

	/**
	 * A popup list of the grades under the anchor (the grade key is the position plus one); a tap
	 * goes to the listener and closes the popup.
	 */
	public static void showClassPopup(Activity activity, PopupWindow popWindow, View anchor, String schoolType,
			final android.widget.AdapterView.OnItemClickListener listener) {
		// Lists part 2 of each "_"-split grade_items entry in a white ListView inside a focusable
		// popup anchored to the bottom of the anchor's window. The popup is dismissed before the
		// click is forwarded, so the listener runs with the popup already closed.
		if (popWindow == null || !popWindow.isShowing()) {
			List<String> names = new ArrayList<String>();
			for (String item : activity.getResources().getStringArray(R.array.grade_items)) {
				names.add(item.split("_")[2]);
			}
			ListView list = new ListView(activity);
			list.setBackgroundColor(0xFFFFFFFF);
			list.setAdapter(new android.widget.ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, names));
			final PopupWindow popup = new PopupWindow(list, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			popup.setBackgroundDrawable(new BitmapDrawable());
			popup.setFocusable(true);
			list.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
					popup.dismiss();
					listener.onItemClick(parent, view, position, id);
				}
			});
			popup.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
		}
	}

	/** The role's tag beside a name: teachers and experts get one, parents none. */
	public static void setRoleTag(TextView textView, int role) {
		// Roles 1 to 5 get 老师 and role 6 gets 专家. Any other role gets "", and the view is then
		// hidden.
		String tag = role >= 1 && role <= 5 ? "老师" : role == 6 ? "专家" : "";
		textView.setText(tag);
		textView.setVisibility(tag.length() > 0 ? View.VISIBLE : View.GONE);
	}

	/** The school a user belongs to, "" when unknown. */
	public static String getClassText(User user) {
		// The school's name, or "" when the user has no school.
		return user.getSchool() == null ? "" : user.getSchool().getName();
	}

	/** Keeps the keyboard closed while a list screen opens. */
	public static void prepareActivity(Activity activity) {
		// SOFT_INPUT_STATE_ALWAYS_HIDDEN keeps the keyboard hidden when the window gets focus,
		// even if an input field takes focus.
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}
}
