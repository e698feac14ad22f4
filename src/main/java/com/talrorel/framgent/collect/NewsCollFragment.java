/*
 * Shows a user's collected news as a list with pull-to-refresh and load-more. initView reads the
 * arguments, puts an InfoAdapter over dataList and attaches the listener classes of this package.
 * loadData requests one page and stores its id. The success and error callbacks act only on that
 * id: isRefresh chooses between replacing and appending, and pageIndex2 tracks the next page.
 * initView must run before any load, because the other methods use the fields it sets.
 */
package com.talrorel.framgent.collect;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.talrorel.api.ApiService;
import com.talrorel.entity.discovery.Information;
import com.talrorel.entity.respose.ResponseCollectNewsList;
import com.talrorel.framgent.BaseFragment;
import com.talrorel.framgent.attention.InfoAdapter;
import com.talrorel.school.add.R;
import com.talrorel.utils.UIHelper;
import com.talrorel.view.pull.RefleshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 收藏资讯列表
 */
public class NewsCollFragment extends BaseFragment
{
   

    public String userId;

    public  View rootView;

    public String label;
    /**
     * 列表listView
     */
    private RefleshListView listView;

    /**
     * listview的adapter
     */
    private InfoAdapter adapter;

    /**
     * fragment的主体view
     */
    private View fragmentView;

    /**
     * 请求ID
     */
    private long requestId;

    /**
     * 新闻数据List
     */
    private List<Information> dataList = new ArrayList<Information>();


    /**
     * 是否刷新状态
     */
    boolean isRefresh = true;

    /**
     * 列表获取数据的第几页
     */
    public int pageIndex2 = 0;

    /**
     * 列表获取数据数量
     */
    public int pageSize9 = 30;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state)
    {
        fragmentView = inflater.inflate(R.layout.fra_info_util, container, false);
        return fragmentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
       
    }

    @Override
    public void initView()
    {
    	 userId = getArguments().getString("userId");
         label = getArguments().getString("lable");
        rootView = fragmentView.findViewById(R.id.rootView);

        listView = (RefleshListView) fragmentView.findViewById(R.id.listview);

        adapter = new InfoAdapter(activity, dataList);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new NewsRefreshListener(this));
        listView.setOnLoadMoreListener(new NewsLoadMoreListener(this));

        //设置标示：下拉刷新起作用
        listView.setRefleshHeadVisibility();
    }

    @Override
    public void loadData()
    {
        // Only the newest request id is kept, so a response to an earlier page or refresh that
        // arrives later fails the id check in the callbacks and is dropped.
        requestId=ApiService.getCollectedNews(activity,getPageName(), userId, pageIndex2, pageSize9);
    }

    /**
     * 刷新方法
     */
    public void refresh()
    {
        listView.setRefleshHeadVisibility();
        isRefresh = true;
        pageIndex2 = 0;

        loadData();
    }

    @Override
    public String getPageName() {
        return NewsCollFragment.class.getSimpleName();
    }

    @Override
    public <T> void onRequestSuccess(long requestId2, JSONObject array,
            T response) {
    	super.onRequestSuccess(requestId2, array, response);
    	        if (requestId== requestId2) {
    				listView.onComplete();
    				// Load-more is turned back on for every matching response, so only the
    				// short-page check further down can leave it off.
    				listView.setLoadMoreable(true);
    				ResponseCollectNewsList newsList = (ResponseCollectNewsList) response;
    				// Any code other than "00000" leaves dataList, pageIndex2 and the adapter
    				// unchanged, although the spinner has already been stopped.
    				if(newsList.getCode().equals("00000")){
    					if (newsList.getNewsList() != null
    							&& newsList.getNewsList().size() > 0) {
    						if (isRefresh) {
    							dataList.clear();
    							dataList.addAll(newsList.getNewsList());
    						} else {
    							dataList.addAll(newsList.getNewsList());
    						}
    						// The page advances only when items arrived. For example, a refresh
    						// returning 30 items replaces the list and moves pageIndex2 from 0 to
    						// 1, so the next load-more asks for page 1.
    						pageIndex2++;
    					} else {
    						// An empty refresh clears the list and shows the no-data placeholder,
    						// whose retry calls refresh. An empty load-more keeps both the list
    						// and the page.
    						if (isRefresh) {
    							dataList.clear();
    							UIHelper.showStatePlaceholder(
    									UIHelper.DialogType.NO_DATA,
    									activity,
    									rootView,
    									listView,
    									"没有收藏资讯",
    									new NewsEmptyRetryListener(this), 0
    							);
    						}
    					}
    					// A short load-more page turns off load-more and shows the toast.
    					if (!isRefresh && (newsList.getNewsList() == null || newsList.getNewsList().size() < pageSize9)) {
    						// Example: a load-more returning 12 items (fewer than pageSize9 = 30)
    						// appends them and advances the page, then turns load-more off and
    						// shows the toast. Exactly 30 items keeps load-more on.
    						listView.setLoadMoreable(false);
    						showToast("没有更多数据");
    					}
    					adapter.notifyDataSetChanged();
    				}
    		}
    }
            
   
    /**
     * 加载失败 回调
     */
    @Override
    public void onRequestError(long requestId, VolleyError error) {
    	
    	super.onRequestError(requestId, error);
			
    	if (requestId == this.requestId) {
			// 下拉刷新失败
			listView.onComplete();
			// 加载最新失败
			if (isRefresh) {
				// Only a failed refresh gets the error state with a retry button. A failed
				// load-more just stops the spinner, with isRefresh still false and the page
				// unchanged.
				UIHelper.handleListError(activity, listView,
						fragmentView.findViewById(R.id.rootView),
						new NewsRetryClickListener(this), dataList, null, 0, true);
			}

		}
    }

	
}
