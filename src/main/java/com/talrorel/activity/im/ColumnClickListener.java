/*
 * Click handler for a child help column. It marks the tapped position selected and redraws the
 * child list. It then opens the user list for the column with a breadcrumb label such as
 * Parent>Child, built from the selected top column name.
 */
package com.talrorel.activity.im;

import android.view.View;

import com.talrorel.entity.help.HelpColumn;

class ColumnClickListener implements View.OnClickListener {
    private final ChildColumnActivity.ChildColumnAdapter holder;
    private final int position;
    private final HelpColumn column;

    ColumnClickListener(ChildColumnActivity.ChildColumnAdapter holder, int position, HelpColumn column) {
        this.holder = holder;
        this.position = position;
        this.column = column;
    }

    @Override
    public void onClick(View view) {
        holder.activity.markSelected(holder.activity.childColumns, position);
        holder.activity.childAdapter.notifyDataSetChanged();
        LbsUserByColumnActivity.startWithColumnName(holder.activity.activity, column.getId(),
                holder.activity.selectedColumnName + ">" + column.getName(), column.getName());
    }
}
