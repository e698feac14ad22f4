/*
 * Shows its text with each emoji covered by a drawable span from EmojiconHandler, sized and ranged
 * by the Emojicon attributes. The spans go on a copy of the text made in setText, so every text
 * set later is marked the same way.
 */
package com.talrorel.view.emojicon;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.widget.TextView;

import com.talrorel.school.add.R;

/** A TextView that shows the emojis of its text as the emoji drawables. */
public class EmojiconTextView extends TextView {
    private int emojiconSize;
    private int textStart;
    private int textLength = -1;
    boolean useSystemDefault;

    public EmojiconTextView(Context context) {
        this(context, null);
    }

    public EmojiconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Emojicon);
        // Without the attribute, the emojis take the text size in pixels.
        emojiconSize = (int) a.getDimension(R.styleable.Emojicon_emojiconSize, getTextSize());
        textStart = a.getInteger(R.styleable.Emojicon_emojiconTextStart, 0);
        textLength = a.getInteger(R.styleable.Emojicon_emojiconTextLength, -1);
        useSystemDefault = a.getBoolean(R.styleable.Emojicon_emojiconUseSystemDefault, false);
        a.recycle();
        // Runs the text given by the attributes through setText again now that the size is known,
        // so that text gets its spans too.
        setText(getText());
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // The TextView constructor sets the text before the sizes above are read.
        if (emojiconSize == 0 || useSystemDefault || text == null) {
            super.setText(text, type);
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // The start is clamped to the text length. A textLength of -1, or one running past the
        // end, marks to the end.
        EmojiconHandler.addEmojis(getContext(), builder, emojiconSize, Math.min(textStart, builder.length()), textLength);
        super.setText(builder, type);
    }
}
