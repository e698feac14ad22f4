/*
 * Confirm callback for the course chooser; onConfirm is empty, so confirming runs no code here.
 */
package com.talrorel.activity.im;

import com.talrorel.utils.UIHelper;

class CourseDialogCallback implements UIHelper.ConfirmCallback {

    final CourseBookingCallback parent;

    CourseDialogCallback(CourseBookingCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onConfirm() {
    }
}
