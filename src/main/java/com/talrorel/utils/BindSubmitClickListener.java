/*
 * Validates the contact name and phone typed into a dialog, then takes one of two steps. While the
 * captcha row is hidden, it sends an appointment update with type 0 and no course, and
 * BindResponseListener handles the reply. Once that listener has shown the captcha row, the next
 * click sends the typed code to the SMS SDK instead. The fields are package-visible so that
 * BindResponseListener can reach the views, dialog and callback.
 */
package com.talrorel.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.smssdk.SMSSDK;

import com.talrorel.activity.common.BaseActivity;
import com.talrorel.activity.im.PrivateChatActivity;
import com.talrorel.api.AppointmentApi;
import com.talrorel.view.ProgressWheel;
import com.talrorel.view.emojicon.EmojiconEditText;

final class BindSubmitClickListener implements View.OnClickListener {
    final EmojiconEditText nameInput;
    final EmojiconEditText phoneInput;
    final BaseActivity activity;
    final LinearLayout captchaLayout;
    final ProgressWheel progressWheel;
    final String userIdentity;
    final Dialog dialog;
    final PrivateChatActivity.InviteReplyListener callback;
    final EmojiconEditText captchaInput;
    BindSubmitClickListener(EmojiconEditText nameInput, EmojiconEditText phoneInput,
            BaseActivity activity, LinearLayout captchaLayout,
            ProgressWheel progressWheel, String userIdentity, Dialog dialog,
            PrivateChatActivity.InviteReplyListener callback, EmojiconEditText captchaInput) {
        this.nameInput = nameInput;
        this.phoneInput = phoneInput;
        this.activity = activity;
        this.captchaLayout = captchaLayout;
        this.progressWheel = progressWheel;
        this.userIdentity = userIdentity;
        this.dialog = dialog;
        this.callback = callback;
        this.captchaInput = captchaInput;
    }
    @Override
    public void onClick(View v) {
        final String contactName = nameInput.getText().toString();
        final String phone = phoneInput.getText().toString();
        // The checks run in order and stop at the first failure, so an empty form gets one
        // combined message instead of two separate ones.
        if(StringUtils.isBlank(contactName) && StringUtils.isBlank(phone)){
            UIHelper.showToast((Context) activity, (Toast) null, "您还没填写联系方式呢");
        }else if(StringUtils.isBlank(contactName)){
            UIHelper.showToast((Context) activity, (Toast) null, "您还没有填写联系人姓名呢");
        }else if(StringUtils.isBlank(phone)){
            UIHelper.showToast((Context) activity, (Toast) null, "您还没有填写电话");
        }else if(!StringUtils.isMobileNumber(phone)){
            UIHelper.showShakeWarning(activity, phoneInput, "请输入正确手机号码");
            phoneInput.requestFocus();
        }else{
            // The captcha row's visibility decides the step; BindResponseListener makes it visible
            // when the server asks for a code.
            if(captchaLayout.getVisibility() == View.GONE){
                progressWheel.setVisibility(View.VISIBLE);
                // The spinner is shown before the request, and both response paths hide it again.
                AppointmentApi.updateAppointment(activity, activity.getPageName(), userIdentity, phone, contactName, 0, null, new BindResponseListener(this, contactName, phone));
            }else{
                if(StringUtils.isBlank(captchaInput.getText().toString())){
                    UIHelper.showToast((Context) activity, (Toast) null, "请输入验证码");
                }else{
                   // Only sends the code, with country code "86"; this method handles no outcome,
                   // so the dialog stays open until another handler reacts.
                   SMSSDK.submitVerificationCode("86", phone, captchaInput.getText().toString());
                }
            }
        }
    }
}
