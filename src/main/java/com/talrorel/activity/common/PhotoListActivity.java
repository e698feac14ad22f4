/*
 * Lists photo albums and acts as the hub of image picking. It receives the current selection under
 * "dataList" and opens PhotoDetailsActivity for a tapped album with request code 200. When that
 * screen returns a list, this screen merges it into the selection and immediately finishes with
 * the result. Album loading runs through PhotoLoadTask on TaskExecutor while a loading placeholder
 * covers the list, and the folders list is shared with AlbumAdapter.
 */
package com.talrorel.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;

import com.talrorel.activity.common.adapter.AlbumAdapter;
import com.talrorel.image.PhotoFolder;
import com.talrorel.school.add.R;
import com.talrorel.utils.TaskExecutor;
import com.talrorel.utils.UIHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片列表
 * 
 */
public class PhotoListActivity extends BaseActivity implements OnClickListener,
		OnItemClickListener {
	ListView listView;
	AlbumAdapter folderAdapter;

	private Button btnDelete;
	private ArrayList<String> selectedList = new ArrayList<String>();
	private int imgCount;
	/**
	 * The same list object is given to folderAdapter, so the adapter reads whatever albums are
	 * placed here.
	 */
	List<PhotoFolder> folders = new ArrayList<PhotoFolder>();
	Handler handler = new PhotoListHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_photo_list);
		initViews();
	}

	@Override
	public String getPageName() {
		return null;
	}

	@Override
	public void initViews() {
		listView = (ListView) findViewById(R.id.listview);
		folderAdapter = new AlbumAdapter(this, folders);
		// A blank 43dp header pads the top of the list; because it takes position 0, every album's
		// list position is one higher than its index in folders.
		View vi = new View(this);
		AbsListView.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, UIHelper.dpToPx(43.0F));
		vi.setLayoutParams(lp);
		vi.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, UIHelper.dpToPx(43.0F)));
		listView.addHeaderView(vi);
		listView.setAdapter(folderAdapter);
		listView.setOnItemClickListener(this);
		
		btnDelete = (Button) findViewById(R.id.btn_del);
		btnDelete.setOnClickListener(this);
		UIHelper.showStatePlaceholder(UIHelper.DialogType.LOADING, this, findViewById(R.id.lay_photo_list), listView);
		loadData();
	}

	@Override
	protected void loadData() {
		// Replaces the empty initial list with the caller's selection; getStringArrayListExtra
		// yields null when no such extra was sent.
		selectedList = getIntent().getStringArrayListExtra("dataList");
		imgCount = getIntent().getIntExtra("imgCount", 6);
		TaskExecutor.getInstance().execute(new PhotoLoadTask(this));
	}

	@Override
	protected void onDestroy() {
		// Drops the album references when the screen is destroyed.
		folders.clear();
		super.onDestroy();
	}

	/**
	 * Hands the selection back under "dataList" with RESULT_OK and closes this screen, so one
	 * confirmed album pick ends the whole picking flow.
	 */
	private void registerRequests() {
		Intent intent = new Intent();
		Bundle bd = new Bundle();
		bd.putStringArrayList("dataList", selectedList);
		intent.putExtras(bd);
		setResult(RESULT_OK, intent);
		this.finish();
	}

	private final static int REQUEST_CODE_CHOOSE_IMG = 200;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE_CHOOSE_IMG && resultCode == RESULT_OK) {
			ArrayList<String> temp = data.getExtras().getStringArrayList("datalist");
			// Defaults to true, so a result without the "clear" extra replaces the selection,
			// while "clear" false keeps it and appends the returned paths.
			boolean clear = data.getBooleanExtra("clear", true);
			if(temp != null){
				if(clear){
					selectedList.clear();
				}

					selectedList.addAll(temp);
				registerRequests();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is the spacer header and is ignored; tapping the first album gives position 1
		// and reads folders.get(0).
		if (position >= 1) {
			Intent i = new Intent(this, PhotoDetailsActivity.class);
			Bundle bd = new Bundle();
			PhotoFolder folder = folders.get(position - 1);
			bd.putString("name", folder.getName());
			// putSerializable needs the image list as a Serializable; the details screen reads it
			// back under "imgs" with getSerializable.
			bd.putSerializable("imgs", (Serializable) folder.getImages());
			bd.putInt("imgCount", imgCount);
			bd.putStringArrayList("dataList", selectedList);
			i.putExtras(bd);
			startActivityForResult(i, REQUEST_CODE_CHOOSE_IMG);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_del:
			this.finish();
			break;
		default:
			break;
		}
	}
}
