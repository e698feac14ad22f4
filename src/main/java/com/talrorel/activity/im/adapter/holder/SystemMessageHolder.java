/*
 * Holds the view for a system-message row. The constructor keeps the activity and finds the text
 * view by chat_systemMsg_etv, and bind only stores the message list.
 */
package com.talrorel.activity.im.adapter.holder;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talrorel.school.add.R;

import io.rong.imlib.model.Message;

import java.util.List;

public class SystemMessageHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

    List<Message> messages;
    TextView text;
    Activity activity;

    public SystemMessageHolder(Activity activity, View view) {
        super(view);

        this.activity = activity;
        // Unlike the other holders, this one registers no click or long-click listener on the row
        // view.
        text = (TextView) view.findViewById(R.id.chat_systemMsg_etv);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }

    public void bind(List<Message> messages) {
        this.messages = messages;
    }

}
