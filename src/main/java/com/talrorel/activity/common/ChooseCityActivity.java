/*
 * Lets the user pick a city from a letter-indexed list loaded from the citys string array, with a
 * second list for search results. Each row drops the first character of its entry. A letter header
 * appears above the first row of each new first letter. initViews wires views, adapters and
 * listeners and then calls loadData, which fills cityNames. Both adapters read the activity's
 * lists directly, so changes appear only after notifyDataSetChanged.
 */
package com.talrorel.activity.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talrorel.preference.SharedPrefsHelper;
import com.talrorel.school.add.R;
import com.talrorel.utils.StringUtils;
import com.talrorel.view.index.IndexableAdapter;
import com.talrorel.view.index.IndexableListView;

import java.util.ArrayList;
import java.util.List;

public class ChooseCityActivity extends BaseActivity implements View.OnClickListener {

    private TextView currentCityView;

    private CityListAdapter cityAdapter;

    CityResultAdapter searchAdapter;

    /**
     * Backing list for cityListView, filled only by loadData. The position lookups in
     * CityListAdapter rely on it keeping the resource order.
     */
    List<String> cityNames = new ArrayList<String>();

    /**
     * Backing list for searchResultListView, read by CityResultAdapter. Nothing in this class adds
     * to it.
     */
    List<String> searchResults = new ArrayList<String>();

    IndexableListView cityListView;

    ListView searchResultListView;

    EditText searchEditText;

    private TextView titleView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_choose_city);

        initViews();
    }

    @Override
    public String getPageName() {
        return ChooseCityActivity.class.getSimpleName();
    }

    @Override
    public void initViews() {
        cityListView = (IndexableListView) findViewById(R.id.listview);
        searchResultListView = (ListView) findViewById(R.id.searchlistview);
        currentCityView = (TextView) findViewById(R.id.tv_city);
        titleView = (TextView) findViewById(R.id.centerTitle);
        findViewById(R.id.layout_cho_city).setVisibility(View.VISIBLE);
        // Shows the city stored under the "city" preference key. When that value is blank, the
        // view keeps its layout text.
        String city = SharedPrefsHelper.getInstance(this).getString("city");

        if (!StringUtils.isBlank(city)) {
            currentCityView.setText(city);
        }

        searchEditText = (EditText) findViewById(R.id.et_search);
        searchEditText.setHint("输入城市名或者首字母");

        titleView.setText("选择城市");
        findViewById(R.id.btn_back).setOnClickListener(this);
        currentCityView.setOnClickListener(this);

        cityAdapter = new CityListAdapter();
        cityListView.setAdapter(cityAdapter);
        // Fast scroll lets the indexable list jump by letter through the IndexableAdapter below.
        cityListView.setFastScrollEnabled(true);

        searchAdapter = new CityResultAdapter();
        searchResultListView.setAdapter(searchAdapter);
        
        // The watcher and both click listeners receive this activity, so they share cityNames and
        // searchResults with the adapters.
        searchEditText.addTextChangedListener(new CityFilterWatcher(this));
        cityListView.setOnItemClickListener(new CityItemClickListener(this));
        searchResultListView.setOnItemClickListener(new CityFilteredClickListener(this));

        // loadData runs last because it calls notifyDataSetChanged on cityAdapter, which must
        // exist first.
        loadData();
    }

    @Override
    protected void loadData() {
        String[] data = getResources().getStringArray(R.array.citys);
        List<String> tempNames = new ArrayList<String>();

        for (int i = 0; i < data.length; i++) {
            tempNames.add(data[i]);
        }

        // addAll appends rather than replaces, so a second call to loadData would list every city
        // twice.
        cityNames.addAll(tempNames);
        cityAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_back:
            finish();
            break;
        default:
            break;
        }
    }

    /**
     * Adapter for the full list. getCityAt overrides a method declared by IndexableAdapter.
     */
    public class CityListAdapter extends IndexableAdapter {

        @Override
        public Object getItem(int position) {
            return getCityAt(position);
        }
        @Override
        public int getCount() {
            return cityNames.size();
        }

        @Override
        public String getCityAt(int position) {
            return cityNames.get(position);
        }

        /**
         * Every row reports id 0, so item ids cannot tell rows apart; callers must use the
         * position.
         */
        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CityItemHolder cityItemHolder;
            View view;
            // View-holder reuse: a new row is inflated and its holder stored as the tag, while a
            // recycled row gives its holder back through the tag.
            if (convertView == null) {
                view = LayoutInflater.from(activity).inflate(R.layout.item_choose_city, null);
                cityItemHolder = new CityItemHolder();
                cityItemHolder.alphaView = (TextView) view.findViewById(R.id.alpha);
                cityItemHolder.nameView = (TextView) view.findViewById(R.id.name);
                view.setTag(cityItemHolder);
            } else {
                view = convertView;
                cityItemHolder = (CityItemHolder) view.getTag();
            }
            String city = cityNames.get(position);
            // Shows the name without its first character. An entry of length 1 becomes the empty
            // string, and an empty entry would throw.
            cityItemHolder.nameView.setText(cityNames.get(position).substring(1, city.length()));
            String currentStr = StringUtils.getFirstLetter(city);
            // The header shows only when this row's first letter differs from the previous row's.
            // Position 0 is compared with a single space, so the first row shows its header
            // whenever getFirstLetter returns anything else. With entries grouped by letter, each
            // group shows the header on its first row only.
            String previewStr = (position - 1) >= 0 ? StringUtils.getFirstLetter(cityNames.get(position - 1)) : " ";
            if (!previewStr.equals(currentStr)) {
                cityItemHolder.alphaView.setVisibility(View.VISIBLE);
                cityItemHolder.alphaView.setText(currentStr);
            } else {
                // GONE is needed because a recycled row may still show a header from an earlier
                // position.
                cityItemHolder.alphaView.setVisibility(View.GONE);
            }
            return view;
        }
    }

    /**
     * Uses the same row layout as the full list but never fills a header, and reads searchResults
     * instead of cityNames.
     */
    public class CityResultAdapter extends BaseAdapter {

        @Override
        public Object getItem(int position) {
            return getCityAt(position);
        }
        @Override
        public int getCount() {
            return searchResults.size();
        }

        public String getCityAt(int position) {
            return searchResults.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SearchItemHolder itemHolder;
            View view;
            if (convertView == null) {
                view = LayoutInflater.from(activity).inflate(R.layout.item_choose_city, null);
                itemHolder = new SearchItemHolder();
                itemHolder.nameView = (TextView) view.findViewById(R.id.name);
                view.setTag(itemHolder);
            } else {
                view = convertView;
                itemHolder = (SearchItemHolder) view.getTag();
            }
            String city = searchResults.get(position);
            // Drops the first character, as the full list does, so search rows and list rows show
            // the same text.
            itemHolder.nameView.setText(searchResults.get(position).substring(1, city.length()));
            return view;
        }

    }

    private static class SearchItemHolder {
        TextView nameView;
    }

    private static class CityItemHolder {
        TextView alphaView;
        TextView nameView;
    }
}
