/*
 * Click handler for a top-level help column. A column with no children, or with one child whose
 * name matches its own, opens the user list for that column. The tapped position is then selected
 * and the column list redrawn.
 */
package com.talrorel.activity.im;

import android.view.View;

import com.talrorel.entity.help.HelpColumn;

class ColumnChildClickListener implements View.OnClickListener {
    private final ChildColumnActivity.TopColumnAdapter holder;
    private final HelpColumn column;
    private final int position;

    ColumnChildClickListener(ChildColumnActivity.TopColumnAdapter holder, HelpColumn column, int position) {
        this.holder = holder;
        this.column = column;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // With two or more children no screen opens and only the selection changes; a single child
        // with a different name also opens nothing.
        if ((column.getChildren() == null) || (column.getChildren().size() <= 1)) {
            if ((column.getChildren() != null) && (column.getChildren().size() == 1)) {
                if (column.getName().equals(column.getChildren().get(0).getName())) {
                    // Uses the child's id with the parent's name, which equals the child's name on
                    // this path.
                    LbsUserByColumnActivity.start(holder.activity.activity, column.getChildren().get(0).getId(), column.getName());
                }
            } else {
                // Reached for null or empty children, and uses the column's own id.
                LbsUserByColumnActivity.start(holder.activity.activity, column.getId(), column.getName());
            }
        }
        holder.activity.selectColumn(holder.activity.topColumns, position);
        holder.activity.columnAdapter.notifyDataSetChanged();
    }
}
