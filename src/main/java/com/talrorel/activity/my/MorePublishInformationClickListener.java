/*
 * Opens an information item tapped in the publish list, choosing the target by its relate type.
 * Types -1 and 0 open the news detail for the item's column, column type and id, type 1 opens the
 * news section, and any other value does nothing.
 */
package com.talrorel.activity.my;

import android.view.View;

import com.talrorel.entity.discovery.Information;
import com.talrorel.utils.UIHelper;

class MorePublishInformationClickListener implements View.OnClickListener {
    final MorePublishActivity.PublishAdapter holder;
    final Information information;

    MorePublishInformationClickListener(MorePublishActivity.PublishAdapter holder, Information information) {
        this.holder = holder;
        this.information = information;
    }

    @Override
    public void onClick(View v) {
        // The activity comes from the adapter's outer reference, which is why the listener keeps
        // the adapter.
        switch (this.information.getRelateType()) {
            case -1:
                UIHelper.openNewsDetail(this.holder.outer.activity, this.information.getNewsColumnId(), this.information.getColumnType(),
                        this.information.getId());
                break;
            case 0:
                UIHelper.openNewsDetail(this.holder.outer.activity, this.information.getNewsColumnId(), this.information.getColumnType(),
                        this.information.getId());
                break;
            case 1:
                // The section screen needs only the column id and column type, not the item id.
                UIHelper.openNewsSection(this.holder.outer.activity, this.information.getNewsColumnId(), this.information.getColumnType());
                break;
            default:
                break;
        }
    }
}
