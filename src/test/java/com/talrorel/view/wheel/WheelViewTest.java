/*
 * Drives two grade wheels, and both tests use the profile editor opened before each test. In the
 * first, the editor's popup picker takes a drag, and confirm must write the grade into the
 * editor's grade label. In the second, the dialog from UIHelper.showGradeUpdateDialog has to move
 * its highlighted row with a drag. Its save button must then hand the grade number to the
 * callback.
 */
package com.talrorel.view.wheel;

import android.app.Dialog;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talrorel.Idle;
import com.talrorel.Screens;
import com.talrorel.activity.my.ModifiUserInfoActivity;
import com.talrorel.school.add.R;
import com.talrorel.utils.UIHelper;
import com.talrorel.view.Touch;
import com.talrorel.view.wheel.widget.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Grade wheels: a drag moves the selection a row for each row height, and the change is reported. */
@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {
    ModifiUserInfoActivity screen;

    @Before
    public void openProfileEditor() {
        Screens.signIn("A", 0);
        screen = Screens.open(ModifiUserInfoActivity.class, new Intent());
    }

    @Test
    public void profileGradePickerTakesTheGradeDraggedTo() {
        TextView grade = (TextView) screen.findViewById(R.id.tv_grade);
        grade.performClick();
        Idle.idle();
        PopupWindow popup = shadowOf(screen.getApplication()).getLatestPopupWindow();
        WheelView wheel = (WheelView) popup.getContentView().findViewById(R.id.wv_grade);
        // Takes the wheel as showing five rows, so a 500 px wheel gives 100 px rows and the drag
        // below goes from 400 to 200.
        int row = wheel.getHeight() / 5;
        Touch.drag(wheel, 100, 4 * row, 100, 2 * row); // two rows up: from 一年级, where no grade starts it, two grades on
        popup.getContentView().findViewById(R.id.btn_confirm).performClick();
        assertEquals("三年级", grade.getText().toString());
    }

    /** The main screen's grade prompt colours the row the wheel reports as selected, and saves it. */
    @Test
    public void gradePromptMarksTheReportedGrade() {
        // An array so the anonymous callback can write to it; -1 remains if save never reports a
        // value.
        final int[] saved = {-1};
        Dialog dialog = UIHelper.showGradeUpdateDialog(screen, null, new UIHelper.ValueCallback() {
            @Override
            public <T> void onValue(T value) {
                // The cast expects the dialog to report the grade as an Integer.
                saved[0] = (Integer) value;
            }
        }, "一年级");
        Idle.idle();
        WheelView wheel = (WheelView) dialog.findViewById(R.id.dialog_gradeWheel_wv);
        // Before any drag, the row marked is the grade passed as the last argument.
        assertEquals("一年级", marked(wheel));
        // Drags up by a third of the wheel's height, from two thirds down to one third, which the
        // next line expects to advance exactly one grade.
        Touch.drag(wheel, 100, wheel.getHeight() * 2 / 3, 100, wheel.getHeight() / 3);
        assertEquals("二年级", marked(wheel));
        dialog.findViewById(R.id.dialog_save_btn).performClick();
        // 二年级 is reported as 2.
        assertEquals(2, saved[0]);
    }

    /**
     * Joins the text of every row drawn in the selected colour, so a single grade name means
     * exactly one row is marked; no marked row gives the empty string and two would run together.
     */
    String marked(WheelView wheel) {
        String marked = "";
        for (int i = 0; i < wheel.getItems().getChildCount(); i++) {
            TextView row = (TextView) wheel.getItems().getChildAt(i);
            if (row.getCurrentTextColor() == screen.getResources().getColor(R.color.dia_update_grade_wheel_selected_text)) {
                marked += row.getText();
            }
        }
        return marked;
    }
}
