/*
 * Shows the current user's activity orders in a list, loaded by one request when the screen is
 * created. The success callback checks that the response matches the stored request id, ends the
 * list indicators and appends every returned order for OrderAdapter to show. OrderAdapter greys
 * out expired orders and restores the colours each text view was inflated with for the rest, so
 * recycled rows show correctly.
 */
package com.talrorel.activity.my;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.androidquery.AQuery;
import com.talrorel.activity.common.BaseActivity;
import com.talrorel.application.AppManager;
import com.talrorel.entity.help.MyOrder;
import com.talrorel.entity.help.ResponseMyOrderList;
import com.talrorel.requestPackage.ApiClient;
import com.talrorel.school.add.R;
import com.talrorel.utils.UIHelper;
import com.talrorel.view.pull.RefleshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyOrderActivity extends BaseActivity implements
		android.view.View.OnClickListener {
	/**
	 * Only the success callback checks this id; the error callback ignores it.
	 */
	private long requestId ;//请求ID
	private RefleshListView listView;
	private OrderAdapter adapter;
	private List<MyOrder> orders = new ArrayList<>();
	private boolean firstPage = true;
	private String userId = "";
	private AQuery androidQuery;

	public static void start(Activity activity,String userId) {
		Intent intent = new Intent();
		// The key "usreId" must match the one read in initViews, or the user id comes back null.
		intent.putExtra("usreId",userId);
		intent.setClass(activity, MyOrderActivity.class);
		// Started for a result with request code 1025 through AppManager.
		AppManager.getInstance().startActivityForResultDefault(activity, intent, 1025);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_my_order);
		setTopBarBackground(R.color.bg_top2);
		initViews();
		// Shows the refresh header before the single load; it is hidden only when one of the
		// request callbacks runs.
		listView.setRefleshHeadVisibility();
		loadData();
	}

	@Override
	public String getPageName() {
		return MyOrderActivity.class.getSimpleName();
	}

	@Override
	public void initViews() {
		findViewById(R.id.leftButton).setOnClickListener(MyOrderActivity.this);
		View view = new View(this);
		view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, UIHelper.dpToPx(48.0F)));
		listView=(RefleshListView) findViewById(R.id.order_list);
		// A blank header 48dp tall at index 0 puts the first order below that space.
		listView.addHeader(view,0);
		userId = getIntent().getStringExtra("usreId");

		adapter=new OrderAdapter();
		listView.setAdapter(adapter);
		androidQuery = new AQuery(context);

	}

	@Override
	protected void loadData() {

		// The request carries no user id or page number, so the whole order list comes back in one
		// response.
		requestId= ApiClient.requestMyOrders(this, getPageName(), null);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.leftButton:
				finish();
				break;
		}
	}

	@Override
	public <T> void onRequestSuccess(long requestId, JSONObject obj, T paser) {
		if (this.requestId == requestId) {
			listView.onRefreshComplete();
			listView.onLoadMoreComplete();
			final ResponseMyOrderList orderList = (ResponseMyOrderList) paser;
			// A switch on a String throws NullPointerException if getCode returns null; any code
			// other than "00000" is reported as a network problem.
			switch (orderList.getCode()) {
				case "00000": {
					if(orderList.getList()!=null&&orderList.getList().size()>0){
						// Orders are appended without clearing, so each successful response adds
						// to what is already listed.
						orders.addAll(orderList.getList());
						adapter.notifyDataSetChanged();
					}else {
						// An empty or null list shows a notice and leaves the list as it was.
						showMessage("您还没活动订单信息");
					}

					break;
				}
				default: {
					showMessage("网络异常，请稍后再试");
					break;
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only calls through to the base class; the result of a started activity is not handled
		// here.
		super.onActivityResult(requestCode, resultCode, data);
	}


	@Override
	public void onRequestError(long requestId, VolleyError error) {
		super.onRequestError(requestId, error);
		// Unlike the success path, errors stop the indicators for any request id.
		listView.onRefreshComplete();
		listView.onLoadMoreComplete();
		showMessage("网络异常，请稍后再试");
	}

	/** 适配器 **/
	private class OrderAdapter extends BaseAdapter {


		@Override
		public int getCount() {
			return orders.size();
		}

		@Override
		public Object getItem(int i) {
			return null;
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			OrderViewHolder holder;
			if (convertView == null) {
				holder = new OrderViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_my_order, null);
				holder.titleText = (TextView) convertView
						.findViewById(R.id.tv_title);
				holder.numberText = (TextView) convertView
						.findViewById(R.id.tv_number);
				holder.priceText = (TextView) convertView
						.findViewById(R.id.tv_price);
				holder.nameText = (TextView) convertView
						.findViewById(R.id.tv_name);
				holder.phoneText = (TextView) convertView
						.findViewById(R.id.tv_phone);
				holder.overTimeText= (TextView) convertView
						.findViewById(R.id.tv_overTimeFlg);
				// Each view's inflated text colours are captured once, in the order title, number,
				// price, phone, name, so that indices 0 to 4 below restore them after a greyed-out
				// order has used the view.
				holder.defaultColors = new ColorStateList[]{holder.titleText.getTextColors(),
						holder.numberText.getTextColors(), holder.priceText.getTextColors(),
						holder.phoneText.getTextColors(), holder.nameText.getTextColors()};
				convertView.setTag(holder);
			} else {
				holder = (OrderViewHolder) convertView.getTag();
			}
			final MyOrder myOrder = orders.get(position);
			if (myOrder != null) {
				holder.titleText.setText(myOrder.getTargetTitle());
				// The quantity is prefixed with "*" and the total with "￥", so num 2 and totalFee
				// 30 show as "*2" and "￥30".
				holder.numberText.setText("*" + myOrder.getNum());
				holder.priceText.setText("￥" + myOrder.getTotalFee());
				holder.nameText.setText("订单人信息：" + myOrder.getName());
				holder.phoneText.setText(myOrder.getPhone());
				// The expiry label shows only for expired orders and is hidden again on views
				// reused for orders that have not expired.
				holder.overTimeText.setVisibility(myOrder.isOverTimeFlg() ? View.VISIBLE : View.GONE);

                // Expired orders are greyed out; other orders get the normal colour back.
                if(myOrder.isOverTimeFlg()){
                    holder.titleText.setTextColor(getResources().getColor(R.color.gray_cccccc));
                    holder.numberText.setTextColor(getResources().getColor(R.color.gray_cccccc));
                    holder.priceText.setTextColor(getResources().getColor(R.color.gray_cccccc));
                    holder.phoneText.setTextColor(getResources().getColor(R.color.gray_cccccc));
                    holder.nameText.setTextColor(getResources().getColor(R.color.gray_cccccc));
                } else {
                    // The indices follow the order the colours were captured in when the view was
                    // created.
                    holder.titleText.setTextColor(holder.defaultColors[0]);
                    holder.numberText.setTextColor(holder.defaultColors[1]);
                    holder.priceText.setTextColor(holder.defaultColors[2]);
                    holder.phoneText.setTextColor(holder.defaultColors[3]);
                    holder.nameText.setTextColor(holder.defaultColors[4]);
                }

				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});

			}

			return convertView;
		}
	}
	private class OrderViewHolder {
		TextView titleText;
		TextView numberText;
		TextView priceText;
		TextView nameText;
		TextView phoneText;
		TextView overTimeText;
		/**
		 * Holds the inflated default colours for this view, used to undo the grey of an expired
		 * order.
		 */
		ColorStateList[] defaultColors;
	}
}
