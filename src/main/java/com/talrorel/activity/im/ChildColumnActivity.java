/*
 * Shows help columns in two panes: a list of top-level columns and a grid with the selected
 * column's children. start passes the columns as JSON together with the index to preselect.
 * onCreate builds both adapters before loadData parses that JSON into topColumns and selects one
 * entry. Selection rests on the click flag of each HelpColumn: selectColumn sets it on one top
 * column and refills childColumns with that column's children, all unselected. Both adapters draw
 * from these flags and hand row taps to ColumnChildClickListener and ColumnClickListener.
 */
package com.talrorel.activity.im;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talrorel.activity.common.BaseActivity;
import com.talrorel.application.AppManager;
import com.talrorel.entity.help.HelpColumn;
import com.talrorel.entity.help.ResponseHelpColumnList;
import com.talrorel.school.add.R;
import com.talrorel.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 专家栏目：左侧顶层栏目，右侧所选栏目的子栏目
 */
public class ChildColumnActivity extends BaseActivity {

	/**
	 * In this class it is filled only by loadData; the top adapter reads it on every bind.
	 */
	List<HelpColumn> topColumns = new ArrayList<HelpColumn>();
	/**
	 * Cleared and refilled on each selectColumn call; it holds the same HelpColumn objects as the
	 * selected top column's children list.
	 */
	List<HelpColumn> childColumns = new ArrayList<HelpColumn>();
	TopColumnAdapter columnAdapter;
	ChildColumnAdapter childAdapter;
	/**
	 * Name of the selected top column; it stays null when there are no top columns.
	 */
	String selectedColumnName;

	/**
	 * @param columnJson 求助页最近一次的栏目数据
	 * @param position 打开时选中的顶层栏目
	 */
	public static void start(Activity activity, String columnJson, int position) {
		Intent intent = new Intent(activity, ChildColumnActivity.class);
		intent.putExtra("columns", columnJson);
		intent.putExtra("position", position);
		AppManager.getInstance().startActivityForResultDefault(activity, intent, 1030);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_child_column);
		// initViews must run first, because loadData ends in selectColumn, which notifies
		// childAdapter, so both adapters must already exist.
		initViews();
		loadData();
	}

	@Override
	public String getPageName() {
		return ChildColumnActivity.class.getSimpleName();
	}

	@Override
	protected void initViews() {
		((TextView) findViewById(R.id.centerTitle)).setText("全部分类");
		findViewById(R.id.btn_back).setOnClickListener(new FinishClickListener(this));
		columnAdapter = new TopColumnAdapter();
		childAdapter = new ChildColumnAdapter();
		((ListView) findViewById(R.id.listview)).setAdapter(columnAdapter);
		((GridView) findViewById(R.id.child_grid_view)).setAdapter(childAdapter);
	}

	@Override
	protected void loadData() {
		String json = getIntent().getStringExtra("columns");
		// Missing or blank JSON leaves topColumns empty, so both panes stay empty and no column is
		// selected.
		if (!StringUtils.isBlank(json)) {
			ResponseHelpColumnList response = new Gson().fromJson(json, ResponseHelpColumnList.class);
			if (response.getTopColumn() != null) {
				topColumns.addAll(response.getTopColumn());
			}
		}
		int position = getIntent().getIntExtra("position", 0);
		// An out-of-range start index falls back to the first column; for example, position 5 with
		// three columns selects index 0.
		selectColumn(topColumns, position < topColumns.size() ? position : 0);
		columnAdapter.notifyDataSetChanged();
	}

	/**
	 * 选中顶层栏目，右侧显示它的子栏目（均未选中）
	 */
	void selectColumn(List<HelpColumn> columns, int position) {
		markSelected(columns, position);
		childColumns.clear();
		if (position < columns.size()) {
			selectedColumnName = columns.get(position).getName();
			if (columns.get(position).getChildren() != null) {
				childColumns.addAll(columns.get(position).getChildren());
				// -1 matches no index, so every child is marked unselected. The flags live on the
				// shared column objects and would otherwise keep an earlier choice.
				markSelected(childColumns, -1);
			}
		}
		childAdapter.notifyDataSetChanged();
	}

	void markSelected(List<HelpColumn> columns, int position) {
		for (int i = 0; i < columns.size(); i++) {
			columns.get(i).setClick(i == position);
		}
	}

	class TopColumnAdapter extends BaseAdapter {
		final ChildColumnActivity activity = ChildColumnActivity.this;

		@Override
		public int getCount() {
			return topColumns.size();
		}

		@Override
		public Object getItem(int position) {
			return topColumns.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			if (view == null) {
				view = LayoutInflater.from(activity).inflate(R.layout.item_child_column, null);
			}
			HelpColumn column = topColumns.get(position);
			TextView label = (TextView) view.findViewById(R.id.tv_child_column_name);
			label.setText(column.getName());
			// The selected top column gets a white background and the others get the layout
			// background colour.
			label.setBackgroundResource(column.isClick() ? R.color.white : R.color.layout_bg);
			view.setOnClickListener(new ColumnChildClickListener(this, column, position));
			return view;
		}
	}

	class ChildColumnAdapter extends BaseAdapter {
		final ChildColumnActivity activity = ChildColumnActivity.this;

		@Override
		public int getCount() {
			return childColumns.size();
		}

		@Override
		public Object getItem(int position) {
			return childColumns.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			if (view == null) {
				view = LayoutInflater.from(activity).inflate(R.layout.item_child_column, null);
			}
			HelpColumn column = childColumns.get(position);
			TextView label = (TextView) view.findViewById(R.id.tv_child_column_name);
			label.setText(column.getName());
			// setSelected lets any state-list background or text colour on the label reflect the
			// child's flag.
			label.setSelected(column.isClick());
			view.setOnClickListener(new ColumnClickListener(this, position, column));
			return view;
		}
	}
}
