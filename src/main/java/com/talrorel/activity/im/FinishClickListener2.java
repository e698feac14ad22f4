/*
 * Click listener that closes MyAppointmentActivity by calling its finish method when the attached
 * view is tapped.
 */
package com.talrorel.activity.im;

import android.view.View;

class FinishClickListener2 implements View.OnClickListener {
    private final MyAppointmentActivity activity;

    FinishClickListener2(MyAppointmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
