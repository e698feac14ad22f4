/*
 * Click handler for one appointment's contact view. It opens the course detail screen using the
 * appointment's course id and the given person's user id, and reaches the context through the
 * adapter's owning activity.
 */
package com.talrorel.activity.im;

import android.view.View;

import com.talrorel.entity.respose.ResponseAppointment.Appointment;
import com.talrorel.entity.respose.ResponseAppointment.Appointment.Person;
import com.talrorel.utils.UIHelper;

class AppointmentContactClickListener implements View.OnClickListener {
    private final MyAppointmentActivity.AppointmentAdapter holder;
    private final Appointment appointment;
    private final Person person;

    AppointmentContactClickListener(MyAppointmentActivity.AppointmentAdapter holder, Appointment appointment, Person person) {
        this.holder = holder;
        this.appointment = appointment;
        this.person = person;
    }

    @Override
    public void onClick(View view) {
        // The adapter's outer activity must still be attached when the click fires, because its
        // context is what opens the screen.
        UIHelper.openCourseDetail(holder.activity.activity, appointment.getCourseId(), person.getUserId());
    }
}
