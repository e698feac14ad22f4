/*
 * Lists the classes of one school and opens a class's topics when one is tapped. start packs the
 * school id, school name, title and optional grade id into the intent, and registerNetworkListener
 * reads them back, builds the list and sends the query. onRequestSuccess and onRequestError end
 * the list's refresh and load-more states and remove the loading placeholder. Each accepted reply
 * replaces the classes field, and ClassAdapter reads it through classes(), so the list shows the
 * latest reply.
 */
package com.talrorel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.talrorel.R;
import com.talrorel.requestPackage.ApiClient;
import com.talrorel.application.AppManager;
import com.talrorel.entity.ClassObj;
import com.talrorel.entity.respose.ResponseQueryClass;
import com.talrorel.utils.StringUtils;
import com.talrorel.utils.UIHelper;
import com.talrorel.utils.UIHelper.DialogType;
import com.talrorel.view.pull.RefleshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 选择班级
 *
 */
public class ChooseClasActivity extends BaseActivity implements View.OnClickListener {

    RefleshListView listView;
    private ClassAdapter adapter;
    String schoolId;

    List<ClassObj> classes = new ArrayList<ClassObj>();
    private String schoolName = "";
    private String titleText;
    private String gradeId;
    private long requestId;

    public static void start(Activity activity, String schoolId,
                             String schoolName, String gradeId, String titleName) {
        Intent intent = new Intent();
        intent.setClass(activity, ChooseClasActivity.class);
        intent.putExtra("schoolId", schoolId);
        intent.putExtra("schoolName", schoolName);
        intent.putExtra("titleName", titleName);
        // gradeId is only added when non-null. Without it, registerNetworkListener reads null and
        // the query is sent with a null grade.
        if (gradeId != null) {
            intent.putExtra("gradeId", gradeId);
        }
        AppManager.getInstance().startActivityWithIntent(activity, intent);
    }

    @Override
    public void onRequestError(long requestId, VolleyError error) {
        super.onRequestError(requestId, error);
        // Replies are matched to the latest query by id. Both the refresh and the load-more state
        // are ended, so the list leaves whichever mode it was in.
        if (this.requestId == requestId) {
            listView.onRefreshComplete();
            listView.onLoadMoreComplete();
            UIHelper.removeLoadingView(this, findViewById(R.id.header_loading_layout),
                    listView);
        }
    }

    @Override
    public <T> void onRequestSuccess(long requestId, JSONObject response,
                                     T data) {
        if (this.requestId == requestId) {
            listView.onRefreshComplete();
            listView.onLoadMoreComplete();
            UIHelper.removeLoadingView(this, findViewById(R.id.header_loading_layout),
                    listView);

            ResponseQueryClass rqc = (ResponseQueryClass) data;
            // On code "00000" the whole list is replaced rather than appended to, and load-more is
            // turned off, so pull-to-refresh is the only way to reload.
            if (rqc.getCode().equals("00000")) {
                classes = rqc.getClassObj();
                adapter.notifyDataSetChanged();
                listView.setLoadMoreable(false);
                // An empty result shows a no-data hint, and a tap on it reloads through
                // RetryClickListener.
                if (rqc.getClassObj().size() == 0) {
                    UIHelper.showStatePlaceholder(DialogType.NO_DATA, activity,
                            findViewById(R.id.header_loading_layout), listView,
                            "暂时没有激活班级，请逛逛其他学校吧", new RetryClickListener(this),
                            0);

                }
            }
        }

    }

    @Override
    public String getPageName() {
        return ChooseClasActivity.class.getSimpleName();
    }

    /**
     * Reads the extras, builds the list and starts the first query. It needs setContentView to
     * have run already.
     */
    public void registerNetworkListener() {
        gradeId = getIntent().getStringExtra("gradeId");
        schoolId = getIntent().getStringExtra("schoolId");
        schoolName = getIntent().getStringExtra("schoolName");
        titleText = getIntent().getStringExtra("titleName");

        listView = (RefleshListView) findViewById(R.id.common_list);

        TextView titleView = (TextView) findViewById(R.id.common_title_text);

        // 列表顶部 43dp 高的占位头部
        View header = new View(this);
        header.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, UIHelper.dpToPx(43.0F)));
        findViewById(R.id.header_back).setOnClickListener(this);

        titleView.setText(titleText);

        // The blank 43dp header is added at position 0, above the class rows.
        listView.addHeader(header, 0);
        adapter = new ClassAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new ClassRefreshListener(this));
        listView.setOnItemClickListener(new ClassItemClickListener(this));

        // The query goes out before the loading placeholder is shown. The placeholder is removed
        // when the matching reply or error arrives.
        loadData();

        UIHelper.showStatePlaceholder(DialogType.LOADING, this,
                findViewById(R.id.header_loading_layout), listView);

    }

    protected void loadData() {
        // With an empty school id no request is sent, and requestId keeps its previous value.
        if (!StringUtils.isEmpty(schoolId)) {
            requestId = ApiClient.queryClasses(this, getPageName(), schoolId,
                    gradeId);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.class_view);
        registerNetworkListener();
    }

    /** A class opens its topics (the class circle), as a school's class is browsed. */
    static class ClassItemClickListener implements AdapterView.OnItemClickListener {
        private final ChooseClasActivity activity;

        ClassItemClickListener(ChooseClasActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Object item = parent.getItemAtPosition(position);
            // The type check stops taps on positions whose item is not a ClassObj, null included,
            // from opening anything. The school id is taken from the activity.
            if (item instanceof ClassObj) {
                ClassCircleActivity.start(activity, ((ClassObj) item).getId(), activity.schoolId, ((ClassObj) item).getName(), 0);
            }
        }
    }

    /** The classes, shown as the contacts' class list shows them, read from the list that a reply replaces. */
    static class ClassAdapter extends ClassListAdapter {
        private final ChooseClasActivity activity;

        ClassAdapter(ChooseClasActivity activity) {
            super(activity);
            this.activity = activity;
        }

        @Override
        List<ClassObj> classes() {
            return activity.classes;
        }
    }

    /** Pull-to-refresh, and a tap on the empty hint, ask for the school's classes again. */
    static class ClassRefreshListener implements RefleshListView.OnRefreshListener, UIHelper.RetryCallback {
        private final ChooseClasActivity activity;

        ClassRefreshListener(ChooseClasActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onRefresh() {
            activity.loadData();
        }

        @Override
        public void onRetry() {
            activity.loadData();
        }
    }

    /**
     * Serves as the retry callback of the no-data hint. It adds nothing to ClassRefreshListener,
     * so a retry reloads through loadData.
     */
    static class RetryClickListener extends ClassRefreshListener {
        RetryClickListener(ChooseClasActivity activity) {
            super(activity);
        }
    }
}
