/*
 * Lists image folders and passes photo choices between its caller and PhotoDetailsActivity. It
 * takes the paths already chosen and an image limit from its intent, then loads folders in the
 * background through PhotoFolderLoadTask. Tapping a folder opens that folder's images with request
 * code 200. When that screen returns, its paths are merged into selectedPaths and sent straight
 * back to this screen's caller under "dataList".
 */
package com.talrorel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.talrorel.adapter.PhotoFolderAdapter;
import com.talrorel.image.PhotoFolder;
import com.talrorel.utils.TaskExecutor;
import com.talrorel.utils.UIHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择照片界面
 */
public class PhotoListActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	 private Button cancelButton;
	 ListView folderList;
	 PhotoFolderAdapter folderAdapter;
	 /**
	  * Replaced in loadFolders by the intent's "dataList" list; the same object is handed to
	  * PhotoDetailsActivity and later returned.
	  */
	 private ArrayList<String> selectedPaths = new ArrayList();
	 private int imgCount;
	 List<PhotoFolder> folders = new ArrayList<PhotoFolder>();
	 Handler handler = new PhotoListHandler(this);
	
	 private void returnResult() {
	 Intent intent = new Intent();
	 Bundle bundle = new Bundle();
	 // Uses the key "dataList" that PublishActivity reads for request code 200.
	 bundle.putStringArrayList("dataList", selectedPaths);
	 intent.putExtras(bundle);
	 setResult(RESULT_OK, intent);
	 finish();
	 }

	@Override
	public String getPageName() {
		return null;
	}

	public void initViews() {
		folderList = (ListView) findViewById(R.id.photolist_listview);
		folderAdapter = new PhotoFolderAdapter(this, folders);
		// A blank 43 dp view is added as a list header, so folder n appears at list position n +
		// 1; onItemClick relies on this offset.
		View footer = new View(this);
		footer.setLayoutParams(new AbsListView.LayoutParams(-1, UIHelper
				.dpToPx(43.0F)));
		footer.setLayoutParams(new AbsListView.LayoutParams(-1, UIHelper
				.dpToPx(43.0F)));
		folderList.addHeaderView(footer);
		folderList.setAdapter(folderAdapter);
		folderList.setOnItemClickListener(this);
		cancelButton = (Button) findViewById(2131165353);
		cancelButton.setOnClickListener(this);
		// The loading view is shown over the list before the folder load is started.
		UIHelper.showLoadingView(UIHelper.DialogType.LOADING, this,
				findViewById(R.id.photolist_loading_layout), folderList);
		loadFolders();
	}

	protected void loadFolders() {
		selectedPaths = getIntent().getStringArrayListExtra("dataList");
		// Defaults to 6 when the caller sends no limit; it is passed on unchanged to the details
		// screen.
		imgCount = getIntent().getIntExtra("imgCount", 6);
		TaskExecutor.getInstance().execute(new PhotoFolderLoadTask(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// -1 is the value of RESULT_OK.
		if ((requestCode == 200) && (resultCode == -1)) {
			ArrayList<String> selected = data.getExtras().getStringArrayList(
					"datalist");
			// Example: selectedPaths ["a"] and a returned ["b"]; with "clear" absent (true) the
			// result is ["b"], and with "clear" false and an empty list it stays ["a"].
			boolean clear = data.getBooleanExtra("clear", true);
			// A missing list leaves this screen open and returns nothing.
			if (selected != null) {
				if (clear) {
					selectedPaths.clear();
				}
				selectedPaths.addAll(selected);
				returnResult();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case 2131165353: {
			finish();
			break;
		}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903090);
		initViews();
	}

	@Override
	protected void onDestroy() {
		folders.clear();
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is the header view, so it is skipped and the rest map to folders at position
		// - 1.
		if (position >= 1) {
			Intent intent = new Intent(this, PhotoDetailsActivity.class);
			Bundle bundle = new Bundle();
			PhotoFolder folder = folders.get(position - 1);
			bundle.putString("name", folder.getName());
			bundle.putSerializable("imgs", (Serializable) folder.getImages());
			bundle.putInt("imgCount", imgCount);
			bundle.putStringArrayList("dataList", selectedPaths);
			intent.putExtras(bundle);
			startActivityForResult(intent, 200);
		}
	}
}
