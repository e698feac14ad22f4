/*
 * Routes a tap on a help column either to the child-column screen or straight to the users of one
 * column, chosen by the More flag and the child count.
 */
package com.talrorel.framgent;

import android.view.View;

import com.talrorel.activity.im.ChildColumnActivity;
import com.talrorel.activity.im.LbsUserByColumnActivity;
import com.talrorel.entity.help.HelpColumn;

class HelpColumnClickListener implements View.OnClickListener {
    final HelpFramgent.ColumnAdapter parent;
    final HelpColumn column;
    final int position;

    HelpColumnClickListener(HelpFramgent.ColumnAdapter parent, HelpColumn column, int position) {
        this.parent = parent;
        this.column = column;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (column.isMore()) {
            // The More entry opens the child-column screen at index 0.
            ChildColumnActivity.start(parent.framgent.activity, parent.framgent.lastColumnJson, 0);
        } else if (column.getChildren() != null && column.getChildren().size() > 1) {
            ChildColumnActivity.start(parent.framgent.activity, parent.framgent.lastColumnJson, position);
        } else if (column.getChildren() != null && column.getChildren().size() == 1) {
            // A single child named like its column is skipped, showing that child's users
            // directly.
            if(column.getName().equals(column.getChildren().get(0).getName()))
            {
                LbsUserByColumnActivity.start(parent.framgent.activity, column.getChildren().get(0).getId(), column.getName());
            }
            else
            {
                ChildColumnActivity.start(parent.framgent.activity, parent.framgent.lastColumnJson, position);
            }
        } else {
            // A null or empty children list shows users of the column itself.
            LbsUserByColumnActivity.start(parent.framgent.activity, column.getId(), column.getName());

        }
    }
}
