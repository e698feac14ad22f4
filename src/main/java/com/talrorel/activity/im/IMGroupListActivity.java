/*
 * Lists the groups the signed-in user has joined, one page at a time, so that the share payload
 * received at start can be sent to a tapped group. The launching screen passes the payload and a
 * share type as extras. initViews reads them and wires the pull list. loadData then asks ApiClient
 * for page pageIndex of pageSize groups. The reply arrives in onRequestSuccess, which appends to
 * or replaces the shared groups list that GroupListAdapter draws, and moves pageIndex forward.
 */
package com.talrorel.activity.im;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.androidquery.AQuery;
import com.talrorel.activity.common.BaseActivity;
import com.talrorel.application.AppManager;
import com.talrorel.application.TalroRelApplication;
import com.talrorel.entity.ShareInfoEntity;
import com.talrorel.entity.circle.CirclePost;
import com.talrorel.entity.im.GroupInfo;
import com.talrorel.entity.im.ResponseGroupList;
import com.talrorel.requestPackage.ApiClient;
import com.talrorel.school.add.R;
import com.talrorel.utils.UIHelper;
import com.talrorel.view.circleimageview.CircleImageView;
import com.talrorel.view.pull.RefleshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class IMGroupListActivity extends BaseActivity {
    private GroupListAdapter adapter;

    /**
     * Read from the "type" extra, 0 when absent, and handed unchanged to UIHelper.shareToGroup on
     * each row tap.
     */
    int shareType;
    /**
     * The Serializable taken from the "shareCount" extra; null if the launcher passed none.
     */
    Object shareEntity;

    private RefleshListView listView;
    private List<GroupInfo> groups = new ArrayList<>();
    /**
     * Id of the last request sent; onRequestSuccess drops any reply with another id, so a page
     * from an earlier request is ignored.
     */
    private long requestId;
    /**
     * True means the next successful reply replaces the list (first load, pull-to-refresh, retry);
     * false means it is appended (load more). It starts true so the first page replaces the empty
     * list.
     */
    boolean isRefreshing = true;

    /**
     * The entity travels under the "shareCount" extra and is read back in initViews() with
     * getSerializableExtra, so both start() overloads must keep that key and pass a Serializable
     * value.
     */
    public static void start(Activity ac, ShareInfoEntity shareEntity, int shareType) {
        Intent intent = new Intent(ac, IMGroupListActivity.class);
        intent.putExtra("shareCount", shareEntity);
        intent.putExtra("type", shareType);
        AppManager.getInstance().startActivityForResultDefault(ac, intent, 1030);
    }

    /**
     * Same as the ShareInfoEntity overload but carries a CirclePost; shareType goes with it to
     * UIHelper.shareToGroup when a group is tapped.
     */
    public static void start(Activity ac, CirclePost circlePost, int shareType) {
        Intent intent = new Intent(ac, IMGroupListActivity.class);
        intent.putExtra("shareCount", circlePost);
        intent.putExtra("type", shareType);
        AppManager.getInstance().startActivityForResultDefault(ac, intent, 1030);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_im_mygrouplist);
        setTopBarBackground(R.color.bg_top2);
        initViews();
        // initViews must run first, because the reply to loadData is drawn through the adapter
        // created there.
        loadData();
    }

    @Override
    protected void initViews() {
        adapter = new GroupListAdapter();

        shareEntity = getIntent().getSerializableExtra("shareCount");
        shareType = getIntent().getIntExtra("type", 0);

        listView = (RefleshListView) findViewById(R.id.listview);
        listView.setAdapter(adapter);
        listView.setRefleshHeadVisibility();

        findViewById(R.id.leftButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listView.setOnLoadMoreListener(new RefleshListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Append mode; pageIndex already points at the next page, because it was bumped
                // after the last non-empty reply.
                isRefreshing = false;
                loadData();
            }
        });

        listView.setOnRefreshListener(new RefleshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });
        listView.setRefleshHeadVisibility();
    }

    /**
     * Zero-based page to request next; it is incremented only after a non-empty page arrives.
     * Example: after two pages of 20 it is 2, so load more asks for page 2.
     */
    public int pageIndex = 0;

    public int pageSize = 20;

    @Override
    protected void loadData() {
        // Nothing is returned here; the reply comes back asynchronously through onRequestSuccess,
        // tagged with the id stored in requestId.
        requestId = ApiClient.getJoinedGroups(context, getPageName(), TalroRelApplication.AccountManager.getSettings().getUserId(),
                pageIndex, pageSize, null);
    }

    /**
     * Back to page 0 in replace mode; this is the pull-to-refresh path.
     */
    public void reload() {
        isRefreshing = true;
        pageIndex = 0;
        loadData();
    }

    @Override
    public String getPageName() {
        return IMGroupListActivity.class.getSimpleName();
    }

    @Override
    public <T> void onRequestSuccess(long id, JSONObject jsonBody, T jsonArray) {
        super.onRequestSuccess(id, jsonBody, jsonArray);

        if (requestId == id) {
            ResponseGroupList gi = (ResponseGroupList) jsonArray;
            listView.onRefreshComplete();
            // Every matched reply ends the pull animation and re-enables load more, even when its
            // code is not "00000".
            listView.setLoadMoreable(true);
            if (gi.getCode().equals("00000")) {
                if (gi.getGroups() != null && gi.getGroups().size() > 0) {
                    // In replace mode the old rows are dropped only once a non-empty page is in
                    // hand, so a refresh keeps the list until new data arrives.
                    if (isRefreshing) {
                        groups.clear();
                    }

                    groups.addAll(gi.getGroups());

                    adapter.notifyDataSetChanged();

                    pageIndex++;
                } else {
                    // An empty page during load more changes nothing and leaves pageIndex as it
                    // is. During a refresh it empties the list and shows the no-data placeholder,
                    // whose retry runs refresh().
                    if (isRefreshing) {
                        groups.clear();
                        adapter.notifyDataSetChanged();
                        UIHelper.showStatePlaceholder(UIHelper.DialogType.NO_DATA, this.context, findViewById(R.id.rootView),
                                listView, "暂无热门问题推荐", new UIHelper.RetryCallback() {
                                    @Override
                                    public void onRetry() {
                                        refresh();
                                    }
                                }, 0);
                    }
                }
            }
        }

    }

    @Override
    public void onRequestError(long id, VolleyError volleyError) {
        super.onRequestError(id, volleyError);
        listView.onRefreshComplete();
    }

    /**
     * Like reload(), but it also shows the refresh header first; the placeholder's retry uses it.
     */
    public void refresh() {
        listView.setRefleshHeadVisibility();
        isRefreshing = true;
        pageIndex = 0;
        loadData();
    }

    public class GroupListAdapter extends BaseAdapter {
        private LayoutInflater inflater = null;
        private AQuery imageLoader;

        public GroupListAdapter() {
            this.inflater = LayoutInflater.from(context);
            imageLoader = new AQuery(context);
        }

        @Override
        public int getCount() {
            return groups.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        private class GroupListHolder {
            CircleImageView headView;
            TextView nameView;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GroupListHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_my_group_list, null);
                holder = new GroupListHolder();
                holder.headView = (CircleImageView) convertView.findViewById(R.id.iv_head);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);
            } else {
                holder = (GroupListHolder) convertView.getTag();
            }
            // recycle points the AQuery at this row view, so the image load targets the reused
            // view.
            AQuery aq = imageLoader.recycle(convertView);

            // item is final so the click listener shares to the group this row was bound with.
            final GroupInfo item = groups.get(position);
            // A group without an icon passes an empty string to UIHelper.getImageUrl; memory and
            // file caching are on, and the light-gray color is the fallback image.
            aq.id(holder.headView).image(
                    UIHelper.getImageUrl(item.getIcon() == null ? "" : item.getIcon().getUrl()), true, true,
                    0, R.color.text_light_gray, null, 0);
            holder.nameView.setText(item.getGroupName());

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    UIHelper.shareToGroup(context, item.getGroupId(), item.getGroupName(), shareType, shareEntity);
                }
            });

            return convertView;
        }
    }
}
