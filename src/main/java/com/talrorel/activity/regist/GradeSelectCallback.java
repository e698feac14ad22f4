/*
 * Picker callback that stores the chosen grade code on RegUserInfoActivity and shows the chosen
 * label in its grade view, which validateInput checks.
 */
package com.talrorel.activity.regist;

import com.talrorel.utils.UIHelper;

class GradeSelectCallback implements UIHelper.SelectCallback {
    final RegUserInfoActivity activity;

    GradeSelectCallback(RegUserInfoActivity regUserInfoActivity) {
        this.activity = regUserInfoActivity;
    }

    @Override
    public void onSelect(String value, String text) {
        activity.gradeCode = value;
        activity.gradeView.setText(text);
    }
}
