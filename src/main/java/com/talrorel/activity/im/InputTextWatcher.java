/*
 * Swaps the chat input's send and tools buttons after each text change. Either chat screen hands
 * over its two buttons through the matching constructor.
 */
package com.talrorel.activity.im;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * With text in the input the send button replaces the tools button; an empty input brings the
 * tools button back.
 */
class InputTextWatcher implements TextWatcher {
    final View sendButton;
    final View toolsButton;

    InputTextWatcher(PrivateChatActivity activity) {
        this(activity.sendButton, activity.toolsButton);
    }

    InputTextWatcher(GroupChatActivity activity) {
        this(activity.sendButton, activity.toolsButton);
    }

    /**
     * Both activity constructors end here, so the watcher keeps only the two views.
     */
    InputTextWatcher(View sendButton, View toolsButton) {
        this.sendButton = sendButton;
        this.toolsButton = toolsButton;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The text is trimmed, so whitespace alone counts as empty: "  " shows the tools button,
        // while " a" shows send.
        boolean empty = s.toString().trim().length() == 0;
        sendButton.setVisibility(empty ? View.GONE : View.VISIBLE);
        toolsButton.setVisibility(empty ? View.VISIBLE : View.GONE);
    }
}
