/*
 * Lists nearby users, sorted by distance by default, together with a two-level column menu.
 * initViews reads the stored latitude and longitude, creates the column adapters and parses the
 * top columns from the settings JSON. loadData then calls AppointmentApi.searchNearbyUsers with
 * areaCode, the coordinates, page, pageSize and sortType. A reply matching requestId is appended
 * to users, or replaces them when refresh is set, and advances page. An empty first page shows a
 * no-data placeholder, and an error on a refresh shows an error view with a retry. Selection lives
 * in each HelpColumn's click flag, and childColumns holds the children of the selected top column.
 */
package com.talrorel.activity.im;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.androidquery.AQuery;
import com.google.gson.Gson;
import com.talrorel.activity.common.BaseActivity;
import com.talrorel.activity.common.adapter.LbsUserAdapter;
import com.talrorel.application.AppManager;
import com.talrorel.application.TalroRelApplication;
import com.talrorel.preference.SharedPrefsHelper;
import com.talrorel.entity.help.HelpColumn;
import com.talrorel.entity.help.LbsUser;
import com.talrorel.entity.help.ResponseHelpColumnList;
import com.talrorel.entity.help.ResponseLbsUserList;
import com.talrorel.api.AppointmentApi;
import com.talrorel.school.add.R;
import com.talrorel.utils.AnalyticsUtils;
import com.talrorel.utils.StringUtils;
import com.talrorel.utils.UIHelper;
import com.talrorel.view.pull.RefleshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HelpUserListActivity extends BaseActivity
{

	private RefleshListView listView;
	private LbsUserAdapter userAdapter;
	/**
	 * Id of the latest search request; replies with any other id are ignored.
	 */
	private long requestId;
	private double longitude;
	private double latitude;
	TextView tvLbs;
	TextView tvAll;
	/**
	 * Name of the top column last chosen by selectColumn.
	 */
	String selectedName;
	PopupWindow columnPopup;
	PopupWindow sortPopup;
	public View rootView;
	// 顶层栏目列表
	List<HelpColumn> topColumns = new ArrayList<HelpColumn>();
	// 有子栏目的子栏目列表
	List<HelpColumn> childColumns = new ArrayList<HelpColumn>();

	HelpTopColumnAdapter topAdapter;
	HelpChildColumnAdapter childAdapter;
	// 排序方式
	String sortType = "distance";

	// 区域代码
	String areaCode = "";

	// 当前页数
	public int page = 0;
	// 每页显示数
	public int pageSize = 20;
	// 数据
	private List<LbsUser> users = new ArrayList<LbsUser>();
	/**
	 * When true, the next successful reply replaces users instead of appending to them.
	 */
	boolean refresh = true;

	/**
	 * 启动当前activity
	 * 
	 * @param activity
	 */
	public static void start(Activity activity)
	{
		Intent intent = new Intent(activity, HelpUserListActivity.class);
		AppManager.getInstance().startActivityForResultDefault(activity, intent, 1030);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_common_family_list);
		setTopBarBackground(R.color.bg_top2);
		initViews();
		loadData();
	}

	@Override
	protected void initViews() 
	{
		AnalyticsUtils.onEvent(context, "consult_page");
		// The preferences must hold numeric strings under "latitude" and "longitude";
		// Double.valueOf throws for null or non-numeric text.
		latitude = Double.valueOf(SharedPrefsHelper.getInstance(context).getString("latitude"));
		longitude = Double.valueOf(SharedPrefsHelper.getInstance(context).getString("longitude"));
		// Both adapters must exist before parseTopColumns runs, because it notifies them through
		// selectColumn.
		topAdapter = new HelpTopColumnAdapter();
		childAdapter = new HelpChildColumnAdapter();
		// Index 0 selects the synthetic "all categories" column added by parseTopColumns.
		parseTopColumns(TalroRelApplication.AccountManager.getSettings().getColumnJson(), 0);
		findViewById(R.id.leftButton).setOnClickListener(
				new FinishClickListener(this));
		tvAll = (TextView) findViewById(R.id.tv_all);
		tvLbs = (TextView) findViewById(R.id.tv_lbs);
		rootView = findViewById(R.id.rootView);
		tvAll.setOnClickListener(new TvAllClickListener2(this));
		tvLbs.setOnClickListener(new LbsClickListener2(this));
		listView = (RefleshListView) findViewById(R.id.listview);
		userAdapter = new LbsUserAdapter(context, users, 1);
		listView.setAdapter(userAdapter);
		listView.setOnRefreshListener(new RefreshListener2(this));
		listView.setOnLoadMoreListener(new LoadMoreListener2(this));
		listView.setRefleshHeadVisibility();
	}


	/**
	 * 重置到第一页，重新加载
	 */
	void resetToFirstPage()
	{
		// Unlike ActiviesListActivity.refresh, the users list is not cleared here; the old rows
		// stay until the reply replaces them, because refresh is set.
		listView.setRefleshHeadVisibility();
		refresh = true;
		page = 0;
		loadData();
	}

	void parseTopColumns(String columns, int selectedIndex)
	{
		if (!StringUtils.isEmpty(columns))
		{
			ResponseHelpColumnList responseColumnList = new Gson().fromJson(columns,
					ResponseHelpColumnList.class);
			if (responseColumnList.getCode().equals("00000"))
			{
				if (responseColumnList.getTopColumn() != null
						&& responseColumnList.getTopColumn().size() > 0)
				{
					// Builds a synthetic "all categories" top column with one child of the same
					// name, both with empty ids. For example, a server reply of [X, Y] gives
					// [全部分类, X, Y], and selecting index 0 sets childColumns to that single child.
					topColumns.clear();
					HelpColumn topColumn = new HelpColumn();
					HelpColumn allChild = new HelpColumn();
					allChild.setName("全部分类");
					allChild.setId("");
					List<HelpColumn> hots = new ArrayList<HelpColumn>();
					hots.add(allChild);
					topColumn.setChildren(hots);
					topColumn.setName("全部分类");
					topColumn.setId("");
					topColumns.add(topColumn);
					topColumns.addAll(responseColumnList.getTopColumn());
					selectColumn(topColumns, selectedIndex);
					topAdapter.notifyDataSetChanged();
				}

			}
		}

	}

	/**
	 * Marks only the column at selectedIndex, records its name and refills childColumns with its
	 * children, clearing each child's flag. An index out of range clears every flag and leaves
	 * childColumns as it was.
	 */
	void selectColumn(List<HelpColumn> columns, int selectedIndex)
	{
		for (int i = 0; i < columns.size(); i++)
		{
			if (i == selectedIndex)
			{
				columns.get(i).setClick(true);
				selectedName = columns.get(i).getName();
				// Cleared even when the chosen column has no children, so the child list then
				// shows empty.
				childColumns.clear();
				if (columns.get(i).getChildren() != null
						&& columns.get(i).getChildren().size() > 0)
				{
					// 初始化子栏目
					for (int j = 0; j < columns.get(i).getChildren().size(); j++)
					{
						columns.get(i).getChildren().get(j).setClick(false);
					}
					childColumns.addAll(columns.get(i).getChildren());
				}

				childAdapter.notifyDataSetChanged();
			} else
			{
				columns.get(i).setClick(false);
			}
		}

	}

	/**
	 * Sets the same top-level flags as selectColumn without touching childColumns or selectedName.
	 */
	void markTopSelected(List<HelpColumn> columns, int selectedIndex)
	{
		for (int i = 0; i < columns.size(); i++)
		{
			if (i == selectedIndex)
			{
				columns.get(i).setClick(true);
			} else
			{
				columns.get(i).setClick(false);
			}
		}
	}

	/**
	 * 加载分页数据
	 */
	@Override
	protected void loadData()
	{
		// With distance sort, only page 0 is requested; a later page just stops the load
		// indicator. For example, page 1 with "distance" sends nothing, while any other sort or a
		// null sortType always sends a request.
		if (page > 0 && sortType != null && sortType.equals("distance"))
		{
			listView.onRefreshComplete();
		} else
		{
			// areaCode is empty unless changed elsewhere; the two null-free coordinates come from
			// initViews.
			requestId = AppointmentApi.searchNearbyUsers(context, getPageName(), areaCode, longitude,
					latitude, page, pageSize, sortType, null);
		}
	}

	@Override
	public String getPageName()
	{
		return HelpUserListActivity.class.getSimpleName();
	}

	@Override
	public <T> void onRequestSuccess(long id, JSONObject params, T response)
	{
		super.onRequestSuccess(id, params, response);
		if (requestId == id)
		{

			// The indicator stops before the code check, so a failed reply also ends the spinner.
			listView.onRefreshComplete();
			ResponseLbsUserList responseUserList = (ResponseLbsUserList) response;
			if (responseUserList.getCode().equals("00000"))
			{

				if (responseUserList.getLbsUserList() != null)
				{
					if (refresh)
					{
						users.clear();
					}
					// A non-null list, even an empty one, is appended and advances page.
					users.addAll(responseUserList.getLbsUserList());
					// The adapter receives the same list object after each change.
					userAdapter.setUsers(users);
					page++;
				}
				else {
					// A null list on the first page empties the rows and shows the "暂无专家推荐"
					// placeholder with a retry listener.
					if (refresh) {
						users.clear();
						userAdapter.setUsers(users);
						UIHelper.showStatePlaceholder(
								UIHelper.DialogType.NO_DATA, context, rootView,
								listView, "暂无专家推荐", new NoDataRetryListener(this), 0);
					}
				}
				// Any successful reply while refresh is false turns off load-more and shows the
				// no-more-data message, whatever the number of users returned.
				if (!refresh) {
					listView.setLoadMoreable(false);
					showMessage("没有更多数据");
				}
			}
		}
	}

	/**
	 * Does the same as resetToFirstPage: it shows the header, sets refresh, resets page to 0 and
	 * loads.
	 */
	public void refresh()
	{
		listView.setRefleshHeadVisibility();
		refresh = true;
		page = 0;
		loadData();
	}

	// 创建子栏目适配器
	public class HelpChildColumnAdapter extends BaseAdapter
	{
		/**
		 * Inflater for child-column rows; a child whose click flag is set gets a light gray
		 * background, all others white.
		 */
		private LayoutInflater inflater = null;

		public HelpChildColumnAdapter()
		{
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount()
		{
			return childColumns.size();
		}

		@Override
		public Object getItem(int position)
		{
			return position;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup arg2)
		{
			HelpChildColumnViewHolder holder;
			if (view == null)
			{
				view = inflater.inflate(R.layout.item_childs_column, null);
				holder = new HelpChildColumnViewHolder();
				holder.label = (TextView) view
						.findViewById(R.id.tv_child_column_name);
				view.setTag(holder);
			} else
			{
				holder = (HelpChildColumnViewHolder) view.getTag();
			}
			// The listener receives both the position and this column object.
			HelpColumn column = childColumns.get(position);
			if (column.isClick())
			{
				holder.label.setBackgroundResource(R.color.light_gray);
			} else
			{
				holder.label.setBackgroundResource(R.color.white);
			}
			holder.label.setText(column.getName());

			view.setOnClickListener(new ChildColumnClickListener2(HelpUserListActivity.this,position,column));
			return view;
		}

		private class HelpChildColumnViewHolder
		{
			TextView label;
		}
	}

	// 创建顶层栏目适配器
	public class HelpTopColumnAdapter extends BaseAdapter
	{
		/**
		 * Inflater for top-column rows; the selected column is drawn on white, the others on the
		 * layout background color.
		 */
		private LayoutInflater inflater = null;
		private AQuery androidQuery;

		public HelpTopColumnAdapter()
		{
			inflater = LayoutInflater.from(context);
			androidQuery = new AQuery(context);
		}

		@Override
		public int getCount()
		{
			return topColumns.size();
		}

		@Override
		public Object getItem(int position)
		{
			return position;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup arg2)
		{
			HelpTopColumnViewHolder holder;
			if (view == null)
			{
				view = inflater.inflate(R.layout.item_top_column, null);
				holder = new HelpTopColumnViewHolder();
				holder.label = (TextView) view
						.findViewById(R.id.tv_top_column_name);
				view.setTag(holder);
			} else
			{
				holder = (HelpTopColumnViewHolder) view.getTag();
			}
			HelpColumn column = topColumns.get(position);
			holder.label.setText(column.getName());
			if (column.isClick())
			{
				holder.label.setBackgroundResource(R.color.white);
			} else
			{
				holder.label.setBackgroundResource(R.color.layout_bg);
			}
			// The position passed here is the index into topColumns.
			view.setOnClickListener(new TopColumnClickListener2(HelpUserListActivity.this,position));
			return view;
		}

		private class HelpTopColumnViewHolder
		{
			TextView label;
		}
	}

	@Override
	public void onRequestError(long id, VolleyError error)
	{
		super.onRequestError(id, error);
		// Only the current request is handled. The error view with retry appears only while
		// refresh is set, meaning a first-page load.
		if (id == requestId)
		{
			listView.onRefreshComplete();
			// 如果是第一页执行重试
			if (refresh)
				UIHelper.handleListError(context, listView, rootView,
						new ErrorRetryListener(this), users, null, 0, true);
		}
	}

}
