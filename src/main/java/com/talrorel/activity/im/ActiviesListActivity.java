/*
 * Shows a paged list of activity entries, optionally narrowed by a label passed in the launching
 * intent, with a popup menu of top-level columns. onCreate builds the views, then loadData
 * requests one page through ApiClient using page, pageSize, userId, selectedLabel and label, and
 * keeps the returned request id. onRequestSuccess accepts only the reply carrying that id: it
 * appends the entries to the activities list shared with the adapter, or replaces them when
 * refresh is set, and then advances page. refresh() resets page to 0 and reloads. The top columns
 * come from a JSON string in the account settings, with an "all categories" entry added at the
 * front.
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
import com.google.gson.Gson;
import com.talrorel.activity.common.BaseActivity;
import com.talrorel.application.AppManager;
import com.talrorel.application.TalroRelApplication;
import com.talrorel.entity.help.ActiviesColumn;
import com.talrorel.entity.help.NewsActivityInfo;
import com.talrorel.entity.help.ResponseActiviesColumnList;
import com.talrorel.entity.help.ResponseNewsActiviytList;
import com.talrorel.framgent.adapter.ActivityListAdapter;
import com.talrorel.requestPackage.ApiClient;
import com.talrorel.school.add.R;
import com.talrorel.utils.StringUtils;
import com.talrorel.utils.UIHelper;
import com.talrorel.view.pull.RefleshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ActiviesListActivity extends BaseActivity
{

	private RefleshListView listView;
	private ActivityListAdapter activityAdapter;
	/**
	 * Id of the most recent list request; success and error callbacks with any other id are
	 * ignored, so only the newest request updates the list.
	 */
	private long requestId;
	/**
	 * Read from the intent extra "lable" and sent as a request filter; when empty, the title shows
	 * a default and the column popup opens after the first reply.
	 */
	String label;
	TextView tvGrade;
	/**
	 * Grade id turned into a string, sent as the user id argument of the list request.
	 */
	String userId;
	String selectedLabel;
	/**
	 * Row index drawn in the highlight color by ActivityTopColumnAdapter.
	 */
	int selectedTopIndex;
	/**
	 * Row index drawn in the highlight color by ActivityColumnAdapter; set by findSelectedColumn.
	 */
	int selectedColumnIndex;
	PopupWindow columnPopup;
	PopupWindow sortPopup;
	public View rootView;
	/**
	 * Stays 0 until the first matching success reply and is then 1, so the automatic column popup
	 * opens only once.
	 */
	int loaded;
	// 顶层栏目列表
	List<ActiviesColumn> topColumns = new ArrayList<ActiviesColumn>();
	/**
	 * Filled from UIHelper in initViews; these names are the rows of ActivityColumnAdapter.
	 */
	List<String> columnNames = new ArrayList<String>();
	List<String> ageNames = new ArrayList<String>();
	// 当前页数
	public int page = 0;
	// 每页显示数
	public int pageSize = 10;
	// 数据
	private List<NewsActivityInfo> activities = new ArrayList<NewsActivityInfo>();
	/**
	 * When true, the next successful reply replaces the list instead of appending to it.
	 */
	boolean refresh=true;
	TextView tvAll;

	/**
	 * 启动当前activity
	 * 
	 * @param activity
	 * @param label
	 */
	public static void start(Activity activity, String label)
	{
		// The label travels under the key "lable", which initViews reads back; both spellings must
		// stay the same.
		Intent intent = new Intent(activity, ActiviesListActivity.class);
		intent.putExtra("lable", label);
		// Starts the screen for a result with request code 1030.
		AppManager.getInstance().startActivityForResultDefault(activity, intent, 1030);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_common_family_list);
		setTopBarBackground(R.color.bg_top2);
		// initViews must run before loadData, because loadData needs userId and label, and the
		// reply handler needs listView and activityAdapter.
		initViews();
		loadData();
	}

	@Override
	protected void initViews()  {
		label = getIntent().getStringExtra("lable");
		ageNames=UIHelper.getAgeNames(context);
		columnNames=UIHelper.getColumnNames(context);
		// A grade id of 3, for example, becomes the string "3".
		userId = UIHelper.getGradeId() + "";
		findSelectedColumn();
		// Fills topColumns from the settings JSON; it leaves the list unchanged when the string is
		// empty or the reply is not a success.
		parseTopColumns(TalroRelApplication.AccountManager.getSettings().getActivityColumns());
		((TextView) findViewById(R.id.centerTitle)).setText(StringUtils.isEmpty(label) ?
		 "活动列表" : label);
		findViewById(R.id.leftButton).setOnClickListener(
				new FinishClickListener(this));
		tvAll = (TextView) findViewById(R.id.tv_all);
		tvGrade = (TextView) findViewById(R.id.tv_lbs);
		// Shows the grade name with the suffix "年级" (grade) added.
		tvGrade.setText(UIHelper.getGradeName(context, UIHelper.getGradeId())+"年级");
		rootView = findViewById(R.id.rootView);
		tvAll.setOnClickListener(new TvAllClickListener(this));
		tvGrade.setOnClickListener(new LbsClickListener(this));
		listView = (RefleshListView) findViewById(R.id.listview);
		// The adapter holds the same activities list object, so changes to it show up after
		// notifyDataSetChanged.
		activityAdapter = new ActivityListAdapter(context, activities);
		listView.setAdapter(activityAdapter);		
		listView.setOnRefreshListener(new RefreshListener4(this));
		listView.setOnLoadMoreListener(new LoadMoreListener4(this));
		// Called here and in refresh(), each time before a first-page load is requested.
		listView.setRefleshHeadVisibility();
	}

	// 弹出顶层栏目菜单
	void showColumnPopup()
	{
		// Swaps the arrow icon to the up-pointing one while the popup is open.
		tvAll.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				R.drawable.icon_arrow_up_top, 0);
		ActivityTopColumnAdapter adapter = new ActivityTopColumnAdapter();
		columnPopup = UIHelper.showPopupWindow(context, findViewById(R.id.lay_choose_tab),
				adapter);
		// UIHelper can return no popup, so the dismiss listener is attached only when a popup was
		// created.
		if (columnPopup != null)
			columnPopup.setOnDismissListener(new ColumnPopupDismissListener(this));
	}



	/**
	 * 刷新
	 */
	void refresh()
	{
		// Clears the rows and notifies the adapter before reloading, so the old entries disappear
		// at once instead of when the reply arrives.
		activities.clear();
		activityAdapter.notifyDataSetChanged();
		listView.setRefleshHeadVisibility();
		refresh = true;
		// Page 0 makes loadData fetch the first page, and refresh = true makes the reply replace
		// the list.
		page = 0;
		loadData();
	}

	// 根据选择的栏目，查找索引
	void findSelectedColumn()
	{
		// Compares selectedLabel with each entry of columnNames; when selectedLabel is empty,
		// every pass sets the index to 0.
		for (int i = 0; i < columnNames.size(); i++)
		{
			if (!StringUtils.isEmpty(selectedLabel) && selectedLabel.equals(columnNames.get(i)))
			{
				selectedColumnIndex = i;
			}else
			{
				selectedColumnIndex=0;
			}
		}
	}
	
	void parseTopColumns(String columns)
	{
		if(!StringUtils.isEmpty(columns)){
			ResponseActiviesColumnList responseColumnList = new Gson().fromJson(columns, ResponseActiviesColumnList.class);
			// "00000" is the success code. Any other code, or an empty column list, keeps the
			// previous topColumns.
			if (responseColumnList.getCode().equals("00000"))
			{
				if (responseColumnList.getList() != null
						&& responseColumnList.getList().size() > 0)
				{
					topColumns.clear();
					// Adds a synthetic "all categories" entry with an empty id at index 0. For
					// example, a reply of [A, B] gives topColumns [全部分类, A, B].
					ActiviesColumn topColumn =new ActiviesColumn();
					topColumn.setName("全部分类");
					topColumn.setId("");
					responseColumnList.getList().add(0,topColumn);
					topColumns.addAll(responseColumnList.getList());
				}
				
			}
		}
	}

	/**
	 * 加载分页数据
	 */
	@Override
	protected void loadData()
	{
		// The two null arguments are passed as they stand. The request id is stored so that the
		// callbacks can match the reply.
		requestId = ApiClient.getActivityList(context, getPageName(), null, userId,selectedLabel,
				label, page, pageSize, null);
	}

	@Override
	public String getPageName()
	{
		return ActiviesListActivity.class.getSimpleName();
	}

	@Override
	public <T> void onRequestSuccess(long id, JSONObject params, T response)
	{
		super.onRequestSuccess(id, params, response);
		if (requestId == id)
		{
			
			// Stops the refresh indicator first, so it also stops when the reply code is not a
			// success.
			listView.onRefreshComplete();
			// On the first reply, and only when no label was given, the top-column popup opens
			// automatically.
			if(loaded==0 && StringUtils.isEmpty(label)){
				showColumnPopup();
			}
			loaded=1;
			// The cast depends on this request id always belonging to an activity-list request.
			ResponseNewsActiviytList responseActivityList = (ResponseNewsActiviytList) response;
			if (responseActivityList.getCode().equals("00000"))
			{

				// When the list is null, page is not advanced, so the next load asks for the same
				// page again.
				if (responseActivityList.getList() != null)
				{
					if(refresh){
						activities.clear();
						// On a refresh the old rows are dropped before the new page is added, so
						// the first page replaces the list instead of being appended to it.
						activityAdapter.notifyDataSetChanged();
					}
					
					activities.addAll(responseActivityList.getList());
					activityAdapter.notifyDataSetChanged();
					// For example, after the first page arrives, page becomes 1 and the next
					// loadData asks for page 1.
					page++;
				}
			}
		}
	}

	// 创建子栏目适配器
	public class ActivityColumnAdapter extends BaseAdapter
	{
		/**
		 * Inflater for the rows of the child-column adapter, which lists columnNames and
		 * highlights selectedColumnIndex.
		 */
		private LayoutInflater inflater = null;

		public ActivityColumnAdapter()
		{
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount()
		{
			return columnNames.size();
		}

		@Override
		public Object getItem(int position)
		{
			// Returns the position itself, not the column name.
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
			ActivityColumnViewHolder holder;
			// Rows are inflated once and reused through the holder stored in the view tag.
			if (view == null)
			{
				view = inflater.inflate(
						R.layout.item_activies_column, null);
				holder = new ActivityColumnViewHolder();
				holder.label = (TextView) view
						.findViewById(R.id.tv_column_name);
				view.setTag(holder);
			} else
			{
				holder = (ActivityColumnViewHolder) view.getTag();
			}
			holder.label.setText(columnNames.get(position));
			if (selectedColumnIndex == position)
			{
				holder.label.setTextColor(context.getResources().getColor(
						R.color.bg_top2));
			} else
			{
				holder.label.setTextColor(context.getResources().getColor(
						R.color.indicator_title_text));
			}

			// A new listener is set on every bind, because a reused row can show a different
			// position.
			view.setOnClickListener(new ChildColumnClickListener3(ActiviesListActivity.this,position));
			return view;
		}

		private class ActivityColumnViewHolder
		{
			TextView label;
		}
	}

	// 创建顶层栏目适配器
	public class ActivityTopColumnAdapter extends BaseAdapter
	{
		/**
		 * Inflater for the rows of the top-column adapter, which lists topColumns by name and
		 * highlights selectedTopIndex.
		 */
		private LayoutInflater inflater = null;

		public ActivityTopColumnAdapter()
		{
			inflater = LayoutInflater.from(context);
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
			ActivityTopColumnViewHolder holder;
			if (view == null)
			{
				view = inflater.inflate(
						R.layout.item_activies_column, null);
				holder = new ActivityTopColumnViewHolder();
				holder.label = (TextView) view
						.findViewById(R.id.tv_column_name);
				view.setTag(holder);
			} else
			{
				holder = (ActivityTopColumnViewHolder) view.getTag();
			}
			// Index 0 is the synthetic "all categories" entry when parseTopColumns has run
			// successfully.
			holder.label.setText(topColumns.get(position).getName());
			if (selectedTopIndex == position)
			{
				holder.label.setTextColor(context.getResources().getColor(
						R.color.bg_top2));
			} else
			{
				holder.label.setTextColor(context.getResources().getColor(
						R.color.indicator_title_text));
			}

			// The listener gets the row position, which is the index into topColumns.
			view.setOnClickListener(new TopColumnClickListener3(ActiviesListActivity.this,position));
			return view;
		}

		private class ActivityTopColumnViewHolder
		{
			TextView label;
		}
	}

	@Override
	public void onRequestError(long id, VolleyError error)
	{
		super.onRequestError(id, error);
		// Only the current request is handled. It stops the indicator and shows no error view.
		if (id == requestId)
		{
			listView.onRefreshComplete();
			
		}
	}

}
