/*
 * Handles the server reply to the appointment request sent by BindSubmitClickListener, reaching
 * that listener's spinner, captcha row, dialog and callback through ref. On a success code it
 * either shows the captcha row when the reply asks for one, or closes the dialog and reports the
 * name and phone as accepted. On a network error it hides the spinner and shows an error message.
 */
package com.talrorel.utils;

import android.view.View;

import com.android.volley.VolleyError;
import com.talrorel.connector.ResponseListener;
import com.talrorel.entity.respose.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

class BindResponseListener implements ResponseListener {
        final BindSubmitClickListener ref;
        final String contactName;
        final String phone;
        BindResponseListener(BindSubmitClickListener ref, String contactName, String phone) {
            this.ref = ref;
            this.contactName = contactName;
            this.phone = phone;
        }
        @Override
        public <T> void onSuccess(JSONObject response, T data) {
            ref.progressWheel.setVisibility(View.GONE);
            // Only the exact code "00000" goes on; any other code just leaves the spinner hidden
            // and shows nothing.
            if(((BaseResponse) data).getCode().equals("00000")){
                try {
                    // A missing needCaptcha key counts as false, so the request completes without
                    // a code.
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
