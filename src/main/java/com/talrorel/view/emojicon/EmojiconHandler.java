package com.talrorel.view.emojicon;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.style.DynamicDrawableSpan;
import android.util.SparseIntArray;

import com.talrorel.school.add.R;

/**
 * Puts the drawable R.drawable.emoji_<code point in hex> over each emoji of a text. Only spans are
 * added: the characters, and so the text that is read back, stay as they were.
 */
final class EmojiconHandler {
    /**
     * Maps a code point to a drawable id, 0 included for misses, so the reflection runs once per
     * code point. Guarded by the synchronized getDrawable.
     */
    private static final SparseIntArray DRAWABLES = new SparseIntArray();

    private EmojiconHandler() {
    }

    /** The drawable id for the code point, or 0 when R has none. */
    static synchronized int getDrawable(int codePoint) {
        int index = DRAWABLES.indexOfKey(codePoint);
        if (index >= 0) {
            return DRAWABLES.valueAt(index);
        }
        int id;
        try {
            // Lower-case hex with at least four digits: 0x1F604 gives emoji_1f604 and 0xA9 gives
            // emoji_00a9.
            id = R.drawable.class.getField(String.format("emoji_%04x", codePoint)).getInt(null);
        } catch (Exception e) {
            id = 0;
        }
        DRAWABLES.put(codePoint, id);
        return id;
    }

    /** Marks the emojis in text[start, start + length) (length -1: to the end); ASCII is left plain. */
    static void addEmojis(Context context, Spannable text, int size, int start, int length) {
        // Example: start 5 with length 10 in a text of 12 ends at 12, as does length -1.
        int end = (length < 0 || start + length > text.length()) ? text.length() : start + length;
        // Overlapping old spans are removed first, so marking a range again does not stack spans.
        // Spans that only touch the range stay.
        for (EmojiconSpan old : text.getSpans(start, end, EmojiconSpan.class)) {
            if (text.getSpanStart(old) < end && text.getSpanEnd(old) > start) {
                text.removeSpan(old);
            }
        }
        for (int i = start; i < end; ) {
            // A surrogate pair is read as one code point spanning two chars.
            int codePoint = Character.codePointAt(text, i);
            int count = Character.charCount(codePoint);
            // ASCII is never looked up, so digits and '#' are never marked.
            int id = codePoint < 0x80 ? 0 : getDrawable(codePoint);
            if (id != 0) {
                text.setSpan(new EmojiconSpan(context, id, size), i, i + count, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            i += count;
        }
    }

    static final class EmojiconSpan extends DynamicDrawableSpan {
        private final Context context;
        private final int resourceId;
        private final int size;
        private Drawable drawable;

        EmojiconSpan(Context context, int resourceId, int size) {
            super(ALIGN_BASELINE);
            this.context = context;
            this.resourceId = resourceId;
            this.size = size;
        }

        @Override
        public Drawable getDrawable() {
            if (drawable == null) {
                // Loaded on first use and sized to a square of size pixels.
                drawable = context.getResources().getDrawable(resourceId);
                drawable.setBounds(0, 0, size, size);
            }
            return drawable;
        }
    }
}
