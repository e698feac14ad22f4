/*
 * Shows a paged, pull-to-refresh list of information items for the column id passed in the
 * fragment arguments. loadData asks DiscoveryApi for a page, and the handlers act only on the
 * reply whose id matches the latest request, filling the infos list that the adapter displays.
 */
package com.talrorel.framgent.attention;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.talrorel.api.DiscoveryApi;
import com.talrorel.entity.discovery.Information;
import com.talrorel.entity.respose.ResponseInfoList;
import com.talrorel.framgent.BaseFragment;
import com.talrorel.school.add.R;
import com.talrorel.utils.LogUtils;
import com.talrorel.utils.UIHelper;
import com.talrorel.view.pull.RefleshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class InfoFragment extends BaseFragment {

    private RefleshListView listView;
    private InfoAdapter adapter;
    private View rootView;
    private String newsColumnsId;
    /**
     * Passed to InfoAdapter; each change here is followed by notifyDataSetChanged.
     */
    List<Information> infos = new ArrayList<Information>();
    /**
     * Id of the latest request; replies with other ids are ignored.
     */
    private long requestId;

    /**
     * True makes a successful reply replace infos rather than append, and lets errors show the
     * retry view.
     */
    boolean firstPage = true;
    /**
     * Sent as the page argument but set to the loaded item count, so after 30 items it is 30.
     */
    public int page = 0;
    public int pageSize8 = 30;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_info_util, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedFragmentState) {
        super.onViewCreated(rootView, savedFragmentState);
    }

    @Override
    public void initView() {
        // A missing key gives null, which loadData then sends.
        newsColumnsId = getArguments().getString("newsColumnsId");
        LogUtils.logInfo("xxxxxxxxxxxxxxxxxxxxxxxx", "xxxxxxxxxxxxnewsColumnsIdxxxxxxxxxxxxx" + newsColumnsId);
        listView = (RefleshListView) rootView.findViewById(R.id.listview);

        adapter = new InfoAdapter(activity,infos);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new InfoRefreshListener(this));
        listView.setOnLoadMoreListener(new InfoLoadMoreListener(this));
        listView.setRefleshHeadVisibility();
    }

    @Override
    public void loadData() {
        requestId = DiscoveryApi.loadInfoList(activity, getPageName(), 1, newsColumnsId, page, pageSize8);
    }

    @Override
    public String getPageName() {
        return InfoFragment.class.getSimpleName();
    }

    @Override
    public <T> void onRequestSuccess(long l, JSONObject jsonObject, T t) {
        super.onRequestSuccess(l, jsonObject, t);
        if (l == requestId) {
            // Ends the loading indicator for any matching reply, even one with no items.
            listView.onComplete();
            ResponseInfoList infoList = (ResponseInfoList) t;
            // A code other than 00000 or an empty page leaves infos unchanged.
            if (infoList.getCode().equals("00000") && infoList.getNewsList().size() > 0) {
                if (firstPage) {
                    infos.clear();
                    pageSize8 = 30;
                }

                infos.addAll(infoList.getNewsList());
                page = infos.size();

                adapter.notifyDataSetChanged();
            }

        }
    }

    @Override
    public void onRequestError(long l, VolleyError volleyError) {
        super.onRequestError(l, volleyError);
        if (l == requestId) {
            listView.onComplete();
            if (firstPage) {
                UIHelper.handleListError(activity, listView, rootView.findViewById(R.id.rootView),
                        new InfoRetryClickListener(this), infos, null, 0, true);
            }
        }
    }
}
