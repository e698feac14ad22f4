/*
 * Screen that lists the current user's cached discovery posts, newest first, in a swipe-menu list.
 * loadData reads a JSON map of user id to Discovery lists from shared preferences and copies this
 * user's entries into discoveries. It then filters the content-type-2 items into posts, sorts them
 * and refreshes the adapter. removeDiscovery drops a post and its id matches from discoveries,
 * then writes the list back under the same user key. gson is created in loadData, so saveCache
 * needs loadData to have run first.
 */
package com.talrorel.activity.discovery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrorel.activity.common.BaseActivity;
import com.talrorel.application.AppManager;
import com.talrorel.application.TalroRelApplication;
import com.talrorel.preference.SharedPrefsHelper;
import com.talrorel.entity.discovery.Discovery;
import com.talrorel.school.add.R;
import com.talrorel.utils.DateUtils;
import com.talrorel.utils.StringUtils;
import com.talrorel.utils.UIHelper;
import com.talrorel.view.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DiscoveryPostsActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Intent extra key for the title shown in the top bar.
	 */
	private static String EXTRA_TITLE = "title";
	private SwipeMenuListView postsList;
	private Gson gson;
	/**
	 * Full cached list for the user; posts holds only the filtered, sorted subset shown in the
	 * list.
	 */
	private List<Discovery> discoveries = new ArrayList<Discovery>();
	private TextView titleView;
	/**
	 * Package-visible, so other classes in this package can read the shown posts and the adapter.
	 */
	List<Discovery> posts = new ArrayList<Discovery>();
	PostsAdapter postsAdapter;

	public static void start(Activity act, String title) {
		final Intent i = new Intent();
		i.putExtra(EXTRA_TITLE, title);
		i.setClass(act, DiscoveryPostsActivity.class);
		AppManager.getInstance().startActivityForResultDefault(act, i, 1026);
	}

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.act_discovery_posts);
		setTopBarBackground(R.color.bg_top2);
		initViews();
		loadData();
	}

	@Override
	public String getPageName() {
		return this.getClass().getSimpleName();
	}

	@Override
	public void initViews() {
		titleView = (TextView) findViewById(R.id.centerTitle);
		findViewById(R.id.leftButton).setOnClickListener(this);
		postsList = (SwipeMenuListView) findViewById(R.id.discover_posts_list);
		// An empty 48dp header pads the top of the list. It also shifts ListView positions by one
		// relative to posts.
		final View headPlaceHolder = new View(activity);
		headPlaceHolder.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, UIHelper.dpToPx(48.0F)));
		// addHeaderView comes before setAdapter, as older ListView versions require.
		postsList.addHeaderView(headPlaceHolder);

		postsAdapter = new PostsAdapter();
		postsList.setAdapter(postsAdapter);

		// set creator
		DeleteMenuCreator creator = new DeleteMenuCreator(this);
		postsList.setMenuCreator(creator);

		// listener item click event
		postsList
				.setOnMenuItemClickListener(new PostMenuItemClickListener(this));

		// set SwipeListener
		postsList.setOnSwipeListener(new SwipeStateListener(this));

		postsList.setOnItemClickListener(new PostItemClickListener(this));
	}

	/**
	 * Removes every entry in discoveries that has the id of posts[position], then that post
	 * itself, and saves discoveries. position indexes the given posts list, and the adapter is not
	 * notified here.
	 */
	void removeDiscovery(List<Discovery> posts, int position) {
		for (Iterator<Discovery> iterator = discoveries.iterator(); iterator
				.hasNext();) {
			Discovery item = iterator.next();
			// Matching by id, not by object, also removes any duplicates that share the id.
			if (item.getId().equals(posts.get(position).getId())) {
				iterator.remove();
			}
		}
		// The post is removed only after the loop, because the loop reads posts.get(position) on
		// each step.
		posts.remove(position);

		saveCache(discoveries);

	}

	/**
	 * Replaces the current user's entry in the JSON cache map. It writes only when a non-blank
	 * cache string is already stored; a blank one leaves preferences unchanged.
	 */
	private void saveCache(List<Discovery> discoveries) {
		// -------- 创建缓存
		String newsCache = SharedPrefsHelper.getInstance(activity).getString(
				"discovery_cache");
		Map<String, List<Discovery>> cacheMap = null;
		if (!StringUtils.isBlank(newsCache)) {

			cacheMap = gson.fromJson(newsCache,
					new TypeToken<Map<String, List<Discovery>>>() {
					}.getType());

			if (cacheMap != null) {

				cacheMap.put(TalroRelApplication.AccountManager.getInstance().getUserId(),
						discoveries);

			} else {
				// If the stored JSON parses to null, a new map is started that holds just this
				// user's list.
				cacheMap = new HashMap<String, List<Discovery>>();
				cacheMap.put(TalroRelApplication.AccountManager.getInstance().getUserId(),
						discoveries);
			}

			// The whole map is serialized again, so other users' cached lists are kept.
			newsCache = gson.toJson(cacheMap);
			SharedPrefsHelper.getInstance(activity).putString(
					"discovery_cache", newsCache);
		}
	}

	@Override
	protected void loadData() {
		titleView.setText(getIntent().getStringExtra(EXTRA_TITLE));

		// gson is set here and reused by saveCache.
		gson = new Gson();
		String newsCache = SharedPrefsHelper.getInstance(activity).getString(
				"discovery_cache");
		Map<String, List<Discovery>> cacheMap = null;
		if (!StringUtils.isBlank(newsCache)) {

			cacheMap = gson.fromJson(newsCache,
					new TypeToken<Map<String, List<Discovery>>>() {
					}.getType());

			if (cacheMap != null && cacheMap.size() > 0) {
				List<Discovery> cache = cacheMap.get(TalroRelApplication.AccountManager.getInstance().getUserId());
				if (cache != null && cache.size() > 0) {
					discoveries.clear();
					discoveries.addAll(cache);

					posts.clear();
					if (discoveries.size() > 0) {
						for (Discovery discovery : discoveries) {
							// Null entries are skipped; only items with content type 2 become
							// posts.
							if (discovery != null
									&& discovery.getContentType() == 2) {
								posts.add(discovery);
							}

						}
						if (posts.size() > 0) {
							// Example: creation times 100, 300 and 200 sort to 300, 200, 100.
							Collections.sort(posts, new DateCreateComparator(this));
						}
					}
					postsAdapter.notifyDataSetChanged();

				}
			}
		}

	}

	/**
	 * Adapter over posts; its ids are positions within posts, without the header offset.
	 */
	class PostsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return posts.size();
		}

		@Override
		public Object getItem(int position) {
			return posts.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			PostViewHolder viewHolder;

			if (convertView == null) {
				viewHolder = new PostViewHolder();
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.item_discovery_postlist, null);
				viewHolder.titleText = (TextView) convertView.findViewById(R.id.tv_discovery_name);
				viewHolder.msgText = (TextView) convertView.findViewById(R.id.tv_discovery_msg);
				viewHolder.timeText = (TextView) convertView.findViewById(R.id.tv_discovery_time);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (PostViewHolder) convertView.getTag();
			}

			if (posts.size() > 0) {
				Discovery discovery = posts.get(position);
				if (discovery != null) {
					viewHolder.titleText.setText(discovery.getaTitle());
					viewHolder.msgText.setText(discovery.getbTitle());
					// The creation time goes to the relative-time formatter as its decimal string.
					viewHolder.timeText.setText(DateUtils
							.formatRelativeTime(String.valueOf(discovery
									.getDateCreate())));
				}
			}

			return convertView;
		}

	}

	/**
	 * Caches a row's three text views so recycled rows skip findViewById.
	 */
	class PostViewHolder {

		TextView titleText;
		TextView msgText;
		TextView timeText;
	}

	@Override
	public void onClick(View v) {
		// Only the back button is handled; it closes the screen.
		switch (v.getId()) {
		case R.id.leftButton:
			finish();
			break;
		}

	}
}
