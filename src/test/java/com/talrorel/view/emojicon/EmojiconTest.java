/*
 * Checks that emoji in the post editor's EmojiconEditText keep their code points in the text while
 * showing as a drawable span, whether set as text or picked from the emoji panel. PINE and DOG are
 * each one code point above 0xFFFF, so each takes two chars in a Java string.
 */
package com.talrorel.view.emojicon;

import android.content.Intent;
import android.text.style.DynamicDrawableSpan;
import android.view.View;
import android.widget.GridView;

import com.talrorel.Idle;
import com.talrorel.Screens;
import com.talrorel.activity.circle.posts.PublishPostActivity;
import com.talrorel.school.add.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Emoji in the post editor: the text keeps the emoji's code points and shows its drawable. */
@RunWith(RobolectricTestRunner.class)
public class EmojiconTest {
    static final String PINE = new String(Character.toChars(0x1F38D)), DOG = new String(Character.toChars(0x1F436));

    @Test
    public void emojiTypedOrPickedStaysInThePostText() {
        PublishPostActivity screen = Screens.open(PublishPostActivity.class,
                new Intent().putExtra("circleId", "7").putExtra("title", "家长圈").putExtra("postType", 1));
        EmojiconEditText content = (EmojiconEditText) screen.findViewById(R.id.et_content);

        content.requestFocus();
        shadowOf(screen).setCurrentFocus(content); // Robolectric's Activity.getCurrentFocus reads only this
        content.setText("早上好" + PINE);
        assertEquals("早上好" + PINE, content.getText().toString());
        // One DynamicDrawableSpan over the whole text means the single emoji is drawn as an image.
        assertEquals(1, content.getText().getSpans(0, content.length(), DynamicDrawableSpan.class).length);

        // The panel puts the emoji at the cursor, and its backspace takes it out again.
        content.setSelection(2);
        screen.findViewById(R.id.btn_emoji).performClick();
        Idle.idle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_emoji).getVisibility());
        GridView grid = (GridView) screen.findViewById(R.id.Emoji_GridView);
        // Item 0 is DOG, as the expected text shows.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals("早上" + DOG + "好" + PINE, content.getText().toString());
        // Backspace takes both chars of DOG at once, giving back the earlier text.
        screen.findViewById(R.id.emojis_backspace).performClick();
        assertEquals("早上好" + PINE, content.getText().toString());
    }
}
