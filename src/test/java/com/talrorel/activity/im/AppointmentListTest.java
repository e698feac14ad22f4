/*
 * For a signed-in expert, checks the appointments screen opened from the me tab. A booking made by
 * a parent shows with its contact name, number and the parent's nickname. The phone view starts a
 * call, and the grid item opens a private chat with that parent, where the booking button already
 * reads as booked.
 */
package com.talrorel.activity.im;

import android.content.Intent;
import android.widget.Button;
import android.widget.GridView;

import com.talrorel.Screens;
import com.talrorel.activity.main.MainFramgentActivity;
import com.talrorel.activity.my.MyTabTest;
import com.talrorel.school.add.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Appointments;
import standin.StandInServer;

import static com.talrorel.Screens.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My appointments, from the "me" tab. */
@RunWith(RobolectricTestRunner.class)
public class AppointmentListTest {

    @Before
    public void clean() {
        StandInServer.reset();
    }

    @Test
    public void expertSeesWhoBookedCallsThemAndOpensTheirChat() {
        String me = BookingTest.signInExpert("张专家", 0);
        String parent = user("王妈妈", 0).uId;
        // The booking's contact name and number are shown joined as one line, and the heading
        // counts the one booking received.
        Appointments.book(parent, me, 0, null, "王女士", "13912345678");
        MainFramgentActivity main = MyTabTest.myTab();
        main.findViewById(R.id.rl_my_head_bespeak).performClick();
        MyAppointmentActivity list = Screens.next(main, MyAppointmentActivity.class);
        String shown = Screens.text(list);
        assertTrue(shown, shown.contains("王女士 | 13912345678") && shown.contains("王妈妈") && shown.contains("我收到的预约(1)"));

        list.findViewById(R.id.tv_phone).performClick();
        Intent call = shadowOf(list).getNextStartedActivity();
        // ACTION_CALL with a tel: URI places the call directly rather than opening the dialer.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13912345678", call.getDataString());

        GridView grid = (GridView) list.findViewById(R.id.gridView);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        PrivateChatActivity chat = Screens.next(list, PrivateChatActivity.class);
        // The grid item opens the private chat aimed at the parent who booked.
        assertEquals(parent, chat.getTargetUserId());
        assertEquals("已预约", ((Button) chat.findViewById(R.id.btn_appointment)).getText().toString());
    }
}
