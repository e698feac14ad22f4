package com.talrorel.view.emojicon;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.EditText;

import com.talrorel.school.add.R;

/** An EditText that shows the emojis typed or inserted as the emoji drawables; its text stays unchanged. */
public class EmojiconEditText extends EditText {
    private int emojiconSize;
    private boolean useSystemDefault;

    public EmojiconEditText(Context context) {
        this(context, null);
    }

    public EmojiconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Emojicon);
        // Defaults to the text size, in pixels.
        emojiconSize = (int) a.getDimension(R.styleable.Emojicon_emojiconSize, getTextSize());
        useSystemDefault = a.getBoolean(R.styleable.Emojicon_emojiconUseSystemDefault, false);
        a.recycle();
        // Setting the text again runs onTextChanged now that the size is known, so text given in
        // XML gets its emojis.
        setText(getText());
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Called from the EditText constructor too, before the size is read.
        if (emojiconSize != 0 && !useSystemDefault) {
            // Only the changed range, start to start + lengthAfter, is scanned again.
            EmojiconHandler.addEmojis(getContext(), getText(), emojiconSize, start, lengthAfter);
        }
    }
}
