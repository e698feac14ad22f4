/*
 * Shows a pull-to-refresh list of nearby users from a search API, using the stored latitude and
 * longitude and the fragment arguments "key", "column" and "type". initView reads that input and
 * wires the refresh and load-more listeners, which both go through loadData. loadData keeps the id
 * of the request it starts, so the success and error callbacks ignore replies to any other
 * request. The refreshing flag and pageIndex are shared between the listeners and the callbacks: a
 * refresh resets pageIndex to 0 and replaces the list, and a load-more appends to it.
 */
package com.talrorel.framgent.help;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.talrorel.activity.common.adapter.LbsUserAdapter;
import com.talrorel.api.AppointmentApi;
import com.talrorel.preference.SharedPrefsHelper;
import com.talrorel.entity.help.LbsUser;
import com.talrorel.entity.help.ResponseLbsUserList;
import com.talrorel.framgent.BaseFragment;
import com.talrorel.school.add.R;
import com.talrorel.utils.AnalyticsUtils;
import com.talrorel.utils.UIHelper;
import com.talrorel.view.pull.RefleshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LbsUserFragment extends BaseFragment {

    public View rootView;

    private LbsUserAdapter adapter;

    private List<LbsUser> users = new ArrayList<LbsUser>();

    int listType;

    RefleshListView listView;
    // 加载状态标记（true：刷新状态，false：加载更多状态）
    boolean refreshing = true;
    /**
     * Zero-based page requested next; only a success that returns users advances it.
     */
    public int pageIndex = 0;
    public int pageSize = 20;
    private String searchKey;
    private String sortColumn;
    /**
     * Id of the latest request; replies carrying any other id are ignored.
     */
    private long requestId;
    private double latitude;
    private double longitude;
    private View contentView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return contentView = inflater.inflate(R.layout.fra_lbs_user, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void initView() {
        // Requires the stored "latitude" and "longitude" strings to parse as doubles, otherwise
        // Double.valueOf throws.
        latitude = Double.valueOf(SharedPrefsHelper.getInstance(activity).getString("latitude"));
        longitude = Double.valueOf(SharedPrefsHelper.getInstance(activity).getString("longitude"));

        searchKey = getArguments().getString("key");
        sortColumn = getArguments().getString("column");
        listType = getArguments().getInt("type");
        rootView = contentView.findViewById(R.id.rootView);
        listView = (RefleshListView) contentView.findViewById(R.id.listview);

        adapter = new LbsUserAdapter(activity, users, 2);
        adapter.setReferrer(sortColumn);
        listView.setAdapter(adapter);
        // Type 1 loads one page of 100 users with no further paging; any other type pages 20 at a
        // time.
        if (listType == 1) {
            AnalyticsUtils.trackEvent(activity, "expertlist_multiplelist");
            pageSize = 100;
        } else {
            AnalyticsUtils.trackEvent(activity, "expertlist_nearlist");
            pageSize = 20;
        }

        listView.setOnRefreshListener(new RefleshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshing = true;
                pageIndex = 0;
                loadData();
            }
        });
        listView.setOnLoadMoreListener(new RefleshListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                refreshing = false;
                // Only type 0 loads further pages; other types stop the footer, disable load-more
                // and show the no-more-data toast.
                if (listType == 0)
                    loadData();
                else {
                    listView.onComplete();
                    listView.setLoadMoreable(false);
                    showToast("没有更多数据");
                }
            }
        });
        listView.setRefleshHeadVisibility();
    }

    @Override
    public void loadData() {
        // A type of 0 passes no sort value and any other type passes "distance"; pageIndex and
        // pageSize pick the slice, e.g. page 2 of size 20.
        requestId = AppointmentApi.searchNearbyUsers(activity, getPageName(), searchKey, longitude, latitude, pageIndex, pageSize, listType == 0 ? null : "distance", null);
    }

    /**
     * Same reset as a pull-to-refresh, but also shows the refresh header; used by the retry
     * actions.
     */
    public void reload() {
        listView.setRefleshHeadVisibility();
        refreshing = true;
        pageIndex = 0;
        loadData();
    }

    @Override
    public String getPageName() {
        return LbsUserFragment.class.getSimpleName();
    }

    @Override
    public <T> void onRequestSuccess(long requestId, JSONObject json, T response) {
        super.onRequestSuccess(requestId, json, response);
        if (this.requestId == requestId) {
            listView.onComplete();
            // Load-more is re-enabled for every matching reply, before the response code is
            // checked.
            listView.setLoadMoreable(true);

            ResponseLbsUserList resp = (ResponseLbsUserList) response;

            // The list changes only when the code equals "00000"; for any other code, only the
            // spinner stops.
            if (resp.getCode().equals("00000")) {
                if (resp.getLbsUserList() != null && resp.getLbsUserList().size() > 0) {
                    // Example: a refresh returning 20 users clears the list, adds the 20 and moves
                    // pageIndex from 0 to 1; a later load-more appends its users to those 20.
                    if (refreshing)
                        users.clear();
                    users.addAll(resp.getLbsUserList());
                    adapter.setUsers(users);
                    pageIndex++;
                } else {
                    // An empty page on refresh clears the list and shows a placeholder whose retry
                    // calls reload; an empty load-more leaves the list as it is.
                    if (refreshing) {
                        users.clear();
                        adapter.setUsers(users);
                        UIHelper.showStatePlaceholder(UIHelper.DialogType.NO_DATA, activity, rootView, listView, "暂无专家推荐", new UIHelper.RetryCallback() {
                            @Override
                            public void onRetry() {
                                reload();
                            }
                        }, 0);
                    }
                }
                if (!refreshing) {
                    listView.setLoadMoreable(false);
                    showToast("没有更多数据");
                }
            }
        }
    }

    @Override
    public void onRequestError(long requestId, VolleyError error) {
        super.onRequestError(requestId, error);
        if (requestId == this.requestId) {
            listView.onComplete();
            // Errors on load-more only stop the footer; on refresh, the list error view offers a
            // retry through reload.
            if (refreshing) {
                UIHelper.handleListError(activity, listView, contentView.findViewById(R.id.rootView), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reload();
                    }
                }, users, null, 0, true);
            }
        }
    }
}
