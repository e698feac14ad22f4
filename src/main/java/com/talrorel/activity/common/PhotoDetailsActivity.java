/*
 * Shows the photos of one album in a grid and lets the user build a selection of image paths, then
 * returns that selection to the launching screen. The intent supplies the photos under "imgs", the
 * album name under "name" and the current selection under "dataList". The selection is held twice:
 * selectedList, which the adapter receives, and selectedMap, which is used for lookups.
 * removeSelectedImage keeps both of them and the counter badge in step. Touch-scrolling hides the
 * bottom bar and going idle brings it back, and the two bottom buttons finish with the list under
 * "datalist".
 */
package com.talrorel.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.talrorel.activity.common.adapter.PhotoAdapter;
import com.talrorel.image.PhotoImage;
import com.talrorel.school.add.R;
import com.talrorel.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PhotoDetailsActivity extends BaseActivity implements OnClickListener,
		OnScrollListener {
	private Button btnBack, btnDelete, btnSure;
	private TextView tvTitle;
	TextView tvNum;
	private GridView gridView;
	PhotoAdapter gridAdapter;
	private ArrayList<PhotoImage> photos = new ArrayList<PhotoImage>();
	int imgCount;
	/**
	 * Keys and values are both the image path, so containsKey answers whether a path is selected
	 * without scanning selectedList.
	 */
	HashMap<String, String> selectedMap = new HashMap<String, String>();
	ArrayList<String> selectedList = new ArrayList<String>();
	private View bottomLayout;
	/**
	 * True while the user is dragging the grid; toggleBottomBar reads it to pick between hiding
	 * and showing.
	 */
	boolean scrolling = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_photo_details);
		initViews();
	}

	@Override
	public String getPageName() {
		return PhotoDetailsActivity.class.getSimpleName();
	}

	@Override
	public void initViews() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvNum = (TextView) findViewById(R.id.tv_num);
		bottomLayout = findViewById(R.id.bottom_layout);
		btnBack = (Button) findViewById(R.id.btn_back);
		btnBack.setOnClickListener(this);
		btnDelete = (Button) findViewById(R.id.btn_del);
		btnDelete.setOnClickListener(this);
		btnSure = (Button) findViewById(R.id.btn_sure);
		btnSure.setOnClickListener(this);
		
		gridView = (GridView) findViewById(R.id.myGrid);
		// The selection comes from the caller and may be null when no "dataList" extra was sent;
		// registerRequests checks for that.
		selectedList = getIntent().getExtras().getStringArrayList("dataList");
		gridAdapter = new PhotoAdapter(this, photos, selectedList);
		gridView.setAdapter(gridAdapter);
		gridView.setOnScrollListener(this);
		// The listener is attached only after gridAdapter exists, because setAdapterCallback
		// dereferences it.
		setAdapterCallback();
		loadData();
	}

	@Override
	protected void loadData() {
		Bundle bundle = getIntent().getExtras();
		@SuppressWarnings("unchecked")
		List<PhotoImage> list = (List<PhotoImage>) bundle.getSerializable("imgs");
		// imgCount falls back to 6 when the caller sent no "imgCount" extra.
		imgCount = getIntent().getIntExtra("imgCount", 6);
		String title = bundle.getString("name");
		tvTitle.setText(title);
		// With no photos the user sees a toast and the screen closes; finish only schedules
		// closing, so registerRequests below still runs in both cases.
		if (list != null && list.size() > 0) {
			photos.addAll(list);
			gridAdapter.notifyDataSetChanged();
		} else {
			ToastUtils.showToast(this, getString(R.string.act_photo_numno));
			this.finish();
		}
		registerRequests();
	}

	private void registerRequests() {
		if (selectedList != null) {
			// Seeds selectedMap from the incoming list; duplicate paths collapse into one map key
			// while selectedList keeps every copy.
			for (String path : selectedList) {
				selectedMap.put(path, path);
			}
			// The badge is hidden when nothing is selected: size 0 gives GONE, and size 3 shows
			// "3".
			tvNum.setVisibility(selectedList.size() > 0 ? View.VISIBLE
					: View.GONE);
			tvNum.setText(String.valueOf(selectedList.size()));
		}
	}

	private void setAdapterCallback() {
		gridAdapter.setListener(new PhotoDetailsSelectListener(this));
	}

	/**
	 * Returns false and changes nothing when the path is not selected. Otherwise it drops the path
	 * from the map, removes its first occurrence from the list and refreshes the badge.
	 */
	final boolean removeSelectedImage(String path) {
		boolean success = false;
		if (selectedMap.containsKey(path)) {
			success = true;
			selectedMap.remove(path);
			removeFromList(selectedList, path);
			tvNum.setVisibility(selectedList.size() > 0 ? View.VISIBLE
					: View.GONE);
			tvNum.setText(String.valueOf(selectedList.size()));
		}
		return success;
	}

	private void removeFromList(ArrayList<String> list, String path) {
		// Stops after the first match, so only one copy of a duplicated path is removed, and the
		// break ends the loop before the shifted indices matter.
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).equals(path)) {
				list.remove(i);
				break;
			}
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onDestroy() {
		System.gc();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			this.finish();
			break;
		case R.id.btn_del:
			finishWithResult(1);
			break;
		case R.id.btn_sure:
			// Confirm needs at least one selected path; otherwise a message is shown and the
			// screen stays open.
			if (selectedList.size() < 1) {
				this.showMessage("请选择图片");
			} else {
				finishWithResult(2);
			}
			break;
		default:
			break;
		}
	}


	/**
	 * flag 1 (delete button) empties the selection and adds "clear" false; flag 2 (confirm) sends
	 * the list with no "clear" extra. The list screen reads "clear" with a default of true, so
	 * flag 2 replaces its selection, while flag 1 appends the emptied list and leaves its
	 * selection as it was.
	 */
	void finishWithResult(int flag) {
		Intent intent = new Intent();
		Bundle bd = new Bundle();
		if(flag == 1){
			selectedList.clear();
			intent.putExtra("clear", false);
		}
		
		bd.putStringArrayList("datalist", selectedList);
		intent.putExtras(bd);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Only the touch-scroll and idle states are handled; a fling leaves the bar as it is.
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			scrolling = true;
			toggleBottomBar();
			break;
		case OnScrollListener.SCROLL_STATE_IDLE:
			scrolling = false;
			toggleBottomBar();
			break;
		}
	}

	private void toggleBottomBar() {
		// The bar is shown only when it is currently GONE, so repeated idle events do not replay
		// the in animation; hiding runs at each touch-scroll start.
		if (!scrolling) {
			if (bottomLayout.getVisibility() == View.GONE) {
				Animation animation = AnimationUtils.loadAnimation(PhotoDetailsActivity.this,
						R.anim.iphone_ui_in);
				bottomLayout.setVisibility(View.VISIBLE);
				bottomLayout.startAnimation(animation);
			}
		} else {
			Animation animation = AnimationUtils.loadAnimation(PhotoDetailsActivity.this,
					R.anim.iphone_ui_out);
			bottomLayout.setVisibility(View.GONE);
			bottomLayout.startAnimation(animation);
		}
	}

	

	
}
