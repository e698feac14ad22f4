/*
 * Lets the user pick a city from an indexed list with a search box above it.
 * registerNetworkListener finds the views, shows the city saved in preferences in the header, and
 * attaches the adapters and listeners. It then fills cities from a string-array resource through
 * loadCities.
 */
package com.talrorel.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talrorel.R;
import com.talrorel.data.prefs.PreferenceHelper;
import com.talrorel.utils.StringUtils;
import com.talrorel.view.index.IndexableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择城市页
 *
 */
public class ChooseCityActivity extends BaseActivity implements View.OnClickListener {

    IndexableListView cityIndexList;
    ListView cityNameList;
    private CityAdapter cityAdapter;
    CityNameAdapter cityNameAdapter;
    List<String> cities = new ArrayList<String>();
    List<String> cityNames = new ArrayList<String>();
    EditText searchInput;

    private TextView currentCityView;
    private TextView titleView;

    @Override
    public String getPageName() {
        return ChooseCityActivity.class.getSimpleName();
    }

    public void registerNetworkListener() {
        cityIndexList = (IndexableListView) findViewById(R.id.common_list);
        cityNameList = (ListView) findViewById(R.id.common_index_name_list);
        currentCityView = (TextView) findViewById(R.id.choose_city_header);

        titleView = (TextView) findViewById(R.id.common_title_text);

        // The city header block is made visible for this screen.
        findViewById(R.id.choose_city_layout).setVisibility(View.VISIBLE);
        String city = PreferenceHelper.getInstance(this).getString("city");

        // The header keeps its layout text when no city has been saved.
        if (!StringUtils.isEmpty(city)) {
            currentCityView.setText(city);
        }
        searchInput = (EditText) findViewById(R.id.common_search);
        searchInput.setHint("输入城市名或者首字母");
        titleView.setText("选择城市");
        findViewById(R.id.header_back).setOnClickListener(this);
        currentCityView.setOnClickListener(this);

        cityAdapter = new CityAdapter(this);
        cityIndexList.setAdapter(cityAdapter);
        cityIndexList.setFastScrollEnabled(true);
        cityNameAdapter = new CityNameAdapter(this);
        cityNameList.setAdapter(cityNameAdapter);
        searchInput.addTextChangedListener(new CitySearchWatcher(this));
        cityIndexList.setOnItemClickListener(new CityItemClickListener(this));
        cityNameList
                .setOnItemClickListener(new CityNameItemClickListener(this));
        loadCities();
    }

    /**
     * Copies the city string-array resource into cities and notifies cityAdapter. It appends
     * rather than replaces, so each further call adds the whole array again.
     */
    protected void loadCities() {
        String[] citiesStr = getResources().getStringArray(R.array.city);
        List<String> temp_cities = new ArrayList<String>();
        for (int i = 0; i < citiesStr.length; i++) {
            temp_cities.add(citiesStr[i]);
        }
        cities.addAll(temp_cities);
        cityAdapter.notifyDataSetChanged();
    }


    @Override
    public void onClick(View v) {
        // Only the back button is handled here. Other taps fall through the switch with no effect.
        switch (v.getId()) {
            case R.id.header_back:
                finish();
                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The city_view layout must be set before registerNetworkListener looks up its views.
        setContentView(R.layout.city_view);
        registerNetworkListener();
    }

}
