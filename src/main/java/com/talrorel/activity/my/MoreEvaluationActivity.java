/*
 * Shows a paged, pull-to-refresh list of rating records (name, comment, time, score) for the user
 * id passed in the start intent. Pull to refresh resets to page 0 and sets a flag, so the next
 * successful response replaces the list. Load more moves to the next page and appends the
 * response. Each request's id is kept, and only the callback carrying the latest id stops the list
 * indicators or changes the records, which ReviewAdapter then shows.
 */
package com.talrorel.activity.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.talrorel.activity.common.BaseActivity;
import com.talrorel.application.AppManager;
import com.talrorel.entity.help.ExpertScoreRecord;
import com.talrorel.entity.help.ResponseExpertScoreRecord;
import com.talrorel.requestPackage.ApiClient;
import com.talrorel.school.add.R;
import com.talrorel.utils.DateUtils;
import com.talrorel.utils.UIHelper;
import com.talrorel.view.pull.RefleshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 更多评价
 */
public class MoreEvaluationActivity extends BaseActivity implements View.OnClickListener {
    private static String statisticLabelExtra = "statisticLable";
    private static String publishTypeExtra = "publish_type";
    private static String userIdExtra = "uId";

    RefleshListView listView;
    TextView titleView;
    /**
     * Decides whether a successful response clears records before appending; it is true only after
     * a pull to refresh.
     */
    boolean refreshing;
    /**
     * Holds the id from the latest ApiClient call; callbacks with any other id leave the list
     * untouched.
     */
    private long requestId ;//请求ID
    private int pageSize = 30;
    /**
     * Page numbers count from 0 and each request asks for pageSize (30) records.
     */
    int pageIndex = 0;

    private String userId;


    private MoreEvaluationActivity.ReviewAdapter adapter;
    private List<ExpertScoreRecord> records=new ArrayList<>();


    public static void start(Activity activity ,String userId) {
        Intent intent = new Intent();
        intent.putExtra(userIdExtra, userId);
        intent.setClass(activity, MoreEvaluationActivity.class);
        // Started for a result with request code 1026 through AppManager, carrying the user id
        // under userIdExtra.
        AppManager.getInstance().startActivityForResultDefault(activity, intent, 1026);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_more_publish);
        setTopBarBackground(R.color.bg_top2);
        initViews();
        loadData();

    }

    @Override
    protected void initViews() {
        // The user id must be read before any request, because requestRecords sends it.
        userId = getIntent().getStringExtra(userIdExtra);
        findViewById(R.id.leftButton).setOnClickListener(this);
        listView = (RefleshListView) findViewById(R.id.publish_list);
        titleView = (TextView) findViewById(R.id.headTitle);
        titleView.setText("家长评价");
        View view = new View(this);
        // A blank header 48dp tall goes in at index 0, so the first record appears below that
        // space.
        view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, UIHelper.dpToPx(48.0F)));
        listView.addHeader(view, 0);
        adapter = new MoreEvaluationActivity.ReviewAdapter();
        listView.setAdapter(adapter);
        listView.setOnLoadMoreListener(new RefleshListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // 开始获取列表信息
                refreshing = false;
                // The page advances before the request, so a list on page 0 asks for page 1 next,
                // and refreshing is false so the results are appended.
                pageIndex++;
                requestRecords();
            }
        });
        listView.setOnRefreshListener(new RefleshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshing = true;
                // Refresh goes back to page 0 with refreshing set, so the next success clears the
                // old records first.
                pageIndex = 0;
                requestRecords();
            }
        });



        loadData();
    }

    @Override
    protected void loadData() {
        // Shows the refresh header so the first load looks like a pull to refresh until a callback
        // ends it.
        listView.setRefleshHeadVisibility();
        requestRecords();
    }

    public void requestRecords() {
        // The returned id replaces requestId, so only this request's callback will be applied.
        requestId = ApiClient.requestExpertScoreRecords(MoreEvaluationActivity.this, getPageName(), userId ,pageIndex, pageSize,null);
    }

    @Override
    public String getPageName() {
        return MoreEvaluationActivity.class.getSimpleName();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftButton:
                finish();
                break;
        }
    }

    @Override
    public void onRequestError(long requestId, VolleyError error) {
        super.onRequestError(requestId, error);
        // Only the latest request stops the refresh and load-more indicators, but the network
        // message is shown for any failed request.
        if (this.requestId == requestId) {
            listView.onRefreshComplete();
            listView.onLoadMoreComplete();
        }
        showMessage("网络环境不给力，请检查网络");
    }

    @Override
    public <T> void onRequestSuccess(long requestId, JSONObject obj, T paser) {
        super.onRequestSuccess(requestId, obj, paser);
        if (this.requestId == requestId) {
            listView.onRefreshComplete();
            listView.onLoadMoreComplete();
            ResponseExpertScoreRecord resp = (ResponseExpertScoreRecord) paser;
            // A null response or a code other than "00000" changes nothing; getCode must not
            // return null here, or equals throws NullPointerException.
            if (resp != null && resp.getCode().equals("00000")) {
                if (resp.getItems() != null) {
                    // On the first load refreshing is false and records is empty, so the items are
                    // just appended.
                    if (refreshing) {
                        records.clear();
                    }
                    records.addAll(resp.getItems());
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    private class ReviewAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return records.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem returns null; getView reads records by position directly.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MoreEvaluationActivity.ReviewViewHolder holder;
            if (convertView == null) {
                holder = new MoreEvaluationActivity.ReviewViewHolder();
                // Inflated with a null parent, and the holder is stored in the view's tag so a
                // recycled view skips the findViewById calls.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_user_evaluation, null);
                holder.titleText = (TextView) convertView.findViewById(R.id.tv_user_name);
                holder.timeText = (TextView)convertView.findViewById(R.id.tv_evaluate_time);
                holder.commentText = (TextView) convertView.findViewById(R.id.tv_comment);
                holder.ratingBar = (RatingBar) convertView.findViewById(R.id.ratingbar);
                convertView.setTag(holder);
            } else {
                holder = (MoreEvaluationActivity.ReviewViewHolder) convertView.getTag();
            }
            // With no records the recycled or fresh view is returned unfilled.
            if (records == null || records.size() == 0) {
                return convertView;
            }
            final ExpertScoreRecord record = records.get(position);
            holder.titleText.setText(record.getName());
            holder.commentText.setText(record.getComment());
            // The timestamp is turned into a string because formatRelativeTime takes its input as
            // text.
            holder.timeText.setText(DateUtils.formatRelativeTime(String.valueOf(record.getTimestamp())));
            // The record's score is shown directly as the bar's rating.
            holder.ratingBar.setRating(record.getScore());
            return convertView;
        }
    }

    private class ReviewViewHolder {
        TextView titleText;
        TextView timeText;
        TextView  commentText;
        RatingBar ratingBar;
    }
}
