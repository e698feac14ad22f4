/*
 * Caps the text of PublishPostActivity's contentEditText at maxContentLength and keeps numberText
 * showing the count as "length/max". onTextChanged stores the latest sequence, and
 * afterTextChanged checks its length to decide whether to trim.
 */
package com.talrorel.activity.circle.posts;

import android.text.Editable;
import android.text.TextWatcher;

class ContentLengthWatcher implements TextWatcher {
    final PublishPostActivity activity;
    CharSequence lastText;
    int selectionStart,selectionEnd;
    ContentLengthWatcher(PublishPostActivity activity){
        this.activity = activity;
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        lastText = s;
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.numberText.setText(s.length() + "/" + activity.maxContentLength);
        selectionStart = activity.contentEditText.getSelectionStart();
        selectionEnd = activity.contentEditText.getSelectionEnd();
        // Worked case with a limit of 500: typing a 501st character with the cursor at 501 deletes
        // the range 500 to 501, which removes the character just before the cursor, and the
        // trimmed text is written back into the field.
        if (lastText.length() > activity.maxContentLength) {
            s.delete(selectionStart - 1, selectionEnd);
            int tempSelection = selectionEnd;
            activity.contentEditText.setText(s);
            activity.contentEditText.setSelection(tempSelection);
        }
    }
}
