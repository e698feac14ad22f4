/*
 * Shows one paged list of help-history people, selected by the "Type" argument, which goes into
 * every request and into the page name. Pull-to-refresh calls reload, which resets pageIndex to 0
 * and sets refreshing so the next reply replaces the list. Load-more clears refreshing, so its
 * reply is appended. pageIndex moves forward only after a non-empty page, and load-more stays
 * enabled only while pages come back full. Tapping a row opens that person's profile.
 */
package com.talrorel.framgent.help;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.androidquery.AQuery;
import com.talrorel.activity.userinfo.UserInfoActivity;
import com.talrorel.entity.help.HelpPeople;
import com.talrorel.entity.help.ResponseHelpPeoPleList;
import com.talrorel.framgent.BaseFragment;
import com.talrorel.requestPackage.ApiClient;
import com.talrorel.school.add.R;
import com.talrorel.utils.DateUtils;
import com.talrorel.utils.UIHelper;
import com.talrorel.view.pull.RefleshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 求助历史的一个标签，"Type" 参数：0 未沟通，1 已沟通
 */
public class HelpPeoPleFragment extends BaseFragment {

    private View contentView;
    private RefleshListView listView;
    private PeopleAdapter adapter;
    private List<HelpPeople> people = new ArrayList<HelpPeople>();
    /**
     * Read from the arguments in initView; an absent key reads as 0.
     */
    private int type;
    /**
     * When true, the next reply replaces people; when false, it is appended. It starts true so the
     * first reply replaces the list.
     */
    private boolean refreshing = true;
    /**
     * Id of the newest request; replies and errors carrying another id are ignored.
     */
    private long requestId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return contentView = inflater.inflate(R.layout.fra_lbs_user, container, false);
    }

    @Override
    public void initView() {
        type = getArguments().getInt("Type");
        pageIndex = 0;
        listView = (RefleshListView) contentView.findViewById(R.id.listview);
        adapter = new PeopleAdapter();
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new RefleshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });
        listView.setOnLoadMoreListener(new RefleshListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                refreshing = false;
                loadData();
            }
        });
        // The header stays until a matching reply or error calls onComplete.
        listView.setRefleshHeadVisibility();
    }

    @Override
    public void loadData() {
        // Each call overwrites requestId, so only the newest request's reply is handled.
        requestId = ApiClient.requestHelpPeople(activity, getPageName(), type, pageIndex, pageSize, null);
    }

    void reload() {
        // refreshing and pageIndex are set before loadData so the request asks for page 0 and its
        // reply clears the list.
        refreshing = true;
        pageIndex = 0;
        loadData();
    }

    @Override
    public String getPageName() {
        // The type is appended so each tab gets its own page name.
        return HelpPeoPleFragment.class.getSimpleName() + type;
    }

    @Override
    public <T> void onRequestSuccess(long requestId, JSONObject json, T response) {
        if (this.requestId == requestId) {
            listView.onComplete();
            ResponseHelpPeoPleList resp = (ResponseHelpPeoPleList) response;
            if (resp.getCode().equals("00000")) {
                if (refreshing) {
                    people.clear();
                }
                // A refresh returning 20 items clears the list and adds them; a load-more
                // returning 20 more brings the list to 40.
                people.addAll(resp.getItems());
                adapter.notifyDataSetChanged();
                // An empty page leaves pageIndex unchanged, so the next load asks for the same
                // page.
                if (resp.getItems().size() > 0) {
                    pageIndex++;
                }
                // A page shorter than pageSize turns load-more off; a full page keeps it on, even
                // if it was the last.
                listView.setLoadMoreable(resp.getItems().size() >= pageSize);
            } else {
                // Other codes show the server's description and leave the list unchanged.
                showToast(resp.getDesc());
            }
        }
    }

    @Override
    public void onRequestError(long requestId, VolleyError error) {
        if (this.requestId == requestId) {
            listView.onComplete();
            // A failed load-more only hides the footer; a failed refresh goes to handleListError
            // with a retry that reloads from page 0.
            if (refreshing) {
                UIHelper.handleListError(activity, listView, contentView.findViewById(R.id.rootView), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reload();
                    }
                }, people, null, 0, true);
            }
        }
    }

    class PeopleAdapter extends BaseAdapter {
        private AQuery aQuery = new AQuery(activity);

        @Override
        public int getCount() {
            return people.size();
        }

        @Override
        public Object getItem(int position) {
            return people.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_chat_list_fra, null);
            }
            // Final so the click listener opens this row's user.
            final HelpPeople person = people.get(position);
            ((TextView) convertView.findViewById(R.id.tv_name)).setText(person.getNickName());
            ((TextView) convertView.findViewById(R.id.chat_content)).setText(person.getContent());
            ((TextView) convertView.findViewById(R.id.tv_time))
                    .setText(DateUtils.formatRelativeTime(String.valueOf(person.getTime())));
            // A null head image becomes an empty string, and the default head drawable is the
            // fallback.
            aQuery.recycle(convertView).id((ImageView) convertView.findViewById(R.id.iv_head)).image(
                    UIHelper.getImageUrl(person.getHeadImage() == null ? "" : person.getHeadImage()),
                    true, true, 0, R.drawable.icon_tea_head_default, null, 0);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserInfoActivity.startWithUid(activity, person.getUserId());
                }
            });
            return convertView;
        }
    }
}
