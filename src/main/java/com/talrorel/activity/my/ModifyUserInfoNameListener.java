/*
 * Receives a picker selection: the code is stored in the activity's gradeCode, and only the name
 * is shown, in gradeView.
 */
package com.talrorel.activity.my;

import com.talrorel.utils.UIHelper;

class ModifyUserInfoNameListener implements UIHelper.SelectCallback {
    final ModifiUserInfoActivity activity;

    ModifyUserInfoNameListener(ModifiUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(String code, String name) {
        this.activity.gradeCode = code;
        this.activity.gradeView.setText(name);
    }
}
