/*
 * Shows contacts in an indexed list with a search box, using the same city_view layout as the city
 * picker. registerNetworkListener wires the views, adapters and listeners, and loadContacts then
 * shows a loading dialog and hands ContactsLoadCallback to TaskExecutor. contacts,
 * filteredContacts and selectedContacts are package-visible lists, and the helper classes are each
 * given the activity.
 */
package com.talrorel.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talrorel.R;
import com.talrorel.application.AppManager;
import com.talrorel.preference.SharedPrefsHelper;
import com.talrorel.utils.TaskExecutor;
import com.talrorel.utils.UIHelper;
import com.talrorel.view.index.IndexableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择联系人页
 *
 */
@SuppressLint("HandlerLeak")
public class ChooseContactsActivity extends BaseActivity implements
        View.OnClickListener {

    IndexableListView contactsIndexList;
    ListView contactsList;
    IndexAdapter indexAdapter;
    ContactsAdapter contactsAdapter;
    List<Contact> contacts = new ArrayList<Contact>();
    /**
     * This list object itself is passed to ContactsAdapter's superclass when the adapter is built.
     */
    List<Contact> filteredContacts = new ArrayList<Contact>();
    List<Contact> selectedContacts = new ArrayList<Contact>();
    EditText searchInput;

    private TextView currentCityView;

    @Override
    public String getPageName() {

        return ChooseContactsActivity.class.getSimpleName();
    }

    public void registerNetworkListener() {
        contactsIndexList = (IndexableListView) findViewById(R.id.common_list);
        contactsList = (ListView) findViewById(R.id.common_index_name_list);
        currentCityView = (TextView) findViewById(R.id.choose_city_header);

        // The header shows the city saved in preferences, although this screen lists contacts.
        currentCityView.setText(SharedPrefsHelper.getInstance(this).getString("city"));
        searchInput = (EditText) findViewById(R.id.common_search);
        searchInput.setHint("输入姓名");

        findViewById(R.id.header_back).setOnClickListener(this);
        currentCityView.setOnClickListener(this);

        indexAdapter = new IndexAdapter(this);
        contactsIndexList.setAdapter(indexAdapter);
        contactsIndexList.setFastScrollEnabled(true);
        contactsAdapter = new ContactsAdapter(this);
        contactsList.setAdapter(contactsAdapter);
        searchInput.addTextChangedListener(new ContactSearchWatcher(this));
        contactsIndexList
                .setOnItemClickListener(new ContactIndexItemClickListener(this));
        contactsList
                .setOnItemClickListener(new ContactItemClickListener(this));
        loadContacts();
    }

    public static void start(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, ChooseContactsActivity.class);
        // Opens with request code 101, which the caller's onActivityResult can match.
        AppManager.getInstance().startActivityForResultDefault(activity, intent, 101);
    }

    protected void loadContacts() {
        // The loading dialog is shown before the background load is handed to TaskExecutor.
        UIHelper.showLoadingNoMessage(activity);
        TaskExecutor.getInstance()
                .execute(new ContactsLoadCallback(this));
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
        setContentView(R.layout.city_view);
        registerNetworkListener();
    }

    /**
     * Field initialisers run when the activity is constructed, so handler is set before onCreate
     * and before any load starts.
     */
    public Handler handler = new ContactsHandler(this);

    /** The people the search found. */
    static class ContactsAdapter extends RowsAdapter<Contact> {
        private final ChooseContactsActivity activity;

        ContactsAdapter(ChooseContactsActivity activity) {
            super(activity.filteredContacts);
            this.activity = activity;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each filtered contact is drawn by the static IndexAdapter.row, with null as its last
            // argument.
            return IndexAdapter.row(activity, convertView, items.get(position), null);
        }
    }
}
