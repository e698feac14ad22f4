/*
 * Lets the user rearrange, add and remove subscribed news columns, then submits the new subscribed
 * order. The ResponseInfoIndex from the launch intent is split into a booked list and an unbooked
 * list. Booked columns get status 5131505, or 5131507 when a column has feature 4; unbooked
 * columns get 5131506. Each list is rendered as rows tagged with the column id. On back, the ids
 * are read from the draggable booked rows in their current order and compared with the order
 * loaded at start. Only a changed order is sent, and the reply goes to ColumnSaveCallback while
 * onRequestSuccess here does nothing.
 */
package com.talrorel.activity.discovery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.google.gson.Gson;
import com.talrorel.activity.common.BaseActivity;
import com.talrorel.api.DiscoveryApi;
import com.talrorel.application.AppManager;
import com.talrorel.entity.discovery.Column;
import com.talrorel.entity.respose.ResponseInfoIndex;
import com.talrorel.school.add.R;
import com.talrorel.utils.UIHelper;
import com.talrorel.view.DraggableLinearLayout;
import com.talrorel.view.DraggableScrollView;
import com.talrorel.view.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 栏目设置界面
 */
public class ColumnSettingActivity extends BaseActivity {
    ///////////////////////////////////////////////////////////////////////////
    //
    // UIs
    //
    ///////////////////////////////////////////////////////////////////////////
    private DraggableScrollView scrollView;

    /**
     * Draggable layout of subscribed rows; the order of its children is the order that gets saved.
     */
    DraggableLinearLayout bookedLayout;

    /**
     * Rows for columns that are not subscribed.
     */
    LinearLayout unbookedLayout;

    private ImageButton backButton;

    ///////////////////////////////////////////////////////////////////////////
    //
    // Data & Adapters
    //
    ///////////////////////////////////////////////////////////////////////////
    /** 服务器返回的栏目(已订阅+未订阅)信息 */
    ResponseInfoIndex columnsInfo;

    /** 已订阅项的ID列表。用于排序。 */
    private List<String> bookedIds = new ArrayList<String>();

    /** 已订阅的未经排序的栏目数据。 */
    List<Column> bookedColumns = new ArrayList<Column>();

    /** 未订阅的栏目数据。 */
    List<Column> unbookedColumns = new ArrayList<Column>();

    ///////////////////////////////////////////////////////////////////////////
    //
    // Listeners
    //
    ///////////////////////////////////////////////////////////////////////////
    private View.OnClickListener bookClickListener = new ColumnStatusClickListener(this);

    /**
     * Attached to the back button in initViews; the hardware back key goes through onKeyDown
     * instead.
     */
    private View.OnClickListener backClickListener = new ColumnSettingSaveClickListener(this);

    ///////////////////////////////////////////////////////////////////////////
    //
    // Private Fields
    //
    ///////////////////////////////////////////////////////////////////////////
    private String imageDomain = "";

    /**
     * Set in onCreate before loadData, because fillColumns inflates every row with it.
     */
    private LayoutInflater inflater;

    /**
     * Loads the column icons in fillColumns.
     */
    private AQuery aq;

    ///////////////////////////////////////////////////////////////////////////
    //
    // Controller
    //
    ///////////////////////////////////////////////////////////////////////////

    public static void start(Activity activity, ResponseInfoIndex columnsInfo) {
        Intent intent = new Intent();
        intent.setClass(activity, ColumnSettingActivity.class);
        intent.putExtra("columns_msg", columnsInfo);
        // The result returns under request code 1024.
        AppManager.getInstance().startActivityForResultDefault(activity, intent, 1024);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_column_setting);
        setTopBarBackground(R.color.bg_top3);

        // inflater and aq must exist before loadData runs, since loadData builds the rows.
        inflater = getLayoutInflater();
        aq = new AQuery(this);

        initViews();
        loadData();
    }

    ///////////////////////////////////////////////////////////////////////////
    //
    // BaseActivity Overrides
    //
    ///////////////////////////////////////////////////////////////////////////

    @Override
    protected void initViews() {
        scrollView = (DraggableScrollView) findViewById(R.id.scroll_view);
        bookedLayout = (DraggableLinearLayout) findViewById(R.id.ly_booked_columns);// 已订阅布局
        // Linked to the scroll view and given the id of the separator line inside each row.
        bookedLayout.setScrollView(scrollView);
        bookedLayout.setSeparateLineID(R.id.view_line);
        unbookedLayout = (LinearLayout) findViewById(R.id.ly_unbooked_columns);// 未订阅布局

        backButton = (ImageButton) findViewById(R.id.btn_back);
        backButton.setOnClickListener(backClickListener);
    }

    @Override
    protected void loadData() {
        scrollView.setVisibility(View.VISIBLE);

        // Without this extra no rows are built and a message is shown instead.
        columnsInfo = (ResponseInfoIndex) getIntent().getSerializableExtra("columns_msg");
        if (columnsInfo != null) {
            // Prefixed to every column image path in fillColumns.
            imageDomain = columnsInfo.getImageDomain();
            // applyStatus sets the status on the server's own Column objects and returns them in a
            // new list.
            bookedColumns = applyStatus(columnsInfo.getFlwNewsColumns(), 5131505);
            // Snapshot of the starting booked order, compared with the final order in saveAndExit.
            bookedIds = toIds(bookedColumns);
            unbookedColumns = applyStatus(columnsInfo.getNoFlwRecommendNewsColumns(), 5131506);
            registerRequests();
        } else {
            showMessage("无法获取初始化数据。");
        }
    }

    @Override
    public <T> void onRequestSuccess(long requestCode, JSONObject responseInfo, T responseBean) {}

    /**
     * Null input gives an empty list, so the later loops need no null check.
     */
    private List<Column> applyStatus(List<Column> columns, int defaultStatus) {
        List<Column> result = new ArrayList<Column>();
        if (columns != null) {
            for (Column column : columns) {
                column.setStatus(resolveStatus(column.getFeature(), defaultStatus));
                result.add(column);
            }
        }
        return result;
    }

    /** 已订阅且含特性 4 的栏目变为不可取消状态。 */
    int resolveStatus(List<Integer> features, int defaultStatus) {
        // Example: features [2, 4] with default 5131505 give 5131507; the same features with
        // 5131506 stay 5131506; null features give the default.
        int status = defaultStatus;
        if (features != null) {
            for (Integer feature : features) {
                if (feature == 4 && status == 5131505) {
                    status = 5131507;
                    break;
                }
            }
        }
        return status;
    }

    ///////////////////////////////////////////////////////////////////////////
    //
    // Public ActivityUtil
    //
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public String getPageName() {
        return ColumnSettingActivity.class.getSimpleName();
    }

    ///////////////////////////////////////////////////////////////////////////
    //
    // Private Methods
    //
    ///////////////////////////////////////////////////////////////////////////

    private void fillColumns(LinearLayout layout, List<Column> columns) {
        // Clears the old rows so a repeated fill does not duplicate them.
        layout.removeAllViews();
        for (Column column : columns) {
            View item = inflater.inflate(R.layout.item_attention_column, null);
            // The id tag is what collectIds reads back when saving.
            item.setTag(column.getId());

            CircleImageView icon = (CircleImageView) item.findViewById(R.id.iv_column_icon);
            TextView title = (TextView) item.findViewById(R.id.tv_column_name);
            TextView description = (TextView) item.findViewById(R.id.tv_column_description);
            Button button = (Button) item.findViewById(R.id.btn_book);

            // Loads imageDomain plus the column's image path with memory and file caching, and
            // falls back to the default head icon.
            aq.id(icon).image(imageDomain + column.getImageUrl(), true, true, 0, R.drawable.icon_family_head_default, null, -1);
            // An empty name or description leaves the text from the row layout in place.
            if (!TextUtils.isEmpty(column.getName())) {
                title.setText(column.getName());
            }
            if (!TextUtils.isEmpty(column.getDesc())) {
                description.setText(column.getDesc());
            }
            updateButton(button, column);
            // Checked before addView, so only the first row of a layout hides its separator line.
            if (layout.getChildCount() == 0) {
                setLineVisibility(item, View.GONE);
            }

            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
            layout.addView(item, new LinearLayout.LayoutParams(-1, -2));
        }
    }

    /**
     * Sets the label and background for the three known statuses; any other status leaves them as
     * inflated. The button is always tagged with its Column, so the shared listener can tell which
     * column was clicked.
     */
    void updateButton(Button button, Column column) {
        if (column.getStatus() == 5131505) {
            button.setText("取消订阅");
            button.setBackgroundResource(R.drawable.selector_btn_green);
        } else if (column.getStatus() == 5131506) {
            button.setText("订阅");
            button.setBackgroundResource(R.drawable.selector_btn_blue);
        } else if (column.getStatus() == 5131507) {
            button.setText("已订阅");
            button.setBackgroundResource(R.drawable.shape_gray_button);
        }
        button.setTag(column);
        button.setOnClickListener(bookClickListener);
    }

    private void setLineVisibility(View item, int visibility) {
        // Does nothing when the row is null or has no separator view.
        if (item != null) {
            View line = item.findViewById(R.id.view_line);
            if (line != null) {
                line.setVisibility(visibility);
            }
        }
    }

    private void registerRequests() {
        fillColumns(bookedLayout, bookedColumns);
        fillColumns(unbookedLayout, unbookedColumns);
    }

    /**
     * Restores the separators after rows change: the first row of each layout hides its line and
     * every other row shows it.
     */
    void resetLayouts(LinearLayout bookedLayout, LinearLayout unbookedLayout) {
        hideFirstLine(bookedLayout);
        hideFirstLine(unbookedLayout);
    }

    private void hideFirstLine(LinearLayout layout) {
        if (layout != null) {
            for (int i = 0; i < layout.getChildCount(); i++) {
                if (i == 0) {
                    setLineVisibility(layout.getChildAt(i), View.GONE);
                } else {
                    setLineVisibility(layout.getChildAt(i), View.VISIBLE);
                }
            }
        }
    }

    /* package */final void saveAndExit() {
        // Ids come from the booked rows in their on-screen order, so dragging alone changes the
        // list even when the set of ids stays the same.
        List<String> updatedIds = collectIds(bookedLayout);
        // With no booked row left, leaving is refused while any unbooked row exists.
        if (updatedIds.size() == 0) {
            if (unbookedLayout.getChildCount() != 0) {
                showMessage("请至少保留一个栏目。");
                return;
            }
            finish();
        }
        // Example: a start of ["a","b"] and an end of ["b","a"] give different JSON text, so the
        // new order is sent.
        if (isChanged(bookedIds, updatedIds)) {
            UIHelper.showLoading((Context) this, "正在提交数据...");
            // ColumnSaveCallback receives updatedIds along with the reply.
            DiscoveryApi.subscribeNewsColumns(this, getPageName(), new Gson().toJson(updatedIds), 1,
                    new ColumnSaveCallback(this, updatedIds));
        } else {
            finish();
        }
    }

    /**
     * Works on the lists held by data itself: all columns move to the unbooked list, then the
     * booked list is rebuilt in ids order. Ids with no matching column are skipped. A list the
     * server sent as null starts empty.
     */
    ResponseInfoIndex reorderColumns(ResponseInfoIndex data, List<String> ids) {
        if (data.getFlwNewsColumns() == null) {
            data.setFlwNewsColumns(new ArrayList<Column>());
        }
        if (data.getNoFlwRecommendNewsColumns() == null) {
            data.setNoFlwRecommendNewsColumns(new ArrayList<Column>());
        }
        List<Column> bookedColumns = data.getFlwNewsColumns();
        List<Column> unbookedColumns = data.getNoFlwRecommendNewsColumns();
        // Every column first moves to the unbooked list, so each id is looked up in a single pool.
        // Example: booked [A,B], unbooked [C], ids [B,C] give booked [B,C] and unbooked [A].
        unbookedColumns.addAll(bookedColumns);
        bookedColumns.clear();
        for (String id : ids) {
            for (Column column : unbookedColumns) {
                if (id.equals(column.getId())) {
                    // The remove is followed at once by break, so the for-each loop never advances
                    // after the list has changed.
                    unbookedColumns.remove(column);
                    bookedColumns.add(column);
                    break;
                }
            }
        }
        return data;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key saves through saveAndExit and is consumed; other keys go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            saveAndExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    ///////////////////////////////////////////////////////////////////////////
    //
    // Helpers
    //
    ///////////////////////////////////////////////////////////////////////////
    private boolean isChanged(List<String> oldIds, List<String> updatedIds) {
        Gson gson = new Gson();
        // Compares JSON text, so both order and content count; two empty lists both give "[]" and
        // count as unchanged.
        return !gson.toJson(oldIds).equals(gson.toJson(updatedIds));
    }

    private List<String> toIds(List<Column> columns) {
        List<String> columnIds = new ArrayList<String>();
        for (Column column : columns) {
            columnIds.add(column.getId());
        }
        return columnIds;
    }

    private List<String> collectIds(LinearLayout layout) {
        List<String> ids = new ArrayList<String>();
        for (int i = 0; i < layout.getChildCount(); i++) {
            // Each row must carry a String id tag, as fillColumns sets.
            ids.add((String) layout.getChildAt(i).getTag());
        }
        return ids;
    }
}
