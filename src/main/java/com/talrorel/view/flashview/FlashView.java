/*
 * Shows a paging banner of pictures loaded from URLs, with a row of dots at the bottom marking the
 * current page. The list uris is shared by the adapter, the auto-turn runnable and the dot row.
 * updateImageUris replaces the list, tells the adapter and rebuilds the dots; setImageUris also
 * goes back to the first page and restarts the timer. The runnable then advances one page every
 * INTERVAL milliseconds, wrapping to the first, as long as there is more than one picture. Page
 * changes, by timer or by swiping, repaint the dots through onPageSelected.
 */
package com.talrorel.view.flashview;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.androidquery.AQuery;
import com.talrorel.school.add.R;
import com.talrorel.view.flashview.listener.OnFlashPicClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner of pictures loaded from their URLs: a pager that turns to the next picture every few
 * seconds, with a dot for each picture (the current one solid), and a tap reported by position.
 */
public class FlashView extends FrameLayout implements ViewPager.OnPageChangeListener {
    /**
     * Delay between page turns, in milliseconds.
     */
    private static final long INTERVAL = 4000;
    private final ViewPager pager;
    private final LinearLayout dots;
    private final List<String> uris = new ArrayList<String>();
    private OnFlashPicClickListener clickListener;
    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            // With one picture or none, the runnable stops without posting itself again; only
            // setImageUris posts it anew.
            if (uris.size() > 1) {
                // Modulo wraps the last page to the first; for example, with 3 pictures page 2
                // turns to 0.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % uris.size());
                postDelayed(this, INTERVAL);
            }
        }
    };

    public FlashView(Context context) {
        this(context, null);
    }

    public FlashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dots = new LinearLayout(context);
        addView(dots, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        pager.addOnPageChangeListener(this);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return uris.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getItemPosition(Object object) {
                // Reporting that no page keeps its position makes notifyDataSetChanged drop and
                // rebuild every page, so replaced URLs are shown.
                return POSITION_NONE;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView image = new ImageView(getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The two true flags ask AQuery to cache in memory and on file, with the default
                // banner drawable as the fallback.
                new AQuery(image).id(image).image(uris.get(position), true, true, 0, R.drawable.defaultflashview);
                image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            // position is captured when the page is built, so it is the index into
                            // uris at that time.
                            clickListener.onItemClick(position);
                        }
                    }
                });
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlashView);
        setEffect(a.getInt(R.styleable.FlashView_effect, 0));
        a.recycle();
    }

    public void setOnPageClickListener(OnFlashPicClickListener listener) {
        clickListener = listener;
    }

    /** Shows these pictures from the first and starts turning the pages. */
    public void setImageUris(List<String> imageUris) {
        updateImageUris(imageUris);
        pager.setCurrentItem(0, false);
        // Removing any pending turn first keeps repeated calls from running several timers at
        // once.
        removeCallbacks(turnPage);
        postDelayed(turnPage, INTERVAL);
    }

    /** Shows these pictures in place of the ones shown. */
    public void updateImageUris(List<String> imageUris) {
        uris.clear();
        uris.addAll(imageUris);
        pager.getAdapter().notifyDataSetChanged();
        dots.removeAllViews();
        // Each dot is 6dp square, with 3dp gaps at the sides and 6dp above and below.
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < uris.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 2, size, size / 2, size);
            dots.addView(dot, params);
        }
        // Colours the new dots for the page now shown, since no page change may be reported.
        onPageSelected(pager.getCurrentItem());
    }

    /** 0: pages slide; any other effect: the page leaving also fades and shrinks. */
    public void setEffect(int effect) {
        pager.setPageTransformer(false, effect == 0 ? null : new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // A centred page (position 0) is full size and opaque; from one page off it is at
                // 85% size and 50% alpha. Halfway, for example, it is at 92.5% size and 75% alpha.
                float scale = 1 - Math.min(1, Math.abs(position)) * 0.15f;
                page.setScaleX(scale);
                page.setScaleY(scale);
                page.setAlpha(1 - Math.min(1, Math.abs(position)) * 0.5f);
            }
        });
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            dots.getChildAt(i).setBackgroundColor(i == position ? 0xFFFFFFFF : 0x80FFFFFF);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
