/*
 * Validates the contact name and phone for a course appointment, then acts in one of two steps.
 * While the captcha row is hidden, it sends an update of type 1 with the course id and lets
 * CourseResponseListener handle the reply. After that listener reveals the captcha row, a click
 * sends the entered code to the SMS SDK instead. The fields are package-visible so the response
 * listener can reach them.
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
import com.talrorel.entity.Courses;
import com.talrorel.view.ProgressWheel;
import com.talrorel.view.emojicon.EmojiconEditText;

final class CourseSubmitClickListener implements View.OnClickListener {
    final EmojiconEditText nameInput;
    final EmojiconEditText phoneInput;
    final BaseActivity activity;
    final LinearLayout captchaLayout;
    final ProgressWheel progressWheel;
    final String userIdentity;
    final Courses course;
    final Dialog dialog;
    final PrivateChatActivity.InviteReplyListener callback;
    final EmojiconEditText captchaInput;
    CourseSubmitClickListener(EmojiconEditText nameInput,
            EmojiconEditText phoneInput, BaseActivity activity,
            LinearLayout captchaLayout, ProgressWheel progressWheel,
            String userIdentity, Courses course, Dialog dialog,
            PrivateChatActivity.InviteReplyListener callback, EmojiconEditText captchaInput) {
        this.nameInput = nameInput;
        this.phoneInput = phoneInput;
        this.activity = activity;
        this.captchaLayout = captchaLayout;
        this.progressWheel = progressWheel;
        this.userIdentity = userIdentity;
        this.course = course;
        this.dialog = dialog;
        this.callback = callback;
        this.captchaInput = captchaInput;
    }
    @Override
    public void onClick(View v) {
        final String contactName = nameInput.getText().toString();
        final String phone = phoneInput.getText().toString();
        // The checks stop at the first failure, so a form with both fields empty shows one
        // combined message.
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
            // The captcha row's visibility selects the step; only CourseResponseListener changes
            // it in this flow.
            if(captchaLayout.getVisibility() == View.GONE){
                progressWheel.setVisibility(View.VISIBLE);
                // Type 1 with the course id, unlike the bind flow's 0 and null; course must be
                // non-null here, or getId throws.
                AppointmentApi.updateAppointment(activity, activity.getPageName(), userIdentity, phone, contactName, 1, course.getId(), new CourseResponseListener(this, contactName, phone));
            }else{
                if(StringUtils.isBlank(captchaInput.getText().toString())){
                    UIHelper.showToast((Context) activity, (Toast) null, "请输入验证码");
                }else{
                   // Only sends the code with country code "86"; its outcome is handled elsewhere,
                   // not in this method.
                   SMSSDK.submitVerificationCode("86", phone, captchaInput.getText().toString());
                }
            }
        }
    }
}
