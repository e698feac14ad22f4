/*
 * Handles the server reply to the course appointment request sent by CourseSubmitClickListener,
 * using that listener's spinner, captcha row, dialog and callback through ref. With a success code
 * it shows the captcha row when the reply sets needCaptcha, and otherwise closes the dialog and
 * reports the contact as accepted. A network error hides the spinner and shows an error message.
 */
package com.talrorel.utils;

import android.view.View;

import com.android.volley.VolleyError;
import com.talrorel.connector.ResponseListener;
import com.talrorel.entity.respose.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

class CourseResponseListener implements ResponseListener {
        final CourseSubmitClickListener ref;
        final String contactName;
        final String phone;
        CourseResponseListener(CourseSubmitClickListener ref, String contactName, String phone) {
            this.ref = ref;
            this.contactName = contactName;
            this.phone = phone;
        }
        @Override
        public <T> void onSuccess(JSONObject response, T data) {
            ref.progressWheel.setVisibility(View.GONE);
            // Any code other than "00000" is dropped silently once the spinner is hidden.
            if(((BaseResponse) data).getCode().equals("00000")){
                try {
                    // has() is checked first, so a reply without the key is treated as needing no
                    // captcha.
                    if(response.has("needCaptcha") && response.getBoolean("needCaptcha")){
                        ref.captchaLayout.setVisibility(View.VISIBLE);
                        ref.activity.showMessage("请输入验证码");
                    }else{
                        ref.dialog.dismiss();
                        if(ref.callback != null) {
                            ref.callback.onInviteReply(contactName, phone, true);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        @Override
        public void onError(long code, VolleyError error) {
            ref.progressWheel.setVisibility(View.GONE);
            ref.activity.showMessage("网络异常，请稍后再试");
        }
    }
