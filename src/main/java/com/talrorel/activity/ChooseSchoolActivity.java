/*
 * Lists the schools of a city, with a search box and a way to change the city. loadData takes the
 * city from the logged-in user's stored info or from preferences. refreshCity then either queries
 * that city's schools or, when there is no city, asks the user to pick one. The city picker's
 * result comes back through onActivityResult, and the school reply through onRequestSuccess, which
 * fills the adapter. schoolType, read from the intent, only changes the search hint.
 */
package com.talrorel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.talrorel.R;
import com.talrorel.adapter.SchoolAdapter;
import com.talrorel.api.ApiClient;
import com.talrorel.application.AppNavigator;
import com.talrorel.application.TalroRelApplication;
import com.talrorel.application.UserSession;
import com.talrorel.data.prefs.PreferenceHelper;
import com.talrorel.entity.School;
import com.talrorel.entity.respose.ResponseQuerySchool;
import com.talrorel.entity.respose.ResponseUserInfo;
import com.talrorel.utils.StringUtils;
import com.talrorel.utils.UIHelper;
import com.talrorel.utils.UIHelper.DialogType;
import com.talrorel.view.pull.RefleshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 选择学校
 *
 */
public class ChooseSchoolActivity extends BaseActivity implements
        View.OnClickListener {

    private RefleshListView listView;
    SchoolAdapter adapter;
    List<School> schools = new ArrayList<School>();
    EditText searchInput;
    String cityName;
    TextView cityView;
    private TextView titleView;
    long requestId;

    List<School> schoolList = new ArrayList<School>();
    int schoolType;
    private View loadingView;

    /**
     * Started for a result with request code 1024, the same code this screen uses for the city
     * picker it opens.
     */
    public static void start(Activity activity, int schoolType) {
        Intent intent = new Intent();
        intent.setClass(activity, ChooseSchoolActivity.class);
        intent.putExtra("choose_school_type", schoolType);
        AppNavigator.getInstance().startActivityForResult(activity, intent, 1024);
    }

    /**
     * The step run after every change of cityName. An empty name shows a toast and the tappable
     * title in place of the city. Otherwise the city is shown, the loading view goes up and
     * schools are queried using the city view's text, which was just set to cityName.
     */
    private void refreshCity() {
        if (StringUtils.isEmpty(cityName)) {
            showToast("定位失败，请选择城市");
            cityView.setVisibility(View.GONE);
            titleView.setVisibility(View.VISIBLE);
        } else {
            cityView.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.GONE);
            cityView.setText(cityName);
            UIHelper.showStatusView(DialogType.LOADING, this,
                    findViewById(R.id.header_loading_layout), listView);
            requestId = ApiClient.querySchools(this, getPageName(),
                    cityView.getText().toString());
        }
    }

    @Override
    public void onRequestError(long requestId, VolleyError error) {
        super.onRequestError(requestId, error);
        // An error ends only the load-more state, while a reply also ends the refresh state. Both
        // remove the loading view.
        if (this.requestId == requestId) {

            listView.onLoadComplete();
            UIHelper.hideStatusView(this, findViewById(R.id.header_loading_layout),
                    listView);
        }
    }

    @Override
    public <T> void onRequestSuccess(long requestId, JSONObject response,
                                     T data) {
        if (this.requestId == requestId) {
            listView.onRefreshComplete();
            listView.onLoadMoreComplete();
            UIHelper.hideStatusView(this, findViewById(R.id.header_loading_layout),
                    listView);

            ResponseQuerySchool iq = (ResponseQuerySchool) data;

            // Code "00000" replaces the whole list and turns load-more off. Any other code shows
            // the reply's description and keeps the old list.
            if (iq.getCode().equals("00000")) {
                schools = iq.getSchool();
                adapter.setData(schools);
                listView.setLoadMoreable(false);
            } else {
                showToast(iq.getDesc());
            }
        }

    }

    @Override
    public String getPageName() {
        return ChooseSchoolActivity.class.getSimpleName();
    }

    public void registerNetworkListener() {
        schoolType = getIntent().getIntExtra("choose_school_type", 0);

        listView = (RefleshListView) findViewById(R.id.common_list);
        loadingView = findViewById(R.id.choose_city_layout);
        cityView = (TextView) findViewById(R.id.choose_city_header);
        searchInput = (EditText) findViewById(R.id.common_search);
        titleView = (TextView) findViewById(R.id.common_title_middle);
        titleView.setOnClickListener(this);
        loadingView.setOnClickListener(this);
        findViewById(R.id.header_back).setOnClickListener(this);

        adapter = new SchoolAdapter(schools, this);
        listView.setAdapter(adapter);
        // schoolType 0, which is also the default when the extra is missing, gets the class-topics
        // hint. Any other value gets the plain search hint.
        if (schoolType == 0) {
            searchInput.setHint("输入学校名查看学校班级话题");
        } else {
            searchInput.setHint("输入学校名查找");
        }
        searchInput.addTextChangedListener(new SchoolSearchWatcher(this));
        listView.setOnRefreshListener(new SchoolRefreshListener(this));
        listView.setOnItemClickListener(new SchoolItemClickListener(this));
        loadData();
    }

    protected void loadData() {
        // The user info is stored as JSON and parsed with Gson on each call. The preference city
        // is only a fallback for when the user's city name is empty.
        cityName = new Gson().fromJson(
                UserSession.getInstance().getUserInfo(), ResponseUserInfo.class)
                .getUser().getCityName();
        if (StringUtils.isEmpty(cityName)) {
            cityName = PreferenceHelper.getInstance(this)
                    .getString("city");
        }

        refreshCity();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1024 here is the city picker's result. Its "result" string loses its first
        // character before use, so a five-character value gives its last four.
        if (requestCode == 1024 && resultCode == RESULT_OK) {
            cityName = data.getStringExtra("result").substring(1);
            refreshCity();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.choose_city_layout:
                AppNavigator.getInstance().launchForResult(this,
                        ChooseCityActivity.class, 1024);
                break;
            case R.id.common_title_middle:
                // Tapping the title starts location, then reads the saved city at once and retries
                // with whatever the preference holds at that moment.
                TalroRelApplication.getInstance().startLocation();
                cityName = PreferenceHelper.getInstance(this)
                        .getString("city");
                refreshCity();
                break;
            case R.id.header_back:
                // The keyboard is hidden before finishing because the search box may hold focus.
                UIHelper.hideKeyboard(this);
                finish();

                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.school_view);
        registerNetworkListener();
    }

}
