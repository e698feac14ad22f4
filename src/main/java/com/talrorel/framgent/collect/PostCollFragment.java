/*
 * Shows a user's collected posts as a list with pull-to-refresh and load-more, paging through
 * isRefresh, pageIndex3 and the latest request id. The list uses a GroupTopicAdapter subclass.
 * Tapping a post records an analytics event chosen by the label argument, then opens that post's
 * detail screen by id. The listener classes of this package set isRefresh and pageIndex3 before
 * calling loadData or refresh. initView must run first, because the other methods use the fields
 * it sets.
 */
package com.talrorel.framgent.collect;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.androidquery.AQuery;
import com.talrorel.activity.circle.adapter.GroupTopicAdapter;
import com.talrorel.activity.circle.posts.PostDetailActivity;
import com.talrorel.api.ApiService;
import com.talrorel.entity.GroupTopic;
import com.talrorel.entity.respose.ResponsegGroupTopicList;
import com.talrorel.framgent.BaseFragment;
import com.talrorel.school.add.R;
import com.talrorel.utils.AnalyticsUtils;
import com.talrorel.utils.UIHelper;
import com.talrorel.view.pull.RefleshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 收藏帖子列表
 */
public class PostCollFragment extends BaseFragment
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
    private PostCollAdapter adapter;

    /**
     * fragment的主体view
     */
    private View fragmentView;

    /**
     * 请求ID
     */
    private long requestId;

    /**
     * 圈子Post数据List
     */
    private List<GroupTopic> dataList = new ArrayList<GroupTopic>();

    /**
     * 是否刷新状态
     */
    boolean isRefresh = true;

    /**
     * 列表获取数据的第几页
     */
    public int pageIndex3 = 0;

    /**
     * 列表获取数据数量
     */
    public int pageSize10 = 30;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state)
    {
        fragmentView = inflater.inflate(R.layout.fra_coll, container, false);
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

        // PostCollAdapter overrides the click factory, so a tapped row opens its post through
        // PostClickListener.
        adapter = new PostCollAdapter(dataList, activity, new AQuery(activity));
        listView.setAdapter(adapter);

        listView.setOnRefreshListener(new PostRefreshListener(this));
        listView.setOnLoadMoreListener(new PostLoadMoreListener(this));

        //设置标示：下拉刷新起作用
        listView.setRefleshHeadVisibility();
    }

    @Override
    public void loadData()
    {
        // Only the newest request id is kept, so a response to an earlier page or refresh that
        // arrives later fails the id check below and is ignored.
        requestId=ApiService.getUserGroupTopics(activity,getPageName(), userId, pageIndex3, pageSize10);
    }

    /**
     * 刷新方法
     */
    public void refresh()
    {
        listView.setRefleshHeadVisibility();
        isRefresh = true;
        pageIndex3 = 0;

        loadData();
    }

    @Override
    public String getPageName() {
        return PostCollFragment.class.getSimpleName();
    }

    @Override
    public <T> void onRequestSuccess(long requestId2, JSONObject array,
            T response) {
    			super.onRequestSuccess(requestId2, array, response);
    			if (requestId== requestId2) {
    				listView.onComplete();
    				ResponsegGroupTopicList topicList = (ResponsegGroupTopicList) response;
    					// Any code other than "00000" leaves dataList, pageIndex3 and the adapter
    					// unchanged, although the spinner has already been stopped.
    					if(topicList.getCode().equals("00000")){
    						if (topicList.getCollectedPostList() != null&& topicList.getCollectedPostList().size() > 0) {
    							if (isRefresh) {
    								dataList.clear();
    								dataList.addAll(topicList.getCollectedPostList());
    							}else {
    								dataList.addAll(topicList.getCollectedPostList());
    							}
    							// The page advances only when posts arrived. For example, a
    							// refresh returning 30 posts replaces the list and moves
    							// pageIndex3 from 0 to 1.
    							pageIndex3++;
                            } else {
                                // An empty refresh clears the list and shows the no-data
                                // placeholder, whose retry calls refresh. An empty load-more keeps
                                // both the list and the page.
                                if (isRefresh) {
                                    dataList.clear();
                                    UIHelper.showStatePlaceholder(
                                            UIHelper.DialogType.NO_DATA,
                                            activity,
                                            rootView,
                                            listView,
                                            "没有收藏帖子",
                                            new PostEmptyRetryListener(this), 0
                                    );
                                }
                            }

                            // A short load-more page turns off load-more and shows the toast.
                            if (!isRefresh && (topicList.getCollectedPostList() == null || topicList.getCollectedPostList().size() < pageSize10)) {
                                // Example: a load-more returning 7 posts (fewer than pageSize10 =
                                // 30) appends them and advances the page, then turns load-more off
                                // and shows the toast. A null list on load-more also takes this
                                // branch.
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
				// Only a failed refresh shows the error state with a retry button. A failed
				// load-more just stops the spinner, leaving isRefresh false and pageIndex3
				// unchanged.
				UIHelper.handleListError(activity, listView,
						fragmentView.findViewById(R.id.rootView),
						new PostRetryClickListener(this), dataList, null, 0, true);
			}

		}
    }


    ////////帖子适配器
    private class PostCollAdapter extends GroupTopicAdapter
    {
        public PostCollAdapter(List<GroupTopic> groupTopicList, Context context, AQuery queryTag)
        {
            super(groupTopicList, context, queryTag);
        }

        /**
         * Reads the circle post id of the topic at this position when called, so the returned
         * listener opens that post.
         */
        @Override
        public View.OnClickListener createItemClickListener(final int position)
        {
            return new PostClickListener(getTopic(position).getCirclePostId());
        }

    }

    ////////帖子监听

    private class PostClickListener implements View.OnClickListener
    {
        private String  postId;

        public PostClickListener(String postId)
        {
            this.postId =postId;
        }

        @Override
        public void onClick(View v)
        {
        	// The checks run in order and the first key contained in label wins. A label with none
        	// of the four keys records no event but still opens the post. label must be non-null,
        	// or contains throws a NullPointerException.
        	if (label.contains("me_collect")) {
				AnalyticsUtils.trackEvent(activity, "me_collect_read");
			}else if(label.contains("user_collect")){
				AnalyticsUtils.trackEvent(activity, "user_collect_read");
			}else if(label.contains("teacher_collect")){
				AnalyticsUtils.trackEvent(activity, "teacher_collect_read");
			}else if(label.contains("expert_collect")){
				AnalyticsUtils.trackEvent(activity, "expert_collect_read");
			}
        	PostDetailActivity.startByPostId(activity, postId);
        }
    }
}
