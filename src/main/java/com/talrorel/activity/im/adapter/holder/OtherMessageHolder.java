package com.talrorel.activity.im.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Row for a message type the chat does not show; it only holds the placeholder view.
 */
public class OtherMessageHolder extends RecyclerView.ViewHolder {

    /**
     * Binds nothing; the row only holds its view.
     */
    public OtherMessageHolder(View view) {
        super(view);
    }
}
