package com.talrorel.view.a;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

/**
 * A short message that slides in as a band at the top of a view group of the activity, stays for
 * the configured time and slides out; BannerManager shows the tips one at a time. The one-letter
 * methods are the ones BannerManager calls.
 */
public final class TipView {
    private Activity activity;
    private ViewGroup viewGroup;
    private final CharSequence text;
    private final TipType type;
    /** None is set by the app, so BannerManager has no callback to tell. */
    private LifecycleCallback lifecycleCallback;
    private View view;
    private Animation inAnimation;
    private Animation outAnimation;

    private TipView(Activity activity, CharSequence text, TipType type, ViewGroup viewGroup) {
        this.activity = activity;
        this.text = text;
        this.type = type;
        this.viewGroup = viewGroup;
    }

    /** A tip shown in the view group viewGroupResId of the activity (or its content view if there is none). */
    public static TipView makeText(Activity activity, CharSequence text, TipType type, int viewGroupResId) {
        // Null passes through the cast when no view has that id. A view of that id that is not a
        // ViewGroup throws ClassCastException.
        return new TipView(activity, text, type, (ViewGroup) activity.findViewById(viewGroupResId));
    }

    /** Queues the tip; it shows when the tips queued before it are gone. */
    public void show() {
        BannerManager.getInstance().enqueue(this);
    }

    /** Removes the tips of the activity, shown or queued. */
    public static void clearForActivity(Activity activity) {
        BannerManager.getInstance().removeForActivity(activity);
    }

    /** In-animation. */
    Animation b() {
        // Made once and kept. With a resource, n() must have run first, as the view's context is
        // used.
        if (inAnimation == null) {
            // From one own height above to its place, over 400 ms when the config gives no
            // resource (0).
            inAnimation = loadAnimation(j().inAnimationResId, -1, 0);
        }
        return inAnimation;
    }

    /** Out-animation. */
    Animation c() {
        if (outAnimation == null) {
            // Slides up by its own height.
            outAnimation = loadAnimation(j().outAnimationResId, 0, -1);
        }
        return outAnimation;
    }

    private Animation loadAnimation(int resId, float fromY, float toY) {
        if (resId != 0) {
            return AnimationUtils.loadAnimation(view.getContext(), resId);
        }
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(400);
        return animation;
    }

    /** Whether it is on screen. */
    boolean d() {
        // It is on screen only while the activity is attached, the view is made and the view still
        // has a parent.
        return activity != null && view != null && view.getParent() != null;
    }

    /** Detaches the activity. */
    void e() {
        // From here on d() is false and n() can no longer build the view.
        activity = null;
    }

    /** Detaches the view group. */
    void f() {
        viewGroup = null;
    }

    /** Detaches the lifecycle callback. */
    void g() {
        lifecycleCallback = null;
    }

    LifecycleCallback h() {
        return lifecycleCallback;
    }

    BannerConfig j() {
        // Every tip uses the same config.
        return BannerConfig.DEFAULT;
    }

    Activity k() {
        return activity;
    }

    ViewGroup l() {
        return viewGroup;
    }

    CharSequence m() {
        return text;
    }

    /** The band: the text in white on the colour of the type. */
    View n() {
        if (view == null) {
            // Needs the activity, so the band must be built before e() runs.
            TextView textView = new TextView(activity);
            // 10 dp in pixels, for example 20 px at density 2.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, activity.getResources().getDisplayMetrics());
            textView.setPadding(padding, padding, padding, padding);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(0xFFFFFFFF);
            textView.setBackgroundColor(type.backgroundColor);
            textView.setText(text);
            view = textView;
        }
        return view;
    }
}
