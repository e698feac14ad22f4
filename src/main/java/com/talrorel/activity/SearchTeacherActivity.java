/*
 * Lets the user type a teacher name, sends it through ListApi.searchTeacher, and shows the
 * returned users in a ListView backed by one shared list. onCreate sets the layout before
 * registerNetworkListener wires the views, so every view field is set before a click can send a
 * request. Each search stores its request id, and both callbacks act only on the reply whose id
 * matches the latest search. An error replaces the list with a no-network placeholder; a
 * successful reply that leaves the list empty shows a custom empty hint.
 */
package com.talrorel.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.talrorel.R;
import com.talrorel.activity.userinfo.adapter.UserListAdapter;
import com.talrorel.api.ListApi;
import com.talrorel.entity.User;
import com.talrorel.entity.respose.ResponseSearchTeacher;
import com.talrorel.utils.StringUtils;
import com.talrorel.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SearchTeacherActivity extends BaseActivity implements View.OnClickListener {

    private EditText searchInput;
    private ListView listView;
    /**
     * The same list instance is handed to the adapter and is cleared and refilled in place, never
     * replaced.
     */
    private List<User> teachers = new ArrayList<User>();
    private UserListAdapter teacherAdapter;
    /**
     * Id of the latest search; replies carrying any other id are ignored, so an older, slower
     * reply cannot overwrite newer results.
     */
    private long requestId;
    private View emptyView;


    private void showEmptyHint() {
        UIHelper.showStatePlaceholder(UIHelper.DialogType.CUSTOM, activity, emptyView, listView, "暂无推荐关注\t", null, 0);
    }

    @Override
    public void onRequestError(long requestId, VolleyError volleyError) {
        super.onRequestError(requestId, volleyError);

        // super runs for every error, but the placeholder only appears when the failing request is
        // the current search.
        if (this.requestId == requestId) {
            UIHelper.removeLoadingView(activity, emptyView, listView);
            UIHelper.showStatePlaceholder(UIHelper.DialogType.NO_NET_WORK, activity, emptyView, listView);
        }
    }


    @Override
    public <T> void onRequestSuccess(long requestId, JSONObject response, T listEntity) {
        if (this.requestId == requestId) {
            UIHelper.dismissLoading();
            UIHelper.removeLoadingView(activity, emptyView, listView);
            ResponseSearchTeacher recommendTeacherList = (ResponseSearchTeacher) listEntity;
            if (recommendTeacherList.getCode().equals("00000")) {
                // A null user list leaves the previous results untouched; if those were already
                // empty, the empty hint below still shows.
                if (recommendTeacherList.getUser() != null) {
                    teachers.clear();
                    teachers.addAll(recommendTeacherList.getUser());
                    teacherAdapter.setData(teachers);
                }
                // Also covers a non-null but empty user list: clear plus addAll of nothing leaves
                // size 0.
                if (teachers.size() == 0) {
                    showEmptyHint();
                }
            }
        }
    }


    @Override
    public String getPageName() {
        return SearchTeacherActivity.class.getSimpleName();
    }

    public void registerNetworkListener() {
        listView = (ListView) findViewById(R.id.listView);
        emptyView = findViewById(R.id.empty);
        View headerView = LayoutInflater.from(this).inflate(R.layout.view_header_query, null);
        // The header is added before setAdapter, the order ListView requires on older Android
        // releases.
        listView.addHeaderView(headerView);
        searchInput = (EditText) findViewById(R.id.searchInput);
        teacherAdapter = new UserListAdapter(teachers, activity);
        listView.setAdapter(teacherAdapter);
        findViewById(R.id.btnBack).setOnClickListener(this);
        findViewById(R.id.ibtnSearch).setOnClickListener(this);
        UIHelper.showSoftInput(searchInput);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtnSearch:
                // Blank input sends nothing and only shows a toast, so requestId keeps pointing at
                // the previous search.
                if (!StringUtils.isEmpty(searchInput.getText().toString())) {
                    requestId = ListApi.searchTeacher(activity, getPageName(), searchInput.getText().toString(), null);
                    UIHelper.hideSoftInput(activity);
                    UIHelper.showLoadingNoMessage(activity);

                } else {
                    showToast("请输入老师姓名");
                }
                break;
            case R.id.btnBack:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_teacher);
        registerNetworkListener();
    }


}
