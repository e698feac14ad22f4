/*
 * Full-screen photo pager for the images of a DiscoveryDynamics item passed in the intent, opening
 * at the given index. Each page is a PhotoView loaded through AQuery. Selecting a page keeps
 * currentUrl on the image shown. The download button fetches that URL as a bitmap and hands it to
 * BitmapSaveCallback to save. The pager's locked flag is kept across state saves in the instance
 * bundle.
 */
package com.talrorel.activity.discovery;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;
import com.talrorel.activity.common.BaseActivity;
import com.talrorel.application.AppManager;
import com.talrorel.entity.DiscoveryDynamics;
import com.talrorel.entity.Image;
import com.talrorel.school.add.R;
import com.talrorel.utils.UIHelper;
import com.talrorel.view.photoview.HackyViewPager;
import com.talrorel.view.photoview.PhotoView;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

	private ViewPager viewPager;
	public List<Image> images = new ArrayList<Image>();
	public AQuery androidQuery;
	public String currentUrl;
	public int position;

	/**
	 * Puts the dynamics item under "dd" and the start index under "num"; onCreate reads the same
	 * keys.
	 */
	public static void start(Activity activity, DiscoveryDynamics dynamics, int position) {
		final Intent intent = new Intent();
		intent.putExtra("dd", dynamics);
		intent.putExtra("num", position);
		intent.setClass(activity, ViewPagerActivity.class);
		AppManager.getInstance().startActivityWithIntent(activity, intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_view_pager);

		viewPager = (HackyViewPager) findViewById(R.id.view_pager);
		DiscoveryDynamics dd = (DiscoveryDynamics) getIntent().getSerializableExtra("dd");
		images = dd.getImage();
		// Defaults to 0 when no index was passed.
		position = getIntent().getIntExtra("num", 0);
		PhotoPagerAdapter adapter = new PhotoPagerAdapter();
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(this);

		// Restores the lock flag written by onSaveInstanceState.
		if (savedInstanceState != null) {
			boolean isLocked = savedInstanceState.getBoolean("isLocked",
					false);
			((HackyViewPager) viewPager).setLocked(isLocked);
		}

		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_download).setOnClickListener(this);
		// currentUrl starts at the opening image, so download works before any swipe.
		viewPager.setCurrentItem(position);
		currentUrl = images.get(position).getUrl();
		// createPhotoView uses androidQuery, so it must be set before the pager builds its pages.
		androidQuery = new AQuery(activity);
	}

	@Override
	protected void initViews() {

	}

	@Override
	protected void loadData() {

	}

	@Override
	public String getPageName() {
		return null;
	}

	class PhotoPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return createPhotoView(container, position);
		}

		public View createPhotoView(ViewGroup container, final int position) {
			PhotoView photoView = new PhotoView(container.getContext());
			// id() points the shared AQuery at the new view, so the image call below targets it.
			// Its arguments: memory and file caching on, no target width, icon_head as fallback,
			// no preset bitmap, and the fade-in animation.
			AQuery androidQueryElement = androidQuery.id(photoView);
			/**
			 * 添加渐显动画，平滑效果
			 */
			androidQueryElement
					.image(UIHelper.getImageUrl((images.get(position) == null ? "" : images.get(position).getUrl())), true, true, 0,
							R.drawable.icon_head, null, R.anim.listitem_img_in);
			// Each page fills the container, and the view itself is the page key, which
			// isViewFromObject compares by identity.
			container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			return photoView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position,
				Object object) {
			// Pages that leave the kept range are removed, and createPhotoView builds them again
			// if they are revisited.
			container.removeView((View) object);
		}

	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// An empty or null image list leaves currentUrl unchanged.
		if (images == null || images.size() <= 0) {
			return;
		}
		this.currentUrl = images.get(position).getUrl();
	}

	private boolean isHackyPager() {
		return viewPager != null && viewPager instanceof HackyViewPager;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The lock flag is saved only for a HackyViewPager, matching the cast used on restore.
		if (isHackyPager()) {
			outState.putBoolean("isLocked", ((HackyViewPager) viewPager).isLocked());
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_download:
			// Downloads the image on screen at the time of the click; the callback saves it when
			// the bitmap arrives.
			androidQuery.ajax(UIHelper.getImageUrl(currentUrl), Bitmap.class, new BitmapSaveCallback(this));
			break;
		}

	}
}
