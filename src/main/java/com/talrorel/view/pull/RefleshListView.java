/*
 * A ListView subclass that adds a pull-down header which fires a refresh callback and a pull-up
 * footer which fires a load-more callback. onScroll records which positions are visible. On down
 * and move events, onTouchEvent uses those positions to arm the header or the footer, turns a
 * third of the drag distance into header top padding or footer bottom padding, and steps one
 * refreshState field that both ends share. updateHeadView and updateFootView redraw each end from
 * that state. Releasing past the threshold calls the listener, and the end stays in its busy state
 * until onRefreshComplete, onLoadMoreComplete or onComplete hides it again.
 */
package com.talrorel.view.pull;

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
 * Registers itself as its own scroll listener in init, so calling setOnScrollListener from outside
 * replaces it and stops the position tracking that the pull gestures rely on.
 */
public class RefleshListView extends ListView implements AbsListView.OnScrollListener
{
	
	/** 正在刷新 **/
	private static final int REFRESH_REFRESHING_HEAD = 0x1002;
	
    /**
     * Values for refreshState. PULL_TO_REFRESH is entered once a third of the drag reaches the end
     * view's height, and releasing in it starts the action. RELEASE_TO_REFRESH is the dragging
     * state below that threshold, and releasing in it just hides the view. The footer reuses these
     * same values, including REFRESH_REFRESHING_HEAD for its loading state.
     */
    private static final int REFRESH_PULL_TO_REFRESH = 0x1000;
    private static final int REFRESH_RELEASE_TO_REFRESH = 0x1001;
    private static final int REFRESH_DONE = 0x1003;
    
    
    private LayoutInflater inflater;

    private LinearLayout headView;
    private LinearLayout footView;

    private ImageView headArrow;
    private ImageView footArrow;
    private TextView headTitle;
    private TextView footTitle;
    private TextView footLabel;

    private ProgressBar headProgressBar;
    private ProgressBar footProgressBar;

    private RotateAnimation rotateUpAnimation;
    private RotateAnimation rotateDownAnimation;
    
    private LinearLayout headerLayout;
	public LinearLayout footerLayout;

    /**
     * Measured once in init; padding of minus this height is what keeps each end view fully
     * hidden.
     */
    private int headHeight;
    private int footHeight;
    private int resIdOfLoadIcon = R.drawable.pul_listview_progressbar_black;

    /**
     * One field for both ends: while it is REFRESH_REFRESHING_HEAD, neither the header nor the
     * footer reacts to drags or releases.
     */
    private int refreshState;
    /**
     * Y of the event where the current drag was armed; every padding change is computed from
     * currentY minus this.
     */
    private int startY;
    
    /**
     * Adapter positions as reported by onScroll; they count the header and footer wrappers, so
     * position 0 is the header layout.
     */
    private int firstVisibleItem;
    private int lastVisibleItem;
    private int totalItemCount;

    /**
     * Set when a drag crosses the threshold, and cleared by updateHeadView or updateFootView the
     * next time they redraw RELEASE_TO_REFRESH; the footer uses it to play the rotate-down
     * animation when the drag falls back below the threshold.
     */
    private boolean isReleaseReady;
    /**
     * True once the current gesture is bound to an end; the first end to set it wins for that
     * gesture.
     */
    private boolean isDragging;

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private OnHiddenListener hiddenListener;

    private boolean refreshable = false;
    private boolean loadMoreable = false;
    /**
     * Which end, if any, the current gesture is armed for; at most one is set by handleTouchDown.
     */
    private boolean isRefreshPull = false;
    private boolean isLoadMore = false;
    private boolean refreshNow = false;
    /**
     * While true, handleTouchDown clears both arm flags on every event, so no pull gesture can
     * start; onLoadMoreComplete (called from setAdapter and onComplete) sets it false.
     */
    private boolean isInitial = true;
    private boolean hiddenMore = false;

    private Context context;
    /**
     * Lets handleTouchDown run its arming logic only once per gesture; reset on ACTION_UP and
     * ACTION_CANCEL.
     */
    private boolean isTouchReady = true;

    public RefleshListView(Context context)
    {
        super(context);
         this.context = context;
        init(context);
    }

    public RefleshListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        init(context);
    }

    public RefleshListView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.context = context;
        init(context);
    }

    /**
     * Arms or disarms the footer directly, bypassing the visibility check done in handleTouchDown.
     */
    public void setmIsLoadMore(boolean isLoadMore)
    {
        this.isLoadMore = isLoadMore;
    }

    public void setRefreshNow(boolean now)
    {
        this.refreshNow = now;
    }

    public void setHiddentMore(boolean isHiddentMore)
    {
        this.hiddenMore = isHiddentMore;
    }

    /**
     * Applies the drawable to the header spinner, the header arrow and the footer spinner; the
     * header arrow gets it again whenever updateHeadView draws REFRESH_DONE, while the footer
     * arrow always goes back to its own up-arrow drawable.
     */
    public void setLoadIcon(int resIdOfLoadIcon)
    {
        this.resIdOfLoadIcon = resIdOfLoadIcon;
        
        if (null != headProgressBar)
            headProgressBar.setIndeterminateDrawable(getResources().getDrawable(this.resIdOfLoadIcon));
        
        if (null != headArrow)
            headArrow.setImageResource(this.resIdOfLoadIcon);
        
        if (null != footProgressBar)
            footProgressBar.setIndeterminateDrawable(getResources().getDrawable(this.resIdOfLoadIcon));
    }

    /**
     * Builds both ends and hides them: each inflated view is measured, then pushed out of sight
     * with negative padding equal to its own height, and wrapped in a vertical LinearLayout so
     * callers can later add extra views beside it.
     */
    private void init(Context context)
    {
    	headerLayout = new LinearLayout(context);
		headerLayout.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
		headerLayout.setOrientation(LinearLayout.VERTICAL);
		
		footerLayout = new LinearLayout(context);
		footerLayout.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
		footerLayout.setOrientation(LinearLayout.VERTICAL);
		
        /* 初始化动画 */
        rotateUpAnimation = new RotateAnimation(0.0f, -180.0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        // The rotate animations keep their end angle (fill after) and run linearly for 250 ms; the
        // footer arrow uses them, while updateHeadView only clears the header arrow's animation.
        rotateUpAnimation.setInterpolator(new LinearInterpolator());
        rotateUpAnimation.setDuration(250);
        rotateUpAnimation.setFillAfter(true);

        rotateDownAnimation = new RotateAnimation(-180.0f, 0.0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateDownAnimation.setInterpolator(new LinearInterpolator());
        rotateDownAnimation.setDuration(250);
        rotateDownAnimation.setFillAfter(true);

        /* 设置头视图 */
        inflater = LayoutInflater.from(context);
        // Inflating with a null root leaves the view without layout params, which is why
        // measureView falls back to MATCH_PARENT by WRAP_CONTENT.
        headView = (LinearLayout) inflater.inflate(R.layout.view_head_refresh, null);

        headArrow = (ImageView) headView.findViewById(R.id.head_refresh_view_arrow);
        headArrow.setMinimumWidth(50);
        headArrow.setMinimumHeight(50);
        
        headProgressBar = (ProgressBar) headView.findViewById(R.id.head_refresh_view_progressBar);
        headTitle = (TextView) headView.findViewById(R.id.head_refresh_view_title);

        // Measuring here, before the view is attached, gives the natural height used as the hide
        // offset; for example a 60 px header gets top padding -60.
        measureView(headView);
        headHeight = headView.getMeasuredHeight();
        headView.setPadding(0, -1 * headHeight, 0, 0);
        headView.invalidate();

        headerLayout.addView(headView);
        // Added as not selectable, so tapping the header does not count as a list item click.
        addHeaderView(headerLayout, null, false);

        /* 设置脚视图 */
        footView = (LinearLayout) inflater.inflate(R.layout.view_foot_load_more, null);

        footArrow = (ImageView) footView.findViewById(R.id.foot_load_more_view_arrow);
        footArrow.setMinimumWidth(50);
        footArrow.setMinimumHeight(50);
        footProgressBar = (ProgressBar) footView.findViewById(R.id.foot_load_more_view_progressBar);
        footTitle = (TextView) footView.findViewById(R.id.foot_load_more_view_title);
        footLabel = (TextView) footView.findViewById(R.id.foot_load_more_view_label);
        footLabel.setVisibility(View.GONE);

        measureView(footView);
        footHeight = footView.getMeasuredHeight();
        // The footer hides through its bottom padding instead of its top, because the pull-up drag
        // grows it from the bottom edge.
        footView.setPadding(0, 0, 0, -footHeight);
        footView.invalidate();

        footerLayout.addView(footView);
        addFooterView(footerLayout, null, false);

        // Starting in DONE means the first qualifying move moves into RELEASE_TO_REFRESH through
        // the REFRESH_DONE branch of the move handling.
        refreshState = REFRESH_DONE;
        
        setOnScrollListener(this);
    }

    @Override
    public void onScroll(AbsListView arg0, int firstVisiableItem, int visibleItemCount, int totalItemCount)
    {
        // lastVisibleItem is one past the last visible position, so it equals totalItemCount
        // exactly when the last row (the footer wrapper) is on screen; for example 12 rows in
        // total, first 5 and 7 visible gives 12.
        this.firstVisibleItem = firstVisiableItem;
        this.lastVisibleItem = firstVisiableItem + visibleItemCount;
        this.totalItemCount = totalItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView arg0, int scrollState)
    {
        switch (scrollState)
        {
            // Fires the hide callback as soon as the user starts a touch scroll; fling and idle
            // are ignored.
            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                if (hiddenListener != null)
                {
                    hiddenListener.onHidden();
                }
                break;
            case OnScrollListener.SCROLL_STATE_FLING:
                break;
            case OnScrollListener.SCROLL_STATE_IDLE:
                break;
        }
    }

    private void handleTouchDown(MotionEvent ev)
    {
        // After the first run of a gesture past the initial phase, this returns early, so startY
        // and the arm flags stay fixed for the rest of that gesture.
        if (!isTouchReady)
            return;

        if (hiddenListener != null)
            hiddenListener.onHidden();

        startY = (int) ev.getY();

        // Before the first onLoadMoreComplete, isTouchReady is never cleared here, so this branch
        // runs on every event and keeps both ends disarmed.
        if (isInitial)
        {
            isRefreshPull = false;
            isLoadMore = false;
        }
        else
        {
            // The header can only be armed when the gesture starts with the top row visible; a
            // gesture that starts mid-list cannot pull the header even after scrolling up to it.
            if (refreshable && firstVisibleItem == 0 && !isDragging)
            {
                isDragging = true;
                isRefreshPull = true;
                isLoadMore = false;
            }

            // Checked after the header test, and skipped if it already set isDragging, so on a
            // short list where both ends are visible the header wins.
            if (loadMoreable && lastVisibleItem == totalItemCount && !isDragging)
            {
                isDragging = true;
                isRefreshPull = false;
                isLoadMore = true;
            }

            // Stays false until ACTION_UP or ACTION_CANCEL, so the arming above runs once per
            // gesture.
            isTouchReady = false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        switch (ev.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                handleTouchDown(ev);
                break;

            case MotionEvent.ACTION_UP:
                // Release: a header drag that ended past the threshold (PULL_TO_REFRESH) starts
                // the refresh; one that ended below it (RELEASE_TO_REFRESH) snaps the header back
                // to hidden.
                if (refreshable)
                {
                    if (isRefreshPull && refreshState != REFRESH_REFRESHING_HEAD)
                    {
                        switch (refreshState)
                        {
                            case REFRESH_PULL_TO_REFRESH:
                                refreshState = REFRESH_REFRESHING_HEAD;
                                updateHeadView();
                                notifyRefresh();
                                break;
                            case REFRESH_RELEASE_TO_REFRESH:
                                refreshState = REFRESH_DONE;
                                updateHeadView();
                                break;
                        }
                    }
                    isTouchReady = true;
                    isDragging = false;
                    isReleaseReady = false;
                }
                // With load-more off, the footer is forced hidden again on each release, in case
                // something left it with visible padding.
                if (!loadMoreable)
                {
                    footView.setPadding(0, 0, 0, -footHeight);
                }
                else
                {
                    // Same release rule for the footer; it is skipped while refreshState is
                    // REFRESH_REFRESHING_HEAD, including when the header has just started
                    // refreshing in the block above.
                    if (isLoadMore && refreshState != REFRESH_REFRESHING_HEAD)
                    {
                        switch (refreshState)
                        {
                            case REFRESH_PULL_TO_REFRESH:
                                refreshState = REFRESH_REFRESHING_HEAD;
                                updateFootView();
                                notifyLoadMore();
                                break;
                            case REFRESH_RELEASE_TO_REFRESH:
                                refreshState = REFRESH_DONE;
                                updateFootView();
                                break;
                        }
                    }
                    isDragging = false;
                    isReleaseReady = false;
                }
                isTouchReady = true;
                break;

            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture clears all drag flags and hides both ends, unless one of
                // them is already busy, in which case it stays shown.
                isTouchReady = true;
                isDragging = false;
                isReleaseReady = false;
                if (refreshState != REFRESH_REFRESHING_HEAD)
                {
                    refreshState = REFRESH_DONE;
                    updateHeadView();
                    updateFootView();
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // handleTouchDown also runs on every move, but isTouchReady stops it after its
                // first full pass until ACTION_UP or ACTION_CANCEL sets it again.
                handleTouchDown(ev);
                // Pixel position used for all drag deltas below; integer division by three
                // truncates toward zero, so small moves of one or two pixels change nothing.
                int currentY = (int) ev.getY();
                if (refreshable)
                {
                    if (isRefreshPull)
                    {
                        // Binds the header to the drag if it was not already bound at down time,
                        // moving startY to this event so the drag starts from zero.
                        if (!isDragging && firstVisibleItem == 0)
                        {
                            isDragging = true;
                            startY = currentY;
                        }

                        if (refreshState != REFRESH_REFRESHING_HEAD && isDragging)
                        {
                            switch (refreshState)
                            {
                                case REFRESH_PULL_TO_REFRESH:
                                    // Keeps the list pinned at the top while the header is being
                                    // pulled, so the drag resizes the header instead of scrolling
                                    // the rows.
                                    setSelection(0);
                                    // Example with headHeight 60: a 90 px drag gives 30, which is
                                    // below 60 and positive, so the state moves to
                                    // RELEASE_TO_REFRESH and the top padding becomes -60 + 30 =
                                    // -30, showing half the header.
                                    if (((currentY - startY) / 3 < headHeight) && (currentY - startY > 0))
                                    {
                                        refreshState = REFRESH_RELEASE_TO_REFRESH;
                                        updateHeadView();
                                    }
                                    else if (currentY - startY <= 0)
                                    {
                                        refreshState = REFRESH_DONE;
                                        updateHeadView();
                                    }
                                    headView.setPadding(0, -1 * headHeight + (currentY - startY) / 3, 0, 0);
                                    break;
                                case REFRESH_RELEASE_TO_REFRESH:
                                    setSelection(0);
                                    // At 180 px or more (180 / 3 = 60 for a 60 px header) the
                                    // threshold is reached; the state goes to PULL_TO_REFRESH and
                                    // isReleaseReady is set, but the padding is not updated on
                                    // that event.
                                    if ((currentY - startY) / 3 >= headHeight)
                                    {
                                        refreshState = REFRESH_PULL_TO_REFRESH;
                                        isReleaseReady = true;
                                        updateHeadView();
                                    }
                                    else if (currentY - startY <= 0)
                                    {
                                        refreshState = REFRESH_DONE;
                                        updateHeadView();
                                    }
                                    else
                                    {
                                        headView.setPadding(0, (currentY - startY) / 3 - headHeight, 0, 0);
                                    }
                                    break;
                                case REFRESH_DONE:
                                    // From DONE, any downward move enters the dragging state; if
                                    // the delta is zero or negative the header is redrawn as
                                    // hidden.
                                    if (currentY - startY > 0)
                                    {
                                        refreshState = REFRESH_RELEASE_TO_REFRESH;
                                    }
                                    updateHeadView();
                                    break;
                            }
                        }
                    }
                }

                if (loadMoreable)
                {
                    if (isLoadMore)
                    {
                        // Binds the footer to this drag if it is not bound yet and the last row is
                        // visible; startY resets so upward movement starts from zero.
                        if (!isDragging && lastVisibleItem == totalItemCount && !isDragging)
                        {
                            isDragging = true;
                            startY = currentY;
                        }

                        if (refreshState != REFRESH_REFRESHING_HEAD && isDragging)
                        {
                            switch (refreshState)
                            {
                                case REFRESH_PULL_TO_REFRESH:
                                    // Keeps the list pinned at the bottom while the footer grows.
                                    setSelection(totalItemCount);
                                    if (((startY - currentY) / 3 < footHeight) && (startY - currentY > 0))
                                    {
                                        refreshState = REFRESH_RELEASE_TO_REFRESH;
                                        updateFootView();
                                    }
                                    else if (startY - currentY <= 0)
                                    {
                                        refreshState = REFRESH_DONE;
                                        updateFootView();
                                    }
                                    // Footer growth mirrors the header but uses an upward drag;
                                    // for example with footHeight 45, dragging up 90 px gives
                                    // bottom padding 90 / 3 - 45 = -15.
                                    footView.setPadding(0, 0, 0, (startY - currentY) / 3 - footHeight);
                                    break;

                                case REFRESH_RELEASE_TO_REFRESH:
                                    setSelection(totalItemCount);
                                    // Crossing the threshold upward arms the load for release and
                                    // sets isReleaseReady.
                                    if ((startY - currentY) / 3 >= footHeight)
                                    {
                                        refreshState = REFRESH_PULL_TO_REFRESH;
                                        isReleaseReady = true;
                                        updateFootView();
                                    }
                                    else if (startY - currentY <= 0)
                                    {
                                        refreshState = REFRESH_DONE;
                                        updateFootView();
                                    }
                                    else
                                    {
                                        footView.setPadding(0, 0, 0, (startY - currentY) / 3 - footHeight);
                                    }
                                    break;
                                case REFRESH_DONE:
                                    // Any upward move from DONE starts the footer drag;
                                    // updateFootView then redraws the new state or hides the
                                    // footer.
                                    if (startY - currentY > 0)
                                    {
                                        refreshState = REFRESH_RELEASE_TO_REFRESH;
                                    }
                                    updateFootView();
                                    break;
                            }
                        }
                    }
                }
                break;
        }
        // Always passes the event on, so normal list scrolling and clicks still work alongside the
        // pull handling.
        return super.onTouchEvent(ev);
    }

    /**
     * Redraws the header from refreshState; only REFRESHING and DONE change the padding, because
     * during a drag the move handling sets the padding itself.
     */
    private void updateHeadView()
    {
        switch (refreshState)
        {
            case REFRESH_PULL_TO_REFRESH:
                headArrow.setVisibility(View.VISIBLE);
                headProgressBar.setVisibility(View.GONE);
                headTitle.setVisibility(View.VISIBLE);
                headArrow.clearAnimation();
                headTitle.setText("松开刷新");
                break;
            case REFRESH_RELEASE_TO_REFRESH:
                headProgressBar.setVisibility(View.GONE);
                headTitle.setVisibility(View.VISIBLE);
                headArrow.clearAnimation();
                headArrow.setVisibility(View.VISIBLE);
                if (isReleaseReady)
                {
                    isReleaseReady = false;
                    headArrow.clearAnimation();
                    headTitle.setText("下拉刷新");
                }
                else
                {
                    headTitle.setText("下拉刷新");
                }
                break;
            case REFRESH_REFRESHING_HEAD:
                // Zero padding shows the whole header while the listener works; it stays shown
                // until onRefreshComplete.
                headView.setPadding(0, 0, 0, 0);
                headProgressBar.setVisibility(View.VISIBLE);
                headArrow.clearAnimation();
                headArrow.setVisibility(View.GONE);
                headTitle.setText("正在刷新...");
                break;

            case REFRESH_DONE:
                // Hides the header again and restores the arrow image from resIdOfLoadIcon.
                headView.setPadding(0, -1 * headHeight, 0, 0);
                headProgressBar.setVisibility(View.GONE);
                headArrow.clearAnimation();
                headArrow.setImageResource(resIdOfLoadIcon);
                headTitle.setText("下拉刷新");
                break;
        }
    }
    
    /**
     * Shows the header in its refreshing state from code without calling the refresh listener;
     * onRefreshComplete or onComplete must be called to hide it.
     */
    public void setRefleshHeadVisibility(){
    	refreshState = REFRESH_REFRESHING_HEAD;
    	updateHeadView();
    }

    /**
     * Footer counterpart of updateHeadView, which also plays the arrow rotations: up when the
     * threshold is crossed, down when an armed drag falls back below it.
     */
    private void updateFootView()
    {
        switch (refreshState)
        {
            case REFRESH_PULL_TO_REFRESH:
                footArrow.setVisibility(View.VISIBLE);
                footProgressBar.setVisibility(View.GONE);
                footTitle.setVisibility(View.VISIBLE);
                footArrow.clearAnimation();
                footArrow.startAnimation(rotateUpAnimation);
                footTitle.setText("松开加载更多");
                break;
            case REFRESH_RELEASE_TO_REFRESH:
                footProgressBar.setVisibility(View.GONE);
                footTitle.setVisibility(View.VISIBLE);
                footArrow.clearAnimation();
                footArrow.setVisibility(View.VISIBLE);
                if (isReleaseReady)
                {
                    isReleaseReady = false;
                    footArrow.clearAnimation();
                    footArrow.startAnimation(rotateDownAnimation);
                    footTitle.setText("上拉加载更多");
                }
                else
                {
                    footTitle.setText("上拉加载更多");
                }
                break;
            case REFRESH_REFRESHING_HEAD:
                // Zero bottom padding shows the whole footer while loading; refreshState stays
                // busy, which blocks all drags at both ends until onLoadMoreComplete.
                footView.setPadding(0, 0, 0, 0);
                footProgressBar.setVisibility(View.VISIBLE);
                footArrow.clearAnimation();
                footArrow.setVisibility(View.GONE);
                footTitle.setText("正在加载...");
                break;
            case REFRESH_DONE:
                // Resets the footer arrow to the up-arrow drawable whatever setLoadIcon chose.
                footView.setPadding(0, 0, 0, -footHeight);
                footProgressBar.setVisibility(View.GONE);
                footArrow.setVisibility(View.VISIBLE);
                footArrow.clearAnimation();
                footArrow.setImageResource(R.drawable.icon_arrow_up);
                footTitle.setText("上拉加载更多");
                break;
        }
    }

    /**
     * Setting a listener also turns pull-to-refresh on; setRefreshable can turn it off again
     * afterwards.
     */
    public void setOnRefreshListener(OnRefreshListener refreshListener)
    {
        this.refreshListener = refreshListener;
        refreshable = true;
    }

    /**
     * Setting a listener also turns load-more on.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener refreshListener)
    {
        this.loadMoreListener = refreshListener;
        loadMoreable = true;
    }

    public void setOnHiddentListener(OnHiddenListener hiddenListener)
    {
        this.hiddenListener = hiddenListener;
    }

    public interface OnRefreshListener
    {
        public void onRefresh();
    }

    public interface OnLoadMoreListener
    {
        public void onLoadMore();
    }

    public interface OnHiddenListener
    {
        public void onHidden();
    }

    /**
     * Measures a detached view so its natural height is known before layout: the width comes from
     * a zero parent spec, and the height is exact only if the layout params give a positive pixel
     * height, otherwise it is unbounded.
     */
    private void measureView(View child)
    {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null)
        {
            p = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        }
        // With a zero parent spec the child's width has no real bound; only the height result is
        // used by init.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0 + 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0)
        {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        }
        else
        {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * A new adapter resets both ends to hidden and clears isInitial through onComplete, which is
     * what makes pull gestures possible.
     */
    @Override
    public void setAdapter(ListAdapter adapter)
    {
        super.setAdapter(adapter);
        onRefreshComplete();
        onComplete();
    }

    /**
     * footLabel starts GONE in init; these two calls let the caller show a message in the footer,
     * for example when there is no more data.
     */
    public void setFootLabelVisibility(int visibility){
    	footLabel.setVisibility(visibility);
    }
    
    public void setFootLabelText(CharSequence text){
    	footLabel.setText(text);
    }
    
    public void setRefreshable(boolean refreshable)
    {
        this.refreshable = refreshable;
    }

    /**
     * Arms or disarms the header pull directly, without the top-visibility check in
     * handleTouchDown.
     */
    public void setRefresh(boolean isRefreshPull)
    {
        this.isRefreshPull = isRefreshPull;
    }

    public void setLoadMoreable(boolean loadMoreable)
    {
        this.loadMoreable = loadMoreable;
    }

    /**
     * Ends a refresh: back to DONE, header disarmed and hidden. Because refreshState is shared,
     * this also releases a footer that was loading.
     */
    public void onRefreshComplete()
    {
        setRefreshNow(false);
        refreshState = REFRESH_DONE;
        isRefreshPull = false;
        updateHeadView();
    }

    /**
     * Sets refreshNow only when a listener exists; with none, the header stays in its refreshing
     * state until onRefreshComplete is called.
     */
    private void notifyRefresh()
    {
        if (null != refreshListener)
        {
            setRefreshNow(true);
            refreshListener.onRefresh();
        }
    }

    /**
     * Ends a load: hides the footer and clears isInitial, so the first call here also enables pull
     * gestures.
     */
    public void onLoadMoreComplete()
    {
        refreshState = REFRESH_DONE;
        isLoadMore = false;
        footView.setPadding(0, 0, 0, -footHeight);
        isInitial = false;
        updateFootView();
    }

    /**
     * Resets both ends; setAdapter calls this after a separate onRefreshComplete, so the header
     * reset runs twice there with the same result.
     */
    public void onComplete()
    {
        onRefreshComplete();
        onLoadMoreComplete();
    }

    /**
     * Unlike notifyRefresh, this sets no flag; the footer stays in its loading state until
     * onLoadMoreComplete.
     */
    private void notifyLoadMore()
    {
        if (null != loadMoreListener)
            loadMoreListener.onLoadMore();
    }
    
    /**
     * Inserts into the header wrapper at the given index; index 0 would place the view above the
     * pull header inside the same list row.
     */
    public void addHeader(View view,int group_position){
    	headerLayout.addView(view, group_position);
    }
    
	/**
	 * Appends below the load-more footer inside the footer wrapper.
	 */
	public void addFooter(View view){
		footerLayout.addView(view);
	}
}
