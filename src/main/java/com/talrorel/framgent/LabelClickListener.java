/*
 * Opens the activity list for a label when that label is tapped.
 */
package com.talrorel.framgent;

import android.view.View;
import android.widget.TextView;

import com.talrorel.activity.im.ActiviesListActivity;

/**
 * A label opens the activity list for that label.
 */
class LabelClickListener implements View.OnClickListener {
    private final FamilyFramgent fragment;
    private final TextView label;

    LabelClickListener(FamilyFramgent fragment, TextView label) {
        this.fragment = fragment;
        this.label = label;
    }

    @Override
    public void onClick(View v) {
        // The text is read at click time, so a label whose text changed opens the list for its
        // current text.
        ActiviesListActivity.start(fragment.context, label.getText().toString());
    }
}
