/*
 * Handles a retry click by always calling the retry callback first. When refreshHead is true, it
 * then shows the refresh header of the given list view.
 */
package com.talrorel.utils;

import android.view.View;

import com.talrorel.view.pull.MyExpandableListView;
import com.talrorel.view.pull.RefleshFootShowListView;
import com.talrorel.view.pull.RefleshListView;

final class RefreshHeadClickListener implements View.OnClickListener {
        final UIHelper.RetryCallback callback;
        final boolean refreshHead;
        final View view;
        RefreshHeadClickListener(UIHelper.RetryCallback callback, boolean refreshHead,
                View view) {
            this.callback = callback;
            this.refreshHead = refreshHead;
            this.view = view;
        }
        @Override
        public void onClick(View v) {
            callback.onRetry();
            // The instanceof checks are independent, so a view matching several types gets each
            // call, and a view of none of these types is left as it is.
            if(refreshHead){
                if(view instanceof RefleshListView){
                    ((RefleshListView)view).setRefleshHeadVisibility();
                }
                if(view instanceof MyExpandableListView){
                    ((MyExpandableListView)view).setRefleshHeadVisibility();
                }
                if(view instanceof RefleshFootShowListView){
                    ((RefleshFootShowListView)view).setRefleshHeadVisibility();
                }
            }
        }
    }
