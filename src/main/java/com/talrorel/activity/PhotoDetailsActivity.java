/*
 * Shows the images of one folder in a grid so the user can pick some, then returns the picked
 * paths to the screen that started it. initViews reads the incoming path list and image list from
 * the intent and hands both lists to the grid adapter. restoreSelection then copies the list into
 * selectedMap for lookups by path, and removeSelection keeps the two in step while the count label
 * follows the list size. Scroll state drives the bottom bar, and the confirm and clear buttons end
 * the screen through finishWithResult.
 */
package com.talrorel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.talrorel.adapter.PhotoGridAdapter;
import com.talrorel.image.PhotoImage;
import com.talrorel.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PhotoDetailsActivity extends BaseActivity implements
		View.OnClickListener, AbsListView.OnScrollListener {

	private ArrayList<PhotoImage> images = new ArrayList<PhotoImage>();
	private Button backButton;
	private Button clearButton;
	private TextView titleView;
	private Button confirmButton;
	private View bottomBar;
	private GridView gridView;
	TextView countView;
	PhotoGridAdapter adapter;
	int imgCount;
	/**
	 * Holds each selected path as both key and value so a path can be checked directly; it must
	 * contain the same paths as selected.
	 */
	HashMap<String, String> selectedMap = new HashMap<String, String>();
	/**
	 * Replaced in initViews by the list from the intent extra "dataList"; the adapter receives
	 * this same list object, and finishWithResult sends it back.
	 */
	ArrayList<String> selected = new ArrayList<String>();
	/**
	 * True from the start of a touch scroll until the grid is idle again.
	 */
	boolean scrolling = false;

	/**
	 * Removes only the first entry equal to fileName; the break ends the loop right after removal,
	 * so a later duplicate stays and the index shift skips nothing.
	 */
	private void removeItem(ArrayList<String> data, String fileName) {
		for (int i = 0; i < data.size(); i++) {
			String filePath = data.get(i);
			if (filePath.equals(fileName)) {
				data.remove(i);
				break;
			}
		}
	}

	/**
	 * 移除选择的图片
	 */
	private boolean removeSelection(String filePath) {
		boolean result = false;
		// An unselected path leaves both collections and the counter untouched and returns false,
		// so map, list and label only change together.
		if (selectedMap.containsKey(filePath)) {
			result = true;
			selectedMap.remove(filePath);
			removeItem(selected, filePath);
			// The counter is hidden when the selection becomes empty and shown otherwise.
			countView.setVisibility(selected.size() > 0 ? View.VISIBLE
					: View.GONE);
			countView.setText(String.valueOf(selected.size()));
		}

		return result;
	}

	/**
	 * 恢复选择的图片
	 */
	private void restoreSelection() {
		// Rebuilds selectedMap from the incoming list so paths chosen earlier count as selected
		// again; the counter is hidden when the list is empty.
		if (selected != null) {
			for (String item : selected) {
				selectedMap.put(item, item);
			}

			countView.setVisibility(selected.size() > 0 ? View.VISIBLE
					: View.GONE);
			countView.setText(String.valueOf(selected.size()));
		}
	}

	private void bindAdapterListener() {
		adapter.setOnSelectListener(new PhotoSelectListener(this));
	}

	private void toggleBottomBar() {
		if (!scrolling) {//显示
			// Shows the bar only when it is gone, so the show animation is not replayed on a bar
			// that is already visible.
			if (bottomBar.getVisibility() == View.GONE) {
				Animation setOutAnimation = AnimationUtils.loadAnimation(this,
						2130968578);
				bottomBar.setVisibility(View.VISIBLE);
				bottomBar.startAnimation(setOutAnimation);
			}
		} else {//隐藏
			// Runs at every start of a touch scroll, even when the bar is already gone, so the
			// hide animation restarts each time.
			Animation setOutAnimation = AnimationUtils.loadAnimation(this,
					2130968579);
			bottomBar.setVisibility(View.GONE);
			bottomBar.startAnimation(setOutAnimation);
		}
	}

	void finishWithResult(int action) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// Action 1 empties the selection and sets "clear" to false; PhotoListActivity reads
		// "clear" with a default of true, so action 1 keeps its own paths and adds nothing, while
		// action 2 sends no such extra and its paths are replaced by these.
		if (action == 1) {
			selected.clear();
			intent.putExtra("clear", false);
		}
		// The key is "datalist" in lower case, which is the key PhotoListActivity reads.
		bundle.putStringArrayList("datalist", selected);
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		this.finish();
	}

	@Override
	public String getPageName() {
		return PhotoDetailsActivity.class.getSimpleName();
	}

	@Override
	public void finish() {
		super.finish();
	}

	public void initViews() {
		titleView = (TextView) findViewById(R.id.photodetails_head_title_name);
		countView = (TextView) findViewById(R.id.photodetails_selectpic_num);
		bottomBar = findViewById(R.id.photodetails_bottom_bar);
		backButton = (Button) findViewById(2131165241);
		backButton.setOnClickListener(this);
		clearButton = (Button) findViewById(2131165353);
		clearButton.setOnClickListener(this);
		confirmButton = (Button) findViewById(R.id.photodetails_confirm);
		confirmButton.setOnClickListener(this);
		gridView = (GridView) findViewById(R.id.photodetails_gridview);
		// Read before the adapter is built because the adapter takes this list; the intent must
		// carry extras.
		selected = getIntent().getExtras().getStringArrayList(
				"dataList");
		adapter = new PhotoGridAdapter(this, images, selected);
		gridView.setAdapter(adapter);
		gridView.setOnScrollListener(this);
		bindAdapterListener();
		// Runs last because it writes to titleView, the adapter and countView, which are all set
		// above.
		loadImages();
	}

	protected void loadImages() {
		Bundle bundle = getIntent().getExtras();
		@SuppressWarnings("unchecked")
		List<PhotoImage> imageList = (List<PhotoImage>) bundle
				.getSerializable("imgs");
		// Defaults to 6 when the caller sends no limit.
		imgCount = getIntent().getIntExtra("imgCount", 6);
		String imageFolderName = bundle.getString("name");
		titleView.setText(imageFolderName);
		// An empty or absent image list shows a message and finishes; restoreSelection still runs
		// afterwards.
		if (imageList != null && imageList.size() > 0) {
			this.images.addAll(imageList);
			adapter.notifyDataSetChanged();
		} else {
			ToastUtils.show(this, this.getString(2131493046));
			this.finish();
		}

		restoreSelection();
	}

	@Override
	public void onBackPressed() {
		this.finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Same id as backButton; finishing here sets no result, so the caller receives no
		// RESULT_OK.
		case 2131165241: {
			this.finish();
			break;
		}
		case R.id.photodetails_confirm: {
			// Confirming needs at least one selected path, otherwise only a message is shown.
			if (selected.size() < 1) {
				showToast("请选择图片");
			} else {
				finishWithResult(2);
			}
			break;
		}
		// Same id as clearButton; it returns an empty selection through action 1.
		case 2131165353: {
			finishWithResult(1);
			break;
		}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903089);
		initViews();
	}

	@Override
	protected void onDestroy() {
		System.gc();
		super.onDestroy();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView listView, int scrollState) {
		// Fling states are ignored, so the bar keeps whatever state the last touch scroll or idle
		// gave it.
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			scrolling = false;
			toggleBottomBar();
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			scrolling = true;
			toggleBottomBar();
			break;
		}
	}
}
