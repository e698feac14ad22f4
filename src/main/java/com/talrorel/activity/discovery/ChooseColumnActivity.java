/*
 * Shows the recommended news columns from the ResponseInfoIndex in the launch intent as a grid,
 * lets the user pick some, and sends the picked ids to the server. The complete button gathers the
 * ids of columns whose flow flag is set, sends them as a JSON array and keeps the returned request
 * id. onRequestSuccess acts only on that request. On an accepted reply it returns RESULT_OK with a
 * RELOAD_COLUMNS extra to the caller and closes. onKeyDown consumes every key press.
 */
package com.talrorel.activity.discovery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.talrorel.activity.common.BaseActivity;
import com.talrorel.api.DiscoveryApi;
import com.talrorel.application.AppManager;
import com.talrorel.entity.discovery.Column;
import com.talrorel.entity.respose.ResponseInfoIndex;
import com.talrorel.school.add.R;
import com.talrorel.utils.LogUtils;
import com.talrorel.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 选择自定义栏目界面
 */
public class ChooseColumnActivity extends BaseActivity implements View.OnClickListener {

    private GridView columnGrid;

    private Button completeButton;

    /**
     * Reply to the column request, set only in onRequestSuccess.
     */
    private ResponseInfoIndex response;

    private ResponseInfoIndex responseInfo;

    private ColumnAdapter columnAdapter;

    /**
     * Id of the last column request sent from onClick; replies with any other code are ignored.
     */
    private long requestId;

    public static void start(Activity activity, ResponseInfoIndex data) {
        Intent intent = new Intent(activity, ChooseColumnActivity.class);
        intent.putExtra("ResponseInfoIndex", data);
        // The result comes back to the caller under request code 1024.
        AppManager.getInstance().startActivityForResultDefault(activity, intent, 1024);
    }

    /**
     * The no-title and fullscreen window flags are set before setContentView, because Android only
     * accepts requestWindowFeature before content is set.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 隐藏标题栏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_choose_column);
        initViews();
        loadData();
    }

    @Override
    public void setTopBarBackground(int resourceID) {}

    @Override
    protected void initViews() {
        completeButton = (Button) findViewById(R.id.btn_complete);
        completeButton.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        responseInfo = (ResponseInfoIndex) getIntent().getSerializableExtra("ResponseInfoIndex");
        registerRequests();
    }

    private void registerRequests() {
        columnGrid = (GridView) findViewById(R.id.gv_columns);
        // The adapter holds the selection state; onClick reads the columns back from it.
        columnAdapter = new ColumnAdapter(ChooseColumnActivity.this, responseInfo.getRecommendNewsColumns());
        columnGrid.setAdapter(columnAdapter);
    }

    @Override
    public String getPageName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public <T> void onRequestSuccess(long requestCode, JSONObject responseInfo, T result) {
        super.onRequestSuccess(requestCode, responseInfo, result);
        if (requestCode == requestId) {
            UIHelper.dismissLoading();
            response = (ResponseInfoIndex) result;
            // Only a reply with code "00000" and type 1 closes the screen; any other reply leaves
            // it open with the loading dialog already dismissed.
            if (response != null && response.getCode().equals("00000") && response.getType() == 1) {
                // Reuses the launching intent, so the caller gets its original ResponseInfoIndex
                // extra back along with RELOAD_COLUMNS.
                setResult(RESULT_OK, getIntent().putExtra("RELOAD_COLUMNS", true));
                finish();
            }
        }

    }

    @Override
    public void onRequestError(long requestCode, VolleyError error) {
        super.onRequestError(requestCode, error);
        // Dismisses the loading dialog for any failed request, not only the one in requestId.
        UIHelper.dismissLoading();
        showMessage("网络异常，请稍后再试");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_complete:// 流入板栏按钮
            List<Column> columns = columnAdapter.getColumns();
            if (columns != null) {
                List<String> ids = new ArrayList<String>();
                for (int i = 0; i < columns.size(); i++) {
                    // A set flow flag marks a chosen column; e.g. columns a, b, c with a and c
                    // chosen give ids ["a","c"].
                    if (columns.get(i).isFlow()) {
                        ids.add(columns.get(i).getId());
                    }
                }
                // Nothing is sent when no column is chosen; a hint is shown instead.
                if (ids.size() > 0) {
                    LogUtils.logInfo("=====ids======", new Gson().toJson(ids));
                    UIHelper.showLoadingNoMessage(ChooseColumnActivity.this);
                    // The returned id is what onRequestSuccess matches against.
                    requestId = DiscoveryApi.loadInfoIndexByColumns(activity, getPageName(), new Gson().toJson(ids));
                } else {
                    this.showMessage("您还没选择哦");
                }
            }
            break;

        default:
            break;
        }

    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Returns true for every key, back included, so no key reaches the default handling and
        // the back key does not close the screen.
        return true;
    }

}
