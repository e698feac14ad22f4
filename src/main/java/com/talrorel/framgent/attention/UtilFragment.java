/*
 * Shows a pull-to-refresh list of tool entries: initView builds the adapter over dynamicsList, and
 * loadData adds four rows with fixed text, notifies the adapter and stops the list's pull
 * indicator.
 */
package com.talrorel.framgent.attention;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrorel.entity.DiscoveryDynamics;
import com.talrorel.framgent.BaseFragment;
import com.talrorel.school.add.R;
import com.talrorel.view.pull.RefleshListView;

import java.util.ArrayList;
import java.util.List;

public class UtilFragment extends BaseFragment{
    private View rootView;
    private RefleshListView listView;
    private AttentionAdapter2 adapter;
    private List<DiscoveryDynamics> dynamicsList=new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView=inflater.inflate(R.layout.fra_info_util,container,false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    public void initView() {
        listView= (RefleshListView) rootView.findViewById(R.id.listview);
        adapter=new AttentionAdapter2(activity,dynamicsList);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new AttentionRefreshListener(this));
        listView.setRefleshHeadVisibility();

    }

    @Override
    public void loadData() {
        // The same item object is added four times, so all four rows share one instance and a
        // change to it shows in every row.
        List<DiscoveryDynamics> temp=new ArrayList<>();
        DiscoveryDynamics item=new DiscoveryDynamics();
        item.setNm("工具");
        item.setCtt("这是一个傻吊工具");
        item.setUsrTtl("www.baidu.com");
        temp.add(item);
        temp.add(item);
        temp.add(item);
        temp.add(item);
        // The rows are added to the list the adapter was built over, and notifyDataSetChanged
        // redraws it.
        dynamicsList.addAll(temp);
        adapter.notifyDataSetChanged();
        listView.onComplete();
    }



    @Override
    public String getPageName() {
        return UtilFragment.class.getSimpleName();
    }
}
