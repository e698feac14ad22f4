/*
 * Builds the recommend feed in two requests: loadData resets paging and asks for the news list,
 * and when that reply comes back without loadingMore it replaces recommends with the news and then
 * asks for the discovery list. The discovery reply is merged into a map keyed by user id, stored
 * as JSON in shared preferences under "discovery_cache". That map is read back into
 * cacheDiscoveries, which is sorted, trimmed to 100 and added to recommends, and getPageItems then
 * sorts everything and slices one page for the adapter. Network errors restore the stored list,
 * and clicking an item marks it read, rewrites the cache and opens a screen chosen by its type.
 */
package com.talrorel.framgent.attention;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.androidquery.AQuery;
import com.google.gson.Gson;
import com.talrorel.activity.circle.posts.PostDetailActivity;
import com.talrorel.activity.circle.posts.PostListActivity;
import com.talrorel.activity.common.WebActivity;
import com.talrorel.activity.discovery.DiscoveryAttentionActivity;
import com.talrorel.activity.discovery.DiscoveryPostsActivity;
import com.talrorel.api.DiscoveryApi;
import com.talrorel.application.TalroRelApplication;
import com.talrorel.preference.SharedPrefsHelper;
import com.talrorel.entity.discovery.Discovery;
import com.talrorel.entity.discovery.FriendDynamic;
import com.talrorel.entity.discovery.Information;
import com.talrorel.entity.discovery.Recommend;
import com.talrorel.entity.discovery.ResponseDiscoveryList;
import com.talrorel.entity.discovery.SchoolGradeDynamic;
import com.talrorel.entity.respose.ResponseInfoList;
import com.talrorel.entity.respose.ResponseUserInfo;
import com.talrorel.framgent.BaseFragment;
import com.talrorel.school.add.R;
import com.talrorel.utils.AnalyticsUtils;
import com.talrorel.utils.LogUtils;
import com.talrorel.utils.StringUtils;
import com.talrorel.utils.UIHelper;
import com.talrorel.view.pull.RefleshListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 推荐
 */
public class RecommendFramgent extends BaseFragment implements View.OnClickListener {

	private AQuery aQuery;
	private Gson gson;

	private View rootView;

	private RefleshListView listView;
	AttentionAdapter adapter;
	/**
	 * Page size shared by the news request and by the slice getPageItems takes from recommends.
	 */
	public final int pageLimit = 30;
	/**
	 * Current user's discovery entries as read from the stored map; added to recommends after each
	 * discovery reply and swapped out wholesale by onRequestError.
	 */
	private List<Discovery> cacheDiscoveries = new ArrayList<Discovery>();
	private boolean cacheLoaded = false;
	private boolean firstPage = true;
	/**
	 * Becomes true once any cached entry has content type 2560, the followed-people entry; while
	 * false a default entry of that type is created.
	 */
	private boolean hasFriendEntry = false;
	/**
	 * Start index of the slice getPageItems returns; loadData sets it to 0 and each load-more
	 * reply advances it by pageLimit after appending its slice.
	 */
	int pageOffset = 0;
	/**
	 * When true, a news reply appends a page to the adapter instead of replacing the list, and no
	 * discovery request follows.
	 */
	boolean loadingMore;
	boolean refreshing;
	/**
	 * list view 数据结构
	 */
	private List<Recommend> recommends = new ArrayList<Recommend>();

	private LinearLayout noMsgView;
	private ResponseUserInfo userInfo;
	/**
	 * Ids returned by DiscoveryApi; onRequestSuccess compares against these to tell the news reply
	 * from the discovery reply.
	 */
	private long infoRequestId;
	private ResponseInfoList infoList;
	private long discoveryRequestId;
	private List<Discovery> mergedDiscoveries;

	@Override
	public String getPageName() {
		return RecommendFramgent.class.getSimpleName();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parentView,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fra_school, null);
		AnalyticsUtils.trackEvent(activity, "discover_page");
		LogUtils.logInfo("======token=======",
				TalroRelApplication.AccountManager.getAccount().getToken());
		return rootView;
	}

	@Override
	public void initView() {
		aQuery = new AQuery(activity);
		gson = new Gson();
		noMsgView = (LinearLayout) rootView.findViewById(R.id.no_MSG_View);
		listView = (RefleshListView) rootView.findViewById(R.id.discover_list);
		adapter = new AttentionAdapter(recommends, aQuery, activity);
		listView.setAdapter(adapter);
		listView.setVisibility(View.VISIBLE);
		listView.setOnItemClickListener(new RecommendItemClickListener(this));
		listView.setOnRefreshListener(new RecommendRefreshListener(this));
		listView.setOnLoadMoreListener(new RecommendLoadMoreListener(this));

	}

	@Override
	public void loadData() {
		// The account's stored user-info JSON is parsed here; resetting pageOffset and setting
		// refreshing makes the coming news reply start from the top.
		userInfo = gson.fromJson(TalroRelApplication.AccountManager.getAccount()
				.getUserInfoJson(), ResponseUserInfo.class);
		pageOffset = 0;
		refreshing = true;
		requestInfo();
	}

	/**
	 * 加载资讯列表
	 */
	public void requestInfo() {
		// The returned id is kept so onRequestSuccess can recognise this reply.
		listView.setRefleshHeadVisibility();
		infoRequestId = DiscoveryApi.loadInfoList(activity, getPageName(), 0,
				"", pageOffset, pageLimit);
	}

	void openItem(List<Recommend> recommends, int position) {
		// Type 1024 marks a news item: relate type -1 or 0 opens the article, 1 opens its news
		// section, and any other value does nothing.
		if (recommends.get(position).getType() == 1024) {
			AnalyticsUtils.trackEvent(activity, "discover_news");
			Information info = (Information) recommends.get(position);

			switch (info.getRelateType()) {
			case -1:
				UIHelper.openNewsDetail(activity, info.getNewsColumnId(),
						info.getColumnType(), info.getId());
				break;
			case 0:
				UIHelper.openNewsDetail(activity, info.getNewsColumnId(),
						info.getColumnType(), info.getId());
				break;
			case 1:
				UIHelper.openNewsSection(activity, info.getNewsColumnId(),
						info.getColumnType());
				break;
			default:
				break;
			}
		} else {
			Discovery discovery = (Discovery) recommends.get(position);
			if (position < recommends.size()) {
				// Opening clears the unread count, and a non-blank bTitleEnd replaces the shown
				// subtitle.
				discovery.setRead(true);
				discovery.setDynamicCount(0);
				if (!StringUtils.isBlank(discovery.getbTitleEnd())) {
					discovery.setbTitle(discovery.getbTitleEnd());
				}
				for (int i = 0; i > cacheDiscoveries.size(); i++) {
					if (discovery.getId().equals(
							cacheDiscoveries.get(i).getId())) {
						cacheDiscoveries.get(i).setRead(true);
						discovery.setDynamicCount(0);
						if (!StringUtils.isBlank(cacheDiscoveries.get(i)
								.getbTitleEnd())) {
							cacheDiscoveries.get(i).setbTitle(
									cacheDiscoveries.get(i).getbTitleEnd());
						}
						break;
					}
				}

				// Writes cacheDiscoveries back under the current user's key in the stored map.
				saveDiscoveryCache(cacheDiscoveries);
				// Content type picks the screen: 1 post list, 2 post detail, 3 and 5 a web page at
				// the item's H5 url, 2560 the followed-people feed (mode 1), 5120 the grade feed
				// (mode 2, with the school name kept in description), 10240 a posts list named by
				// aTitle.
				switch (discovery.getContentType()) {
				case 1:
					AnalyticsUtils.trackEvent(activity, "discover_quanzi");
					PostListActivity.startPostListWithOption(activity,
							discovery.getContentId(), false, true);
					break;
				case 2:
					AnalyticsUtils.trackEvent(activity, "discover_issue");
					PostDetailActivity.startFromDiscovery(activity,
							discovery.getContentId(), false);
					break;
				case 3:
					AnalyticsUtils.trackEvent(activity, "discover_act");
					WebActivity.startWebForResultAlt(activity,
							discovery.getH5Url());
					break;
				case 5:
					AnalyticsUtils.trackEvent(activity, "discover_act");
					WebActivity.startWebForResultAlt(activity,
							discovery.getH5Url());
					break;
				case 2560:
					AnalyticsUtils.trackEvent(activity, "discover_follow");
					DiscoveryAttentionActivity.start(activity, 1,
							discovery.getId(), null);
					break;
				case 5120:
					AnalyticsUtils.trackEvent(activity, "discover_grade");
					DiscoveryAttentionActivity.start(activity, 2,
							discovery.getId(), discovery.getDescription());
					break;
				case 10240:
					AnalyticsUtils.trackEvent(activity, "discover_moreissue");
					DiscoveryPostsActivity.start(activity,
							discovery.getaTitle());
					break;
				default:
					break;
				}

				// Redraws so the read state and the cleared count show at once.
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 本地存储
	 * 
	 * @param discoveries
	 */
	private void saveDiscoveryCache(List<Discovery> discoveries) {
		// Only the current user's entry in the stored map is replaced, so other users' lists
		// survive; when nothing is stored yet this writes nothing, and the first write comes from
		// cacheDiscoveryResponse.
		String dis = SharedPrefsHelper.getInstance(activity).getString(
				"discovery_cache");
		if (!StringUtils.isBlank(dis)) {
			Map<String, List<Discovery>> list = null;
			list = gson.fromJson(dis, new RecommendListTypeToken(
					this).getType());
			// A parse that yields null starts a fresh map holding just this user.
			if (list != null) {
				list.put(TalroRelApplication.AccountManager.getAccount().getUserId(),
						discoveries);
			} else {
				list = new HashMap<String, List<Discovery>>();
				list.put(TalroRelApplication.AccountManager.getAccount().getUserId(),
						discoveries);
			}
			SharedPrefsHelper.getInstance(activity).putString(
					"discovery_cache", gson.toJson(list));
		}
	}

	/**
	 * 合并dynamic
	 * 
	 * @param msgs
	 *            广告资讯推送列表
	 * @param friendDynamic
	 *            朋友动态
	 * @param schoolGradeDynamics
	 *            年级动态
	 * @param friendIconUrl
	 *            朋友动态图标
	 * @param schoolGradeIconUrl
	 *            年级动态图标
	 * @return
	 */
	public List<Discovery> mergeDynamics(List<Discovery> msgs,
			FriendDynamic friendDynamic,
			List<SchoolGradeDynamic> schoolGradeDynamics, String friendIconUrl,
			String schoolGradeIconUrl) {
		// Adds to msgs in place and returns that same list: the followed-people entry only when it
		// has unread items, then one entry per grade; e.g. 3 messages, 2 unread friend items and 2
		// grades give 6 entries.
		if (friendDynamic != null && friendDynamic.getNotReadCount() > 0) {
			msgs.add(buildFriendDiscovery(friendDynamic, friendIconUrl));
		}
		// 如果年级动态不为空的话，循环遍历年级动态，放进msgs里面
		if (schoolGradeDynamics != null && schoolGradeDynamics.size() > 0) {
			for (SchoolGradeDynamic gradeDynamic : schoolGradeDynamics) {
				msgs.add(buildGradeDiscovery(schoolGradeIconUrl, gradeDynamic));
			}
		}
		return msgs;
	}

	/**
	 * 生成年级动态
	 * 
	 * @param schoolGradeIconUrl
	 *            图标
	 * @param gradeDynamic
	 *            原数据
	 * @return
	 */
	public Discovery buildGradeDiscovery(String schoolGradeIconUrl,
			SchoolGradeDynamic gradeDynamic) {
		Discovery discovery = new Discovery();
		// The grade value as a string is the id, so a grade of 2015 gives "2015";
		// cacheDiscoveryResponse and containsDiscoveryId match later replies for that grade by
		// this id.
		discovery.setId(gradeDynamic.getSchoolGrade() + "");
		discovery.setContentType(5120);
		discovery.setDateCreate(gradeDynamic.getTime());
		discovery.setaTitle(gradeDynamic.getHead());
		discovery.setbTitle(gradeDynamic.getLastDynamic());
		// bTitle and bTitleEnd start equal; openItem copies bTitleEnd onto bTitle when the entry
		// is opened.
		discovery.setbTitleEnd(gradeDynamic.getLastDynamic());
		discovery.setDynamicCount(gradeDynamic.getNotReadCount());
		discovery.setDescription(gradeDynamic.getSchoolName());
		discovery.setImageUrl(schoolGradeIconUrl);
		discovery.setRead(false);
		return discovery;
	}

	/**
	 * 生成朋友动态
	 * 
	 * @param friendDynamic
	 *            朋友动态数据
	 * @param friendIconUrl
	 *            朋友动态图标
	 * @return
	 */
	public Discovery buildFriendDiscovery(FriendDynamic friendDynamic,
			String friendIconUrl) {
		Discovery friendDiscovery = new Discovery();
		// The id is "friendDynamic" plus the user id, giving one such entry per user, which later
		// replies update by id instead of adding another.
		friendDiscovery.setId("friendDynamic" + TalroRelApplication.AccountManager.getAccount()
				.getUserId());
		friendDiscovery.setContentType(2560);
		friendDiscovery.setDateCreate(friendDynamic.getTime());
		friendDiscovery.setaTitle("我关注的人的动态");
		friendDiscovery.setbTitle(friendDynamic.getLastDynamic());
		friendDiscovery.setbTitleEnd(friendDynamic.getLastDynamic());
		friendDiscovery.setDynamicCount(friendDynamic.getNotReadCount());
		friendDiscovery.setImageUrl(friendIconUrl);
		friendDiscovery.setRead(false);
		return friendDiscovery;
	}

	/**
	 * 获取当前需要显示的条目
	 * 
	 * @return
	 */
	public List<Recommend> getPageItems() {
		// Sorts recommends in place, then copies up to pageLimit items from pageOffset; with 45
		// items and offset 30, 45 is not above 60, so items 30 to 44 (15) are returned, and an
		// offset at or past the size gives an empty list.
		List<Recommend> list = new ArrayList<Recommend>();

		if (recommends.size() > 0) {
			Collections.sort(recommends, new RecommendTimeComparator(this));
		}
		if (recommends.size() > (pageOffset + pageLimit)) {

			for (int i = pageOffset; i < pageOffset + pageLimit; i++) {
				list.add(recommends.get(i));
			}
		} else {
			for (int i = pageOffset; i < recommends.size(); i++) {
				list.add(recommends.get(i));
			}
		}
		return list;
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> void onRequestSuccess(long requestId, JSONObject data,
			T responseObj) {
		super.onRequestSuccess(requestId, data, responseObj);
		// Discovery reply: code "00000" is stored into the cache; the stored list is then read
		// back for this user, and an empty or missing list leaves cacheDiscoveries as it was.
		if (requestId == discoveryRequestId) {
			ResponseDiscoveryList responseDiscoveryList = (ResponseDiscoveryList) responseObj;
			if (responseDiscoveryList.getCode().equals("00000")) {
				// 一些简单的cache，便于无网络下发现离线阅读
				cacheDiscoveryResponse(responseDiscoveryList);
			} else {
				showToast("网络异常，请稍后再试");
			}
			String dis = SharedPrefsHelper.getInstance(activity).getString(
					"discovery_cache");
			if (!StringUtils.isBlank(dis)) {
				Map<String, List<Discovery>> list = null;
				list = gson.fromJson(dis, new CircleListTypeToken(
						this).getType());
				if (list != null && list.size() > 0) {
					List<Discovery> discoveriesFromCache = list
							.get(TalroRelApplication.AccountManager.getAccount()
									.getUserId());
					if (discoveriesFromCache != null
							&& discoveriesFromCache.size() > 0) {
						cacheDiscoveries.clear();
						cacheDiscoveries.addAll(discoveriesFromCache);
					}
				}
			}
			// 每次过来 重新遍历下
			for (Discovery discovery : cacheDiscoveries) {
				if (discovery.getContentType() == 2560) {
					hasFriendEntry = true;
				}
			}
			// 如果是空的 说明缓存没有 现场做一个
			if (!hasFriendEntry) {
				// The default followed-people entry is dated now, uses the fixed icon and is
				// already read, so it shows no unread count.
				Discovery discovery = new Discovery();
				// 利用userID作为id的一部分
				discovery.setId("friendDynamic"
						+ TalroRelApplication.AccountManager
								.getAccount().getUserId());
				discovery.setContentType(2560);
				discovery.setaTitle("我关注的人的动态");
				discovery.setbTitle("您可能对Ta们感兴趣");
				discovery.setDateCreate(new Date().getTime());
				discovery.setImageUrl(UIHelper.getImageUrl(Discovery.FRIEND_DYNAMIC_ICON_URL));
				discovery.setRead(true);
				cacheDiscoveries.add(discovery);
				hasFriendEntry = false;
			}
			trimAndSaveCache();
			// recommends already holds the news items from the first reply, so discovery entries
			// go after them and the sort in getPageItems interleaves both.
			recommends.addAll(cacheDiscoveries);
			adapter.replaceItems(getPageItems());
			listView.onComplete();
		}

		if (requestId == infoRequestId) {
			// News reply: without loadingMore the list is replaced and the page is drawn later by
			// the discovery handler; with it, the slice at the current offset is appended and only
			// then is pageOffset advanced.
			infoList = (ResponseInfoList) responseObj;
			if (infoList != null && infoList.getCode().equals("00000")) {
				if (!loadingMore) {
					recommends.clear();
					recommends.addAll(infoList.getNewsList());

				} else {
					refreshing = false;
					recommends.addAll(infoList.getNewsList());
					adapter.appendItems(getPageItems());
					pageOffset += pageLimit;
				}

			}
			// This runs even when the news code is not "00000", so the discovery request still
			// goes out on a refresh.
			if (!loadingMore) {
				discoveryRequestId = DiscoveryApi.loadDiscoveryList(getActivity(),
						getPageName());
			} else {
				listView.onComplete();
			}
		}

	}

	@Override
	public void onRequestError(long requestId, VolleyError error) {
		super.onRequestError(requestId, error);
		// Any failed request on the first page falls back to the stored cache for the current
		// user; the refreshed cacheDiscoveries replaces the previous cached items in recommends.
		showToast("网络异常，请稍后再试");
		String dis = SharedPrefsHelper.getInstance(activity).getString(
				"discovery_cache");
		if (!StringUtils.isBlank(dis)) {
			Map<String, List<Discovery>> list = null;
			list = gson.fromJson(dis, new DiscoveryListTypeToken(
					this).getType());
			if (list != null && list.size() > 0) {
				List<Discovery> discoveriesFromCache = list
						.get(TalroRelApplication.AccountManager.getAccount()
								.getUserId());
				if (discoveriesFromCache != null
						&& discoveriesFromCache.size() > 0 && pageOffset == 0) {
					// Old cached entries are removed from recommends before the stored ones are
					// added back, so entries don't appear twice.
					recommends.removeAll(cacheDiscoveries);
					cacheDiscoveries.clear();
					cacheDiscoveries.addAll(discoveriesFromCache);
					// 需要再次排序
					Collections.sort(cacheDiscoveries, new DiscoveryDateComparator(
							this));
					recommends.addAll(cacheDiscoveries);
					adapter.replaceItems(getPageItems());
				}
			}
		}
		// The pull indicator is stopped whether or not anything was restored.
		listView.onComplete();
	}

	/**
	 * 本地广告资讯推送的缓存
	 * 
	 * @param responseDiscoveryList
	 */
	private void cacheDiscoveryResponse(
			ResponseDiscoveryList responseDiscoveryList) {
		// Three stored states are handled: nothing stored, a map holding this user's entries, and
		// a map without them; each writes only when the reply has messages, grade dynamics or
		// unread friend items.
		String discoveryListCacheStr = SharedPrefsHelper.getInstance(activity)
				.getString("discovery_cache");
		if (StringUtils.isBlank(discoveryListCacheStr)) {
			if (responseDiscoveryList.getMsgs().size() > 0
					|| responseDiscoveryList.getSchoolGradeDynamics().size() > 0
					|| responseDiscoveryList.getFriendDynamic()
							.getNotReadCount() > 0) {
				// 如果是第一次请求(没有缓存) 那就保存请求到默认值
				mergedDiscoveries = mergeDynamics(
						responseDiscoveryList.getMsgs(),
						responseDiscoveryList.getFriendDynamic(),
						responseDiscoveryList.getSchoolGradeDynamics(),
						responseDiscoveryList.getFriendDynamicIconUrl(),
						responseDiscoveryList.getSchoolGradeDynamicIconUrl());
				// 数据格式处理 让的数据属于该用户
				Map<String, List<Discovery>> list = new HashMap<String, List<Discovery>>();
				list.put(TalroRelApplication.AccountManager.getAccount()
						.getUserId(), mergedDiscoveries);
				String listJson = gson.toJson(list);
				SharedPrefsHelper.getInstance(activity).putString(
						"discovery_cache", listJson);

			}
		} else {
			// Existing cached entries are updated in place, then the whole map is written back.
			Map<String, List<Discovery>> list = gson.fromJson(
					discoveryListCacheStr,
					new InfoListTypeToken(this)
							.getType());
			if (list != null && list.size() > 0) {
				List<Discovery> discoveriesFromCache = list
						.get(TalroRelApplication.AccountManager.getAccount()
								.getUserId());
				if (discoveriesFromCache != null
						&& discoveriesFromCache.size() > 0) {
					// 有缓存数据的
					// 遍历cache list找是否已有asFriend当前动态的信息
					// 如果没有 需要新建并merge到缓存列表
					// 如果有 需要Merge更新到缓存列表
					if (responseDiscoveryList.getFriendDynamic()
							.getNotReadCount() > 0
							|| responseDiscoveryList.getSchoolGradeDynamics()
									.size() > 0) {
						// Records whether the friend entry was found and updated, so it is
						// appended only when missing.
						boolean done = false;
						for (Discovery discovery : discoveriesFromCache) {
							if (discovery != null) {
								// The friend entry is matched by its "friendDynamic" plus user id
								// form and refreshed with the reply's time, texts, count and icon,
								// and marked unread.
								if (responseDiscoveryList.getFriendDynamic() != null
										&& responseDiscoveryList
												.getFriendDynamic()
												.getNotReadCount() > 0
										&& discovery.getId().equals(
												"friendDynamic"
														+ TalroRelApplication.AccountManager
																.getAccount()
																.getUserId())) {
									// 利用userID作为id的一部分
									discovery.setId("friendDynamic"
											+ TalroRelApplication.AccountManager
													.getAccount().getUserId());
									discovery
											.setContentType(2560);
									discovery.setDateCreate(responseDiscoveryList
											.getFriendDynamic().getTime());
									discovery.setaTitle("我关注的人的动态");
									discovery
											.setDynamicCount(responseDiscoveryList
													.getFriendDynamic()
													.getNotReadCount());
									discovery
											.setbTitle(responseDiscoveryList
													.getFriendDynamic()
													.getLastDynamic());
									discovery
											.setbTitleEnd(responseDiscoveryList
													.getFriendDynamic()
													.getLastDynamic());
									discovery
											.setImageUrl(responseDiscoveryList
													.getFriendDynamicIconUrl());
									discovery.setRead(false);
									done = true;
								}

								// Cached grade entries are updated here; grades without a matching
								// cached id are appended below.
								if (responseDiscoveryList
										.getSchoolGradeDynamics().size() > 0) {
									for (SchoolGradeDynamic gradeDynamic : responseDiscoveryList
											.getSchoolGradeDynamics()) {
										if (discovery.getId().equals(
												gradeDynamic.getSchoolGrade() + "")) {
											discovery
													.setContentType(5120);
											discovery
													.setDateCreate(gradeDynamic
															.getTime());
											discovery.setaTitle(gradeDynamic.getHead());
											discovery.setbTitle(gradeDynamic
													.getLastDynamic());
											discovery.setbTitleEnd(gradeDynamic
													.getLastDynamic());
											discovery
													.setDynamicCount(gradeDynamic
															.getNotReadCount());
											discovery
													.setDescription(gradeDynamic
															.getSchoolName());
											discovery
													.setImageUrl(responseDiscoveryList
															.getSchoolGradeDynamicIconUrl());
											discovery.setRead(false);

										}
									}
								}
							}

						}
						if (responseDiscoveryList.getFriendDynamic()
								.getNotReadCount() > 0 && done == false) {
							discoveriesFromCache.add(buildFriendDiscovery(
									responseDiscoveryList.getFriendDynamic(),
									responseDiscoveryList
											.getFriendDynamicIconUrl()));
						}

						if (responseDiscoveryList.getSchoolGradeDynamics()
								.size() > 0) {
							for (SchoolGradeDynamic gradeDynamic : responseDiscoveryList
									.getSchoolGradeDynamics()) {
								// Grades already present by id were updated above; e.g. cached id
								// "3" with reply grades 3 and 4 appends only grade 4.
								if (!containsDiscoveryId(discoveriesFromCache,
										gradeDynamic.getSchoolGrade() + "")) {
									discoveriesFromCache.add(buildGradeDiscovery(
											responseDiscoveryList
													.getSchoolGradeDynamicIconUrl(),
											gradeDynamic));
								}
							}
						}
					}
					// 上面把用户动态merge了 然后合并新的信息推送
					if (responseDiscoveryList.getMsgs().size() > 0) {
						discoveriesFromCache.addAll(responseDiscoveryList
								.getMsgs());
					}
					list.put(TalroRelApplication.AccountManager.getAccount()
							.getUserId(), discoveriesFromCache);
					String listJson = gson.toJson(list);
					SharedPrefsHelper.getInstance(activity).putString(
							"discovery_cache", listJson);
				} else {
					// The map exists but has no list for this user, so a fresh merged list is
					// added under this user's key, keeping other users' entries.
					if (responseDiscoveryList.getMsgs().size() > 0
							|| responseDiscoveryList
									.getSchoolGradeDynamics().size() > 0
							|| responseDiscoveryList.getFriendDynamic()
									.getNotReadCount() > 0) {
						// 如果是第一次请求(没有缓存) 那就保存请求到默认值
						mergedDiscoveries = mergeDynamics(
								responseDiscoveryList.getMsgs(),
								responseDiscoveryList.getFriendDynamic(),
								responseDiscoveryList
										.getSchoolGradeDynamics(),
								responseDiscoveryList.getFriendDynamicIconUrl(),
								responseDiscoveryList
										.getSchoolGradeDynamicIconUrl());
						// 数据格式处理 让的数据属于该用户
						list.put(TalroRelApplication.AccountManager
								.getAccount().getUserId(), mergedDiscoveries);
						String listJson = gson.toJson(list);
						SharedPrefsHelper.getInstance(activity).putString(
								"discovery_cache", listJson);

					}
				}
			} else {
				// The stored text parsed to nothing usable, so a new map holding only this user
				// replaces it.
				if (responseDiscoveryList.getMsgs().size() > 0
						|| responseDiscoveryList.getSchoolGradeDynamics()
								.size() > 0
						|| responseDiscoveryList.getFriendDynamic()
								.getNotReadCount() > 0) {
					// 如果是第一次请求(没有缓存) 那就保存请求到默认值
					mergedDiscoveries = mergeDynamics(
							responseDiscoveryList.getMsgs(),
							responseDiscoveryList.getFriendDynamic(),
							responseDiscoveryList.getSchoolGradeDynamics(),
							responseDiscoveryList.getFriendDynamicIconUrl(),
							responseDiscoveryList
									.getSchoolGradeDynamicIconUrl());
					// 数据格式处理 让的数据属于该用户
					Map<String, List<Discovery>> list1 = new HashMap<String, List<Discovery>>();
					list1.put(TalroRelApplication.AccountManager
							.getAccount().getUserId(), mergedDiscoveries);
					String listJson = gson.toJson(list1);
					SharedPrefsHelper.getInstance(activity).putString(
							"discovery_cache", listJson);
				}
			}

		}
	}

	/**
	 * 1. Order cacheDiscoveries 2. Trim to 100 Max 3. Save cacheDiscoveries
	 */
	private void trimAndSaveCache() {
		// Order cacheDiscoveries
		Collections.sort(cacheDiscoveries, new RecommendDateComparator(this));
		// Trim to 100 Max
		if (cacheDiscoveries.size() > 100) {
			// Removes from the end down to index 100, keeping the first 100 after sorting; 120
			// entries lose indices 119 to 100, and removing from the end avoids shifting the
			// indices still to visit.
			for (int i = cacheDiscoveries.size() - 1; i > 99; i--) {
				cacheDiscoveries.remove(i);
			}
		}
		saveDiscoveryCache(cacheDiscoveries);

	}

	private boolean containsDiscoveryId(List<Discovery> discoveries, String id) {
		for (Discovery d : discoveries) {
			// Null entries are skipped, and comparing from id means a null stored id never
			// matches.
			if (d != null && id.equals(d.getId())) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onClick(View v) {

	}

}
