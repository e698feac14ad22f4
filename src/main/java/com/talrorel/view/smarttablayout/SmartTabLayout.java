/*
 * Shows a HorizontalScrollView that holds one LinearLayout strip of TextView tabs, which
 * setViewPager builds from the pager adapter's titles. The layout registers itself as the pager's
 * page listener. onPageScrolled stores the page and fraction, scrolls the row and redraws;
 * onPageSelected marks the selected tab. dispatchDraw then paints the indicator bar from the
 * stored page and fraction, so nothing shows until setViewPager has run.
 */
package com.talrorel.view.smarttablayout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrorel.school.add.R;

/**
 * A scrolling row of tabs, one for each page title of a ViewPager: a tap turns the pager to that
 * page, and a bar under the tabs follows the pager as it scrolls.
 */
public class SmartTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    public interface OnTabClickListener {
        void onTabClicked(int position);
    }

    /**
     * The only child of the scroll view; child i is the tab for page i, which onPageScrolled and
     * dispatchDraw rely on.
     */
    private final LinearLayout tabStrip;
    private final Paint indicatorPaint = new Paint();
    private final int indicatorThickness;
    private final ColorStateList textColor;
    private final float textSize;
    private final boolean distributeEvenly;
    private ViewPager viewPager;
    private OnTabClickListener tabClickListener;
    /**
     * The last page and fraction reported by the pager; dispatchDraw reads them, so the bar moves
     * only through onPageScrolled or setViewPager.
     */
    private int scrollPosition;
    private float scrollOffset;

    public SmartTabLayout(Context context) {
        this(context, null);
    }

    public SmartTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.stl_SmartTabLayout);
        indicatorPaint.setColor(a.getColor(R.styleable.stl_SmartTabLayout_stl_indicatorColor, 0xFF33B5E5));
        indicatorThickness = a.getDimensionPixelSize(R.styleable.stl_SmartTabLayout_stl_indicatorThickness, (int) (3 * density));
        ColorStateList color = a.getColorStateList(R.styleable.stl_SmartTabLayout_stl_defaultTabTextColor);
        textColor = color != null ? color : ColorStateList.valueOf(0xFF333333);
        // The default is 14 sp turned into pixels; tabs apply it with COMPLEX_UNIT_PX so it is not
        // scaled a second time.
        textSize = a.getDimension(R.styleable.stl_SmartTabLayout_stl_defaultTabTextSize, 14 * getResources().getDisplayMetrics().scaledDensity);
        distributeEvenly = a.getBoolean(R.styleable.stl_SmartTabLayout_stl_distributeEvenly, false);
        a.recycle();
        setHorizontalScrollBarEnabled(false);
        // Stretches the strip to the full width when the tabs are narrower than the view, which
        // the weight-based even distribution needs.
        setFillViewport(true);
        tabStrip = new LinearLayout(context);
        addView(tabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        tabClickListener = listener;
    }

    /** Builds a tab for each page of the pager's adapter and follows the pager; call again when the pages change. */
    public void setViewPager(ViewPager pager) {
        // Unhooks from the previous pager, so a second call does not leave the layout listening to
        // two pagers.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        tabStrip.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        // A pager with no adapter gives an empty strip; the page listener is still added below.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(textColor);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tab click listener runs before the pager turns.
                    if (tabClickListener != null) {
                        tabClickListener.onTabClicked(position);
                    }
                    viewPager.setCurrentItem(position);
                }
            });
            // With even distribution each tab has width 0 and weight 1, so the tabs share the
            // strip equally; otherwise each tab is as wide as its text plus 16 dp of padding on
            // each side.
            tabStrip.addView(tab, distributeEvenly ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        pager.addOnPageChangeListener(this);
        scrollPosition = pager.getCurrentItem();
        scrollOffset = 0;
        // Marks the current tab at once, since the pager reports nothing until it moves.
        onPageSelected(scrollPosition);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        scrollPosition = position;
        scrollOffset = positionOffset;
        View tab = tabStrip.getChildAt(position);
        // Example: a tab at left 300 that is 100 wide, with offset 0.5 and a row 400 wide, gives
        // scrollTo(300 + 50 - 150) = 200; HorizontalScrollView clamps values outside its scroll
        // range.
        if (tab != null) {
            // Keeps the tab being scrolled to in the middle of the row.
            scrollTo(tab.getLeft() + (int) (positionOffset * tab.getWidth()) - (getWidth() - tab.getWidth()) / 2, 0);
        }
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            tabStrip.getChildAt(i).setSelected(i == position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View tab = tabStrip.getChildAt(scrollPosition);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = tabStrip.getChildAt(scrollPosition + 1);
        // Between two pages the bar's edges slide linearly from this tab's edges toward the next
        // tab's; e.g. a left edge of 0, a next left of 120 and an offset of 0.25 give a left edge
        // of 30.
        if (next != null && scrollOffset > 0) {
            left += scrollOffset * (next.getLeft() - left);
            right += scrollOffset * (next.getRight() - right);
        }
        // The bar runs along the bottom edge and is indicatorThickness pixels tall.
        canvas.drawRect(left, getHeight() - indicatorThickness, right, getHeight(), indicatorPaint);
    }
}
