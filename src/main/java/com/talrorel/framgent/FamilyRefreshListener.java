package com.talrorel.framgent;

import com.talrorel.view.pull.RefleshListView;

/**
 * Pull-to-refresh reloads the first page of activities and the competition.
 */
class FamilyRefreshListener implements RefleshListView.OnRefreshListener {
    private final FamilyFramgent fragment;

    FamilyRefreshListener(FamilyFramgent fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        // Both are set before the load, so it starts again from the first page.
        fragment.refresh = true;
        fragment.pageIndex = 0;
        fragment.loadNewsAndCompetition();
    }
}
