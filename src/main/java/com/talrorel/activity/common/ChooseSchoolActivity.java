/*
 * Lists the schools of one city and lets the user change the city or retry location. loadData
 * takes the city name from the stored user info and falls back to the "city" preference.
 * querySchools then either starts a school request for that city or, when the name is blank, shows
 * the retry view. Responses arrive through the RequestCallback methods, which act only when the id
 * matches the one querySchools stored, and they replace the adapter's school list.
 */
package com.talrorel.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.talrorel.activity.common.adapter.SchoolAdapter;
import com.talrorel.api.ApiService;
import com.talrorel.application.AppManager;
import com.talrorel.application.TalroRelApplication;
import com.talrorel.preference.SharedPrefsHelper;
import com.talrorel.entity.School;
import com.talrorel.entity.respose.ResponseQuerySchool;
import com.talrorel.entity.respose.ResponseUserInfo;
import com.talrorel.school.add.R;
import com.talrorel.utils.StringUtils;
import com.talrorel.utils.UIHelper;
import com.talrorel.view.pull.RefleshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ChooseSchoolActivity extends BaseActivity implements View.OnClickListener {

    private RefleshListView schoolListView;

    private TextView tryAgainView;

    EditText searchEditText;

    private View cityLayout;

    SchoolAdapter schoolAdapter;

    /**
     * Holds the list last returned by the server. onRequestSuccess swaps in the response's list
     * object rather than copying into this one.
     */
    List<School> schools = new ArrayList<School>();

    List<School> searchSchools = new ArrayList<School>();

    /**
     * Id of the latest school query. Responses with any other id are ignored, so an older request
     * that finishes late cannot overwrite results for a newer city.
     */
    long requestId;

    String cityName;

    TextView cityView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_choose_school);
        initViews();
    }

    @Override
    public void initViews() {
        schoolListView = (RefleshListView) findViewById(R.id.listview);

        cityLayout = findViewById(R.id.layout_cho_city);
        cityView = (TextView) findViewById(R.id.tv_city);
        searchEditText = (EditText) findViewById(R.id.et_search);
        tryAgainView = (TextView) findViewById(R.id.tv_try_agin);

        tryAgainView.setOnClickListener(this);
        cityLayout.setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);

        schoolAdapter = new SchoolAdapter(schools, this);
        schoolListView.setAdapter(schoolAdapter);

        searchEditText.setHint("输入学校名查找");
        searchEditText.addTextChangedListener(new SchoolFilterWatcher(this));
        schoolListView.setOnRefreshListener(new SchoolRefreshListener(this));
        schoolListView.setOnItemClickListener(new SchoolItemClickListener(this));

        loadData();
    }

    @Override
    protected void loadData() {

        // Parses the cached user info JSON. A null parse result or a missing user leaves cityName
        // unset, and querySchools then shows the retry view.
        ResponseUserInfo info = new Gson().fromJson(TalroRelApplication.AccountManager.getSettings()
                .getUserInfoJson(), ResponseUserInfo.class);
        if (info != null) {
            if (info.getUser() != null) {
                cityName = info.getUser().getCityName();

                // A profile with no city falls back to the city stored under the "city"
                // preference.
                if (StringUtils.isBlank(cityName)) {
                    cityName = SharedPrefsHelper.getInstance(this).getString("city");

                }
            }
        }

        querySchools();
    }

    private void querySchools() {

        // A blank city name skips the request and shows the retry view instead.
        if (!StringUtils.isBlank(cityName)) {
            cityView.setVisibility(View.VISIBLE);
            tryAgainView.setVisibility(View.GONE);
            cityView.setText(cityName);
            // The loading placeholder shown here is removed again in both onRequestSuccess and
            // onRequestError.
            UIHelper.showStatePlaceholder(UIHelper.DialogType.LOADING, ChooseSchoolActivity.this,
                    findViewById(R.id.lay_choose_school), schoolListView);
            // The city is read back from cityView, which was just set to cityName. The page name
            // passed here is the same value BaseActivity uses as the tag that finish cancels.
            requestId = ApiService.querySchoolsByCity(this, getPageName(), cityView.getText()
                    .toString());
        } else {
            showMessage("定位失败，请选择城市");
            cityView.setVisibility(View.GONE);
            tryAgainView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public <T> void onRequestSuccess(long requestId, JSONObject request, T result) {

        if (this.requestId == requestId) {
            schoolListView.onRefreshComplete();
            schoolListView.onLoadMoreComplete();
            UIHelper.removeLoadingView(ChooseSchoolActivity.this,
                    findViewById(R.id.lay_choose_school), schoolListView);

            // The cast assumes the school query delivers a ResponseQuerySchool for this id.
            ResponseQuerySchool response = (ResponseQuerySchool) result;

            // Code "00000" marks success. Any other code shows the server's description and keeps
            // the current list.
            if (response.getCode().equals("00000")) {
                schools = response.getSchool();
                schoolAdapter.setSchools(schools);
                // The whole city's list arrives in one response, so load-more stays off.
                schoolListView.setLoadMoreable(false);
            } else {
                showMessage(response.getDesc());
            }
        }
    }

    @Override
    public void onRequestError(long requestId, VolleyError error) {
        // The base implementation does nothing. Only the matching request clears the spinner, and
        // no message is shown.
        super.onRequestError(requestId, error);
        if (this.requestId == requestId) {
            schoolListView.onComplete();
            UIHelper.removeLoadingView(ChooseSchoolActivity.this,
                    findViewById(R.id.lay_choose_school), schoolListView);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                UIHelper.hideSoftInput(this);
                finish();
                break;
            case R.id.layout_cho_city:
                // onActivityResult matches request code 1024 to read the chosen city.
                AppManager.getInstance().startActivityForResult(this, ChooseCityActivity.class,
                        1024);
                break;
            case R.id.tv_try_agin:
                // Restarts location, then reads the "city" preference straight away. If location
                // has not stored a new value yet, the query uses the previous value or shows the
                // retry view again.
                TalroRelApplication.getInstance().startLocation();
                cityName = SharedPrefsHelper.getInstance(this).getString("city");
                querySchools();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1024 && resultCode == RESULT_OK) {
            // Drops the first character of the returned "result" string before querying, as the
            // city list does with each entry when it shows a name.
            cityName = data.getStringExtra("result").substring(1);
            querySchools();
        }
    }

    @Override
    public String getPageName() {
        return ChooseSchoolActivity.class.getSimpleName();
    }

}
