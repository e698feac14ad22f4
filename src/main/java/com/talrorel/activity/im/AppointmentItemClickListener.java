/*
 * Opens a private chat from a tapped appointment cell. The cell's view tag supplies the
 * Appointment, and the other party becomes an IMUser that is passed to PrivateChatActivity.start.
 * After the chat starts, AppointmentApi.cancelExpertAppointment is called for that person's user
 * id with null for the other arguments.
 */
package com.talrorel.activity.im;

import android.view.View;
import android.widget.AdapterView;

import com.talrorel.api.AppointmentApi;
import com.talrorel.entity.IMUser;
import com.talrorel.entity.respose.ResponseAppointment.Appointment;

class AppointmentItemClickListener implements AdapterView.OnItemClickListener {
    private final MyAppointmentActivity activity;

    AppointmentItemClickListener(MyAppointmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Views whose tag is not an Appointment, including a null tag, are ignored.
        if (view.getTag() instanceof Appointment) {
            Appointment appointment = (Appointment) view.getTag();
            IMUser user = new IMUser();
            // When registerRequests() is true the other party is the customer; otherwise it is the
            // expert. The same check below sets role 0 for the customer side and 7 for the expert
            // side.
            Appointment.Person person = activity.registerRequests() ? appointment.getCustomer() : appointment.getExpert();
            user.setuId(person.getUserId());
            user.setImageUrl(person.getHeadImage());
            user.setIsAppointmented(true);
            user.setInstitution(person.getAgencyName());
            user.setNickName(person.getNickName());
            // Online only when the expert state equals 2; any other value reads as offline.
            user.setOnline(person.getExpertState() == 2);
            user.setRole(activity.registerRequests() ? 0 : 7);
            user.setTitle(person.getTitle());
            user.setLevel(person.getLevel());
            PrivateChatActivity.start(activity, true, user);
            AppointmentApi.cancelExpertAppointment(activity, null, person.getUserId(),null);
        }
    }
}
