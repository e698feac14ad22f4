/*
 * Handles the response to the appointment list request for MyAppointmentActivity. A
 * ResponseAppointment with at least one entry gets an AppointmentAdapter, which is wired with the
 * item click listener to the grid. The data layout is then shown and the count is appended to the
 * title. A null or empty list shows the no-data layout instead. Both the success and error paths
 * dismiss the loading indicator.
 */
package com.talrorel.activity.im;

import android.view.View;

import com.android.volley.VolleyError;
import com.talrorel.connector.ResponseListener;
import com.talrorel.entity.respose.ResponseAppointment;
import com.talrorel.utils.UIHelper;

import java.util.List;

import org.json.JSONObject;

class AppointmentLoadListener implements ResponseListener {
    private final MyAppointmentActivity activity;

    AppointmentLoadListener(MyAppointmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public <T> void onSuccess(JSONObject response, T t) {
        if (t instanceof ResponseAppointment) {
            List<ResponseAppointment.Appointment> data = ((ResponseAppointment) t).getAppointment();
            if ((data != null) && (data.size() > 0)) {
                // The adapter's boolean flag is true only when the current user's role is 7.
                activity.adapter = activity.new AppointmentAdapter(data, activity.user.getRole() == 7);
                activity.appointmentGrid.setAdapter(activity.adapter);
                activity.appointmentGrid.setOnItemClickListener(activity.itemClickListener);
                activity.withDataLayout.setVisibility(View.VISIBLE);
                // Appends to whatever the title already shows, so a title X with 3 entries becomes
                // X(3).
                activity.titleView.setText(activity.titleView.getText() + "(" + data.size() + ")");
            } else {
                activity.noDataLayout.setVisibility(View.VISIBLE);
            }
        }
        // Also reached when t is not a ResponseAppointment, in which case neither layout is made
        // visible.
        UIHelper.dismissLoading();
    }

    @Override
    public void onError(long code, VolleyError error) {
        // Shows a toast that fetching the data failed.
        activity.showMessage("获取数据失败。");
        UIHelper.dismissLoading();
    }
}
