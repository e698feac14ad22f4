package com.talrorel.view.index;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.talrorel.Screens;
import com.talrorel.activity.common.ChooseCityActivity;
import com.talrorel.school.add.R;
import com.talrorel.view.Touch;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The city picker's index bar: a touch on a letter brings its first city to the top. */
@RunWith(RobolectricTestRunner.class)
public class IndexableListViewTest {

    @Test
    public void touchOnLetterBringsUpItsFirstCity() {
        ChooseCityActivity screen = Screens.open(ChooseCityActivity.class, new Intent());
        IndexableListView list = (IndexableListView) screen.findViewById(R.id.listview);
        assertEquals("广州", touchLetter(list, 'G'));
        assertEquals("东莞", touchLetter(list, 'E')); // no city under E: the letter before it
        // A tap at x 50, away from the bar, lands on the top row, which picks that city.
        Touch.drag(list, 50, 10, 50, 10);
        // Advances the looper by a second so that any delayed work from the tap runs before the
        // result is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The result is the index letter followed by the city name.
        assertEquals("D东莞", shadowOf(screen).getResultIntent().getStringExtra("result"));
    }

    /** Touches the bar ("#", A to Z down the right edge) at the letter; returns the top city. */
    static String touchLetter(IndexableListView list, char letter) {
        // The bar is cut into 27 equal bands, '#' then A to Z, and the +0.5 aims at a band's
        // middle. For G (index 7) on a list 540 high: 7.5 × 540 / 27 = 150.
        float y = ("#ABCDEFGHIJKLMNOPQRSTUVWXYZ".indexOf(letter) + 0.5f) * list.getHeight() / 27;
        // 5 pixels in from the right edge, so the touch lands on the bar; start equals end, so it
        // is a touch with no movement.
        Touch.drag(list, list.getWidth() - 5, y, list.getWidth() - 5, y);
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString();
    }
}
