/*
 * A ListView that adds a pull-down header for refresh and a pull-up footer for loading more,
 * driven by its own touch and scroll callbacks. onScroll records which rows are visible, and the
 * touch handler uses those positions to decide whether a drag pulls the header (list at top) or
 * the footer (list at bottom). A single state field, shared by header and footer, moves between
 * pull, release and refreshing as the finger moves. Releasing past the threshold calls the
 * matching listener. The caller ends the load with finishRefresh, finishLoadMore or finishAll.
 * Pull detection stays off until setAdapter runs, because only finishLoadMore clears the initial
 * flag.
 */
package com.talrorel.view.pull;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talrorel.school.add.R;

/**
 * Registers itself as its own scroll listener in initView, so the position fields used by the
 * touch logic are current only while nobody replaces that listener.
 */
public class RefleshFootShowListView extends ListView implements
		AbsListView.OnScrollListener {

	/**
	 * Drawable used by the header arrow and progress and by the footer progress; the footer arrow
	 * uses a fixed up-arrow instead.
	 */
	private int loadIcon = R.drawable.icon_pull_listview_progressbar_gray;

	public void setHiddentMore(boolean hiddentMore) {
		this.hideMore = hiddentMore;
	}

	public interface OnRefreshListener {
		public void onRefresh();
	}

	public interface OnLoadMoreListener {
		public void onLoadMore();
	}

	public interface OnHiddenListener {
		public void onHidden();
	}

	/**
	 * One state value serves both header and footer, so only one pull can be in progress at a
	 * time.
	 */
	private final static int RELEASE_To_REFRESH = 4096;
	private final static int PULL_To_REFRESH = 4097;
	private final static int REFRESHING = 4098;
	private final static int DONE = 4099;

	// 实际的padding的距离与界面上偏移距离的比例
	private final static int RATIO = 3;

	private LayoutInflater inflater;

	private LinearLayout headView;
	private LinearLayout footView;
	public LinearLayout footContainer;

	private TextView headTitle;
	private ProgressBar headProgress;

	private TextView footTitle;
	private TextView footLabel;
	private ProgressBar footProgress;

	/**
	 * Both heights are measured once in initView and serve as the pull thresholds after dividing
	 * finger travel by RATIO.
	 */
	private int headHeight;
	private int footHeight;

	private int firstVisible;
	/**
	 * One past the last visible position, so it equals totalCount exactly when the final row is on
	 * screen.
	 */
	private int lastVisible;
	private int totalCount;

	private boolean isDragging;

	private int state;

	/**
	 * Set when a drag crosses the threshold, so that falling back to the pull state can clear it.
	 */
	private boolean reachedThreshold;
	private boolean refreshEnabled = false;
	private boolean loadMoreEnabled = false;

	/**
	 * While true, handleTouchDown never picks a pull direction; finishLoadMore, reached through
	 * setAdapter, clears it.
	 */
	private boolean initial = true;

	private boolean hideMore = false;

	/**
	 * 这个变量，用于控制是否下面的touch可以被消费
	 */
	private boolean touchFlag = true;

	private ImageView headArrow;
	private ImageView footArrow;
	private RotateAnimation rotateUp;
	private RotateAnimation rotateDown;

	private OnRefreshListener refreshListener;
	private OnLoadMoreListener loadMoreListener;
	private OnHiddenListener hiddenListener;
	private LinearLayout headerContainer;

	private Context context;

	public RefleshFootShowListView(Context context) {
		super(context);
		this.context = context;
		initView(context);
	}

	public void setRefreshNow(boolean refreshNow) {
		this.refreshNow = refreshNow;
	}

	public RefleshFootShowListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView(context);
	}

	public RefleshFootShowListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView(context);
	}

	/**
	 * Can be called before or after initView; the null checks skip views not yet inflated, and the
	 * header arrow is reset to this icon again whenever the header returns to DONE.
	 */
	public void setLoadIcon(int loadIcon) {
		this.loadIcon = loadIcon;

		if (headProgress != null) {
			headProgress.setIndeterminateDrawable(getResources().getDrawable(
					this.loadIcon));
		}

		if (headArrow != null) {
			headArrow.setImageResource(this.loadIcon);
		}

		if (footProgress != null) {
			footProgress.setIndeterminateDrawable(getResources().getDrawable(
					this.loadIcon));
		}
	}

	private void initView(Context context) {
		headerContainer = new LinearLayout(context);
		headerContainer.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		headerContainer.setOrientation(LinearLayout.VERTICAL);

		footContainer = new LinearLayout(context);
		footContainer.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		footContainer.setOrientation(LinearLayout.VERTICAL);

		// Half-turn about the view centre in 250 ms; fillAfter keeps the arrow at its final angle
		// until clearAnimation is called.
		rotateUp = new RotateAnimation(0, -180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateUp.setInterpolator(new LinearInterpolator());
		rotateUp.setDuration(250);
		rotateUp.setFillAfter(true);

		rotateDown = new RotateAnimation(-180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateDown.setInterpolator(new LinearInterpolator());
		rotateDown.setDuration(250);
		rotateDown.setFillAfter(true);

		inflater = LayoutInflater.from(context);

		headView = (LinearLayout) inflater.inflate(R.layout.view_head_refresh,
				null);
		headArrow = (ImageView) headView
				.findViewById(R.id.head_refresh_view_arrow);
		headArrow.setMinimumWidth(50);
		headArrow.setMinimumHeight(50);
		headProgress = (ProgressBar) headView
				.findViewById(R.id.head_refresh_view_progressBar);
		headTitle = (TextView) headView
				.findViewById(R.id.head_refresh_view_title);

		// Measured before layout so the height is known now; top padding of minus that height
		// pushes the header fully above the list.
		measureView(headView);
		headHeight = headView.getMeasuredHeight();
		headView.setPadding(0, headHeight * -1, 0, 0);
		headView.invalidate();
		headerContainer.addView(headView);
		addHeaderView(headerContainer, null, false);

		footView = (LinearLayout) inflater.inflate(
				R.layout.view_foot_load_more, null);
		footArrow = (ImageView) footView
				.findViewById(R.id.foot_load_more_view_arrow);
		footArrow.setMinimumWidth(50);
		footArrow.setMinimumHeight(50);
		footProgress = (ProgressBar) footView
				.findViewById(R.id.foot_load_more_view_progressBar);
		footTitle = (TextView) footView
				.findViewById(R.id.foot_load_more_view_title);

		footLabel = (TextView) footView
				.findViewById(R.id.foot_load_more_view_label);
		footLabel.setVisibility(View.GONE);

		measureView(footView);
		footHeight = footView.getMeasuredHeight();
		// Unlike the header, the footer rests at zero padding; it is hidden by setting it GONE
		// until the caller shows it.
		footView.setPadding(0, 0, 0, 0);
		footView.invalidate();
		footContainer.addView(footView);

		this.setFootViewVisibility(GONE);

		addFooterView(footContainer, null, false);
		state = DONE;

		setOnScrollListener(this);
	}

	@Override
	public void onScroll(AbsListView view, int first, int visibleCount,
			int totalCount) {
		// Counts here include the header and footer rows, which is why the footer check compares
		// against totalCount.
		this.firstVisible = first;
		this.lastVisible = firstVisible + visibleCount;
		this.totalCount = totalCount;
	}

	@Override
	@SuppressLint("NewApi")
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Only the start of a finger-driven scroll notifies the hidden listener; idle and fling
		// are ignored.
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_IDLE:
			break;
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			if (hiddenListener != null) {
				hiddenListener.onHidden();
			}
			break;
		case OnScrollListener.SCROLL_STATE_FLING:
			break;
		}
	}

	private int startY;
	private boolean headPulling = false;
	private boolean footPulling = false;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Always passes the event on to ListView afterwards, so normal scrolling still happens
		// while a pull is tracked.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			handleTouchDown(event);
			break;
		case MotionEvent.ACTION_UP:
			// A release below the threshold snaps back to DONE; a release past it enters
			// REFRESHING and calls the refresh listener. The drag flags are reset so the next
			// gesture starts fresh.
			if (refreshEnabled) {
				if (headPulling && state != REFRESHING) {
					switch (state) {
					case DONE:
						break;
					case PULL_To_REFRESH:
						state = DONE;
						updateHeaderState();
						break;
					case RELEASE_To_REFRESH:
						state = REFRESHING;
						updateHeaderState();
						notifyRefresh();
						break;
					}
				}
				touchFlag = true;
				isDragging = false;
				reachedThreshold = false;
			}

			// If the header branch has just set REFRESHING, the state check here skips the footer,
			// so one release never triggers both listeners.
			if (loadMoreEnabled) {
				if (footPulling && state != REFRESHING) {
					switch (state) {
					case DONE:
						break;
					case PULL_To_REFRESH:
						state = DONE;
						updateFooterState();
						break;
					case RELEASE_To_REFRESH:
						state = REFRESHING;
						updateFooterState();
						notifyLoadMore();
						break;
					}
				}
				touchFlag = true;
				isDragging = false;
				reachedThreshold = false;
			} else {
				footView.setPadding(0, 0, 0, 0);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			// A cancelled gesture ends like a release short of the threshold.
			touchFlag = true;
			isDragging = false;
			reachedThreshold = false;
			// A refresh or load already running is left alone; the caller ends it with a finish
			// method.
			if (state != REFRESHING) {
				state = DONE;
				updateHeaderState();
				updateFooterState();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// After the first call in a gesture, touchFlag is false, so this only repeats work
			// while initial is still true; then startY is reset on every move.
			handleTouchDown(event);
			int currentY = (int) event.getY();
			if (refreshEnabled && headPulling) {
				// A drag that began mid-list starts counting from the moment the first row reaches
				// the top.
				if (!isDragging && firstVisible == 0) {
					isDragging = true;
					startY = currentY;
				}
				if (state != REFRESHING && isDragging) {
					switch (state) {
					case DONE:
						if (currentY - startY > 0) {
							state = PULL_To_REFRESH;
						}
						updateHeaderState();
						break;
					case PULL_To_REFRESH:
						setSelection(0);
						// With RATIO 3 and headHeight 60, the finger must travel 180 px down for
						// 180 / 3 = 60, which reaches the threshold.
						if ((currentY - startY) / RATIO >= headHeight) {
							state = RELEASE_To_REFRESH;
							reachedThreshold = true;
							updateHeaderState();
						} else if (currentY - startY <= 0) {
							state = DONE;
							updateHeaderState();
						} else {
							// At 90 px of travel the padding is 90 / 3 - 60 = -30, so half the
							// header shows.
							headView.setPadding(0, (currentY - startY) / RATIO
									- headHeight, 0, 0);
						}
						break;
					case RELEASE_To_REFRESH:
						setSelection(0);
						if ((currentY - startY) / RATIO < headHeight
								&& currentY - startY > 0) {
							state = PULL_To_REFRESH;
							updateHeaderState();
						} else if (currentY - startY <= 0) {
							state = DONE;
							updateHeaderState();
						}
						// The header keeps following the finger past the threshold; at 240 px the
						// padding is 80 - 60 = +20.
						headView.setPadding(0, headHeight * -1
								+ (currentY - startY) / RATIO, 0, 0);
						break;
					}
				}
			}

			if (loadMoreEnabled && footPulling) {
				// Mirrors the header case for the bottom: travel is measured upward as startY
				// minus currentY.
				if (!isDragging && lastVisible == totalCount) {
					if (!isDragging && lastVisible == totalCount) {
						isDragging = true;
						startY = currentY;
					}
				}

				if (state != REFRESHING && isDragging) {
					switch (state) {
					case DONE:
						if (startY - currentY > 0) {
							state = PULL_To_REFRESH;
						}
						updateFooterState();
						break;
					case PULL_To_REFRESH:
						// Keeps the list pinned at its last row while the footer is being pulled.
						setSelection(totalCount);
						if ((startY - currentY) / RATIO >= footHeight) {
							state = RELEASE_To_REFRESH;
							reachedThreshold = true;
							updateFooterState();
						} else if (startY - currentY <= 0) {
							state = DONE;
							updateFooterState();
						} else {
							footView.setPadding(0, 0, 0, 0);
						}
						break;
					case RELEASE_To_REFRESH:
						setSelection(totalCount);
						if ((startY - currentY) / RATIO < footHeight
								&& startY - currentY > 0) {
							state = PULL_To_REFRESH;
							updateFooterState();
						} else if (startY - currentY <= 0) {
							state = DONE;
							updateFooterState();
						}
						// Extra bottom padding grows after the threshold; with footHeight 60, 240
						// px upward gives 80 - 60 = 20.
						footView.setPadding(0, 0, 0, (startY - currentY)
								/ RATIO - footHeight);
						break;
					}
				}
			}

			break;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Runs its body once per gesture while touchFlag is true. If both ends are reachable, as in a
	 * short list, the refresh check runs first and sets isDragging, so the header wins.
	 */
	private void handleTouchDown(MotionEvent event) {
		if (touchFlag) {
			if (hiddenListener != null) {
				hiddenListener.onHidden();
			}
			startY = (int) event.getY();
			if (initial) {
				headPulling = false;
				footPulling = false;
			} else {
				if (refreshEnabled) {
					if (firstVisible == 0 && !isDragging) {
						isDragging = true;
						headPulling = true;
						footPulling = false;
					}
				}
				if (loadMoreEnabled) {
					if (lastVisible == totalCount && !isDragging) {
						isDragging = true;
						headPulling = false;
						footPulling = true;
					}
				}
				touchFlag = false;
			}
		}
	}

	/**
	 * Shows the arrow, spinner and title for the current state; only DONE and REFRESHING change
	 * the header padding.
	 */
	private void updateHeaderState() {
		switch (state) {
		case RELEASE_To_REFRESH:
			headArrow.setVisibility(View.VISIBLE);
			headProgress.setVisibility(View.GONE);
			headTitle.setVisibility(View.VISIBLE);
			headArrow.clearAnimation();

			headTitle.setText("松开刷新");
			break;
		case PULL_To_REFRESH:
			headProgress.setVisibility(View.GONE);
			headTitle.setVisibility(View.VISIBLE);
			headArrow.clearAnimation();
			headArrow.setVisibility(View.VISIBLE);
			if (reachedThreshold) {
				reachedThreshold = false;
				headArrow.clearAnimation();
				headTitle.setText("下拉刷新");
			} else {
				headTitle.setText("下拉刷新");
			}
			break;
		case REFRESHING:
			headView.setPadding(0, 0, 0, 0);
			headProgress.setVisibility(View.VISIBLE);
			headArrow.clearAnimation();
			headArrow.setVisibility(View.GONE);
			headTitle.setText("正在刷新...");
			break;
		case DONE:
			// Negative padding equal to the header height hides the header again above the first
			// row.
			headView.setPadding(0, headHeight * -1, 0, 0);
			headProgress.setVisibility(View.GONE);
			headArrow.clearAnimation();
			headArrow.setImageResource(loadIcon);
			headTitle.setText("下拉刷新");
			break;
		}
	}

	/**
	 * Shows the refreshing header without calling the refresh listener; finishRefresh hides it
	 * again.
	 */
	public void setRefleshHeadVisibility() {

		state = REFRESHING;
		updateHeaderState();
	}

	/**
	 * The footer counterpart; it also plays the rotate animations when the threshold is crossed in
	 * either direction.
	 */
	private void updateFooterState() {
		switch (state) {
		case RELEASE_To_REFRESH:
			footArrow.setVisibility(View.VISIBLE);
			footProgress.setVisibility(View.GONE);
			footTitle.setVisibility(View.VISIBLE);
			footArrow.clearAnimation();
			footArrow.startAnimation(rotateUp);
			footTitle.setText("松开查看更多话题");
			break;
		case PULL_To_REFRESH:
			footProgress.setVisibility(View.GONE);
			footTitle.setVisibility(View.VISIBLE);
			footArrow.clearAnimation();
			footArrow.setVisibility(View.VISIBLE);
			if (reachedThreshold) {
				reachedThreshold = false;
				footArrow.clearAnimation();
				footArrow.startAnimation(rotateDown);
				footTitle.setText("上滑查看更多话题");
			} else {
				footTitle.setText("上滑查看更多话题");
			}
			break;
		case REFRESHING:
			footView.setPadding(0, 0, 0, 0);
			footProgress.setVisibility(View.VISIBLE);
			footArrow.clearAnimation();
			footArrow.setVisibility(View.GONE);
			footTitle.setText("正在加载...");
			break;
		case DONE:
			footView.setPadding(0, 0, 0, 0);
			footProgress.setVisibility(View.GONE);
			footArrow.setVisibility(View.VISIBLE);
			footArrow.clearAnimation();
			footArrow.setImageResource(R.drawable.icon_arrow_up);
			footTitle.setText("上滑查看更多话题");

			break;
		}
	}

	/**
	 * Setting a listener also turns the feature on; setRefreshable and setLoadMoreable can switch
	 * it off again afterwards.
	 */
	public void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
		refreshEnabled = true;
	}

	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		loadMoreListener = listener;
		loadMoreEnabled = true;
	}

	public void setOnHiddentListener(OnHiddenListener listener) {
		hiddenListener = listener;
	}

	/**
	 * Width uses an unconstrained parent spec. Height is exact only for a positive fixed height;
	 * otherwise it is unspecified, so wrap-content views report their natural height.
	 */
	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec
					.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// finishAll runs after the adapter is set, which resets both ends to DONE and clears
		// initial so pulls can begin.
		super.setAdapter(adapter);
		finishAll();
	}

	public void setFootLabelVisibility(int labelVisibility) {
		footLabel.setVisibility(labelVisibility);
	}

	public void setFootLabelText(CharSequence labelText) {
		footLabel.setText(labelText);
	}

	public void setRefreshable(boolean refreshable) {
		refreshEnabled = refreshable;
	}

	/**
	 * These two setters set the pull direction flags directly, bypassing the detection in
	 * handleTouchDown.
	 */
	public void setRefresh(boolean mIsRefresh) {
		headPulling = mIsRefresh;
	}

	public void setmIsLoadMore(boolean mIsLoadMore) {
		footPulling = mIsLoadMore;
	}

	public void setLoadMoreable(boolean loadMoreable) {
		loadMoreEnabled = loadMoreable;
	}

	private boolean refreshNow = false;

	/**
	 * state is shared with the footer, so after this call the touch logic treats both ends as
	 * idle.
	 */
	public void finishRefresh() {
		setRefreshNow(false);
		state = DONE;
		headPulling = false;
		updateHeaderState();
	}

	/**
	 * With no listener set, the header stays in REFRESHING until finishRefresh is called.
	 */
	private void notifyRefresh() {
		if (refreshListener != null) {
			setRefreshNow(true);
			refreshListener.onRefresh();
		}
	}

	/**
	 * Besides resetting the footer, this is the only place that clears initial.
	 */
	public void finishLoadMore() {
		state = DONE;
		footPulling = false;
		footView.setPadding(0, 0, 0, 0);
		initial = false;
		updateFooterState();

	}

	public void setFootViewVisibility(int visibility) {
		footView.setVisibility(visibility);
	}

	/**
	 * Both calls set the shared state to DONE; the footer call also enables pull detection.
	 */
	public void finishAll() {
		finishRefresh();
		finishLoadMore();
	}

	private void notifyLoadMore() {
		if (loadMoreListener != null) {
			loadMoreListener.onLoadMore();
		}
	}

	/**
	 * Views go into the same container as the pull header, so index 0 places a view above the
	 * refresh view within one list header row.
	 */
	public void addHeaderAt(View view, int index) {
		headerContainer.addView(view, index);
	}
}
