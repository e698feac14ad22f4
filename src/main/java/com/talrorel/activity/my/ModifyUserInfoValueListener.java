/*
 * Receives a picker selection: the code is stored in the activity's subjectCode, and only the name
 * is shown, in teaSubjectView.
 */
package com.talrorel.activity.my;

import com.talrorel.utils.UIHelper;

class ModifyUserInfoValueListener implements UIHelper.SelectCallback {
    final ModifiUserInfoActivity activity;

    ModifyUserInfoValueListener(ModifiUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(String code, String name) {
        this.activity.subjectCode = code;
        this.activity.teaSubjectView.setText(name);
    }
}
