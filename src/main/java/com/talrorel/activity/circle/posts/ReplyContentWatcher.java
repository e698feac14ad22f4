/*
 * Caps the text of PublishPostReplyActivity's contentEdit at maxLength and keeps countText showing
 * the count as "length/max". onTextChanged stores the latest sequence, and afterTextChanged checks
 * its length to decide whether to trim.
 */
package com.talrorel.activity.circle.posts;

import android.text.Editable;
import android.text.TextWatcher;

class ReplyContentWatcher implements TextWatcher {
    final PublishPostReplyActivity activity;
    CharSequence lastText;
    int selectionStart,selectionEnd;
    ReplyContentWatcher(PublishPostReplyActivity activity){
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
        activity.countText.setText(s.length() + "/" + activity.maxLength);
        selectionStart = activity.contentEdit.getSelectionStart();
        selectionEnd = activity.contentEdit.getSelectionEnd();
        // Worked case with the limit of 1000: typing a 1001st character with the cursor at 1001
        // deletes the range 1000 to 1001, which removes the character just before the cursor, and
        // the trimmed text is written back.
        if (lastText.length() > activity.maxLength) {
            s.delete(selectionStart - 1, selectionEnd);
            int tempSelection = selectionEnd;
            activity.contentEdit.setText(s);
            activity.contentEdit.setSelection(tempSelection);
        }
    }
}
