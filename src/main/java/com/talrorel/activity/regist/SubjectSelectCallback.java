/*
 * Picker callback that stores the chosen subject code on RegUserInfoActivity and shows its label
 * in the subject view, which teacher validation requires to be non-blank.
 */
package com.talrorel.activity.regist;

import com.talrorel.utils.UIHelper;

class SubjectSelectCallback implements UIHelper.SelectCallback {
    final RegUserInfoActivity activity;

    SubjectSelectCallback(RegUserInfoActivity regUserInfoActivity) {
        this.activity = regUserInfoActivity;
    }

    @Override
    public void onSelect(String value, String text) {
        activity.subjectCode = value;
        activity.subjectView.setText(text);
    }
}
