/*
 * Shows a paged list of campuses for one user id passed in the start intent. Creation sets up a
 * pull-to-refresh list with a blank 48dp header and an adapter reading the shared schools list. It
 * then asks ApiService.getCampusAreaList for page pageIndex of size pageSize4. The returned
 * request id is kept, so only the latest request's reply fills the list. The refresh flag decides
 * whether that reply replaces or extends the list. Load-more and refresh events go to
 * IntroduceLoadMoreListener and IntroduceRefreshListener, which receive this activity.
 */
package com.talrorel.activity.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.talrorel.activity.common.BaseActivity;
import com.talrorel.api.ApiService;
import com.talrorel.application.AppManager;
import com.talrorel.entity.discovery.Campus;
import com.talrorel.entity.respose.ResponseCampusAreaList;
import com.talrorel.school.add.R;
import com.talrorel.utils.LogUtils;
import com.talrorel.utils.UIHelper;
import com.talrorel.view.pull.RefleshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class IntroduceListActivity extends BaseActivity implements View.OnClickListener {
    private long requestId;// 校验请求,判断主线程请求是否完成了
    RefleshListView listView;// 列表控件
    CampusAdapter adapter;// 列表适配器
    /**
     * When true, a successful reply clears schools before appending, so the page replaces the
     * list; when false, the page is added to the end. It starts true, so the first load replaces
     * the list.
     */
    boolean refresh = true;
    private int pageSize4 = 30;
    /**
     * Sent with each request together with pageSize4 (30 rows).
     */
    int pageIndex = 0;
    private List<Campus> schools = new ArrayList<Campus>();
    private String userId;


    /**
     * The same key is used by start to write the extra and by initViews to read it.
     */
    private static String userIdKey = "uId";

    /**
     * Puts uId under userIdKey and launches through AppManager with request code 1026.
     */
    public static void start(Activity activity, String uId) {
        Intent intent = new Intent();
        intent.putExtra(userIdKey, uId);
        intent.setClass(activity, IntroduceListActivity.class);
        AppManager.getInstance().startActivityForResultDefault(activity, intent, 1026);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_oz_campus_introduce);
        // initViews must run before loadData, because loadData uses listView, which initViews
        // assigns.
        initViews();
        listView.setRefleshHeadVisibility();
        loadData();
    }

    @Override
    protected void initViews() {
        // Null when the extra is absent; it is passed unchanged to the request.
        userId = getIntent().getStringExtra(userIdKey);
        LogUtils.logDebug("=====","---"+userId);
        View backView = findViewById(R.id.leftButton);
        backView.setOnClickListener(this);
        listView = (RefleshListView) findViewById(R.id.publish_list);
        View headView = new View(this);
        headView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, UIHelper.dpToPx(48.0F)));
        listView.addHeader(headView, 0);
        adapter = new CampusAdapter();
        listView.setAdapter(adapter);
        listView.setOnLoadMoreListener(new IntroduceLoadMoreListener(this));
        //刷新事件处理
        listView.setOnRefreshListener(new IntroduceRefreshListener(this));
        loadData();
    }

    @Override
    protected void loadData() {
        listView.setRefleshHeadVisibility();
        registerRequests();
    }

    public void registerRequests() {
        listView.setRefleshHeadVisibility();
        // Overwrites requestId, so a reply to any earlier request that is still pending is ignored
        // by onRequestSuccess.
        requestId = ApiService.getCampusAreaList(activity,getPageName(),userId,pageIndex, pageSize4);
    }

    @Override
    public String getPageName() {
        return IntroduceListActivity.class.getSimpleName();
    }

    @Override
    public <T> void onRequestSuccess(long requestId, JSONObject response, T t) {
        super.onRequestSuccess(requestId, response, t);
        // These two calls run for every reply, whichever request it belongs to; the rest only runs
        // for the current request.
        listView.onComplete();
        listView.setLoadMoreable(true);
        if (this.requestId == requestId) {
            listView.onLoadMoreComplete();
            listView.onRefreshComplete();
            ResponseCampusAreaList rs = (ResponseCampusAreaList) t;
            // Any other code leaves schools untouched.
            if (rs.getCode().equals("00000")) {
                // Example: with 30 rows shown and a 30-row reply, refresh true leaves 30 rows and
                // refresh false leaves 60.
                if (refresh)
                    schools.clear();
                schools.addAll(rs.getSchools());
                // Needed after every change to schools, because the adapter reads that list
                // directly.
                adapter.notifyDataSetChanged();
            }
        }
    }


    @Override
    public void onRequestError(long requestId, VolleyError error) {
        // Errors are not matched against requestId, so any failed request shows the message and
        // stops both indicators.
        super.onRequestError(requestId, error);
        showMessage("网络环境不给力，请检查网络");
        listView.onLoadMoreComplete();
        listView.onRefreshComplete();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftButton:
                finish();
                break;
        }
    }

    private class ViewHolder {
        TextView siteText;
        TextView schoolText;
    }

    /**
     * Holds no data of its own: getCount and getView read the outer schools list at draw time.
     */
    private class CampusAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return schools.size();
        }

        @Override
        public Object getItem(int position) {

            return null;
        }

        @Override
        public long getItemId(int position) {
            // A row's position doubles as its id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) { // 判断是否重用view
                // Each new row inflates item_oz_schoolyard once and caches its two text views in a
                // ViewHolder tag, so recycled rows skip findViewById.
                holder = new ViewHolder();
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_oz_schoolyard, null);
                holder.siteText = (TextView) convertView.findViewById(R.id.tv_invite_site);
                holder.schoolText = (TextView) convertView.findViewById(R.id.tv_school);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (!(schools.size() == 0) && schools != null) {
                Campus campus = schools.get(position);
                holder.schoolText.setText(campus.getName());
                holder.siteText.setText(campus.getSite());
            }
            return convertView;
        }
    }
}
