package com.talrorel.view.a;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.FrameLayout;

import java.util.Iterator;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * A {@link Handler} responsible for coordinating the display of {@link TipView}s.
 */
final class BannerManager extends Handler {

    private static BannerManager instance;

    /** Queue of tips waiting to be displayed. */
    private Queue<TipView> queue;

    private BannerManager() {
        queue = new LinkedBlockingQueue<TipView>();
    }

    /**
     * synchronized so concurrent first calls still create a single manager.
     */
    static synchronized BannerManager getInstance() {
        if (null == instance) {
            instance = new BannerManager();
        }
        return instance;
    }

    /**
     * Adds a {@link TipView} to the display queue and displays it immediately if no other
     * {@link TipView}s are in queue.
     * 
     * @param crouton
     *            The {@link TipView} to display.
     */
    void enqueue(TipView crouton) {
        // If the head is already showing, displayNext only schedules a later re-check, so this tip
        // waits its turn.
        queue.add(crouton);
        displayNext();
    }

    /**
     * Displays the next {@link TipView} in the queue.
     */
    private void displayNext() {

        /*
         * If there are tips in the queue, display the top. We
         * guard against an empty queue because this method could be called by
         * sendMessageDelayed even after the queue has been flushed.
         */
        if (!queue.isEmpty()) {
            // peek rather than poll, so the shown tip stays at the head for hideView to remove.
            TipView tip = queue.peek();
            
            if(tip.k() == null){
                queue.poll();
            }

            /*
             * If the tip is already displayed, check the queue again
             * once it has been shown and hidden.
             */
            if (tip.d()) {
                // The condition is always false, so the message id is always 794631, sent after
                // the current tip has had time to show and hide.
                sendDelayed(tip, -1040157475 == 0 ? 0 : 794631, calculateDuration(tip));

            } else {
                // Posted as a message so the view is added on the handler's thread.
                sendToHandler(tip, -1040157475);

                /*
                 * If this tip has a lifecycle callback then notify it
                 * that this is about to be displayed.
                 */
                final LifecycleCallback callback = tip.h();

                if (callback != null) {
                    callback.onDisplayed();
                }
            }
        }
    }

    /**
     * Calculates how long to delay before sending a new message.
     * 
     * @param crouton
     *            The tip that will be displayed.
     * @return The length of time to delay.
     */
    private long calculateDuration(TipView crouton) {
        // Display time plus both animation lengths, e.g. 3000 + 400 + 400 = 3800 ms before the
        // queue is checked again.
        return crouton.j().durationInMilliseconds + crouton.b().getDuration()
                + crouton.c().getDuration();
    }

    /**
     * Sends a {@link Message} to the Handler with the {@link TipView} included.
     * 
     * @param cro
     *            The {@link TipView} to send to the handler.
     * @param messageId
     *            The message id to associate with this message.
     */
    private void sendToHandler(TipView cro, int messageId) {
        final Message message = obtainMessage(messageId);
        message.obj = cro;
        sendMessage(message);
    }

    /**
     * Sends a {@link Message} to the Handler with the {@link TipView} included that is
     * delayed by the specified amount of time.
     * 
     * @param cro
     *            The {@link TipView} to send to the handler.
     * @param messageId
     *            The message id to associate with this message.
     * @param delay
     *            The delay in milliseconds to wait before sending the message.
     */
    final void sendDelayed(TipView cro, int messageId, long delay) {
        final Message message = obtainMessage(messageId);
        message.obj = cro;
        sendMessageDelayed(message, delay);
    }

    @Override
    public void handleMessage(Message message) {
        final TipView crouton = (TipView) message.obj;
        // Each id is a fixed message key: show, hide and remove, and display the next.
        switch (message.what) {

        /*
         * Displays a tip.
         */
        case -1040157475:
            showView(crouton);
            break;

        /*
         * Removes a tip and schedules the display of the next one.
         */
        case -1040155167:
            hideView(crouton);

            final LifecycleCallback callback = crouton.h();

            if (callback != null) {
                callback.onRemoved();
            }

            break;

        /*
         * Displays the next tip in queue.
         */
        case 794631:
            displayNext();
            break;

        default:
            super.handleMessage(message);
            break;

        }
    }

    /**
     * Displays a {@link TipView} in the {@link ViewGroup} specified by {@link TipView#l()} if
     * available, otherwise adds it to the content view of its {@link Activity}.
     * 
     * @param cro
     *            The {@link TipView} to display.
     */
    private void showView(TipView cro) {
        // A tip already on screen is not added or animated twice.
        if (!cro.d()) {

            final View croutonView = cro.n();

            // A view that already has a parent is reused where it is and only animated again.
            if (croutonView.getParent() == null) {
                ViewGroup.LayoutParams params = croutonView.getLayoutParams();

                if (params == null) {
                    // Without params the tip spans the parent's width and wraps its height.
                    params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                }

                /*
                 * Attempt to grab the ViewGroup of a tip if one is set. If not, add it to the activity.
                 */
                if (cro.l() != null) {

                    if (cro.l() instanceof FrameLayout) {
                        final ViewGroup croutonParent = cro.l();
                        // In a FrameLayout the last child draws on top, so the tip is appended.
                        croutonParent.addView(croutonView, params);
                    } else {
                        final ViewGroup croutonParent = cro.l();
                        // In other groups it is inserted first so it appears at the top.
                        croutonParent.addView(croutonView, 0, params);
                    }

                } else {

                    final Activity activity = cro.k();

                    // With no activity, or a finishing one, nothing is added, animated or
                    // scheduled for removal.
                    if (null == activity || activity.isFinishing()) {
                        return;
                    }

                    activity.addContentView(croutonView, params);

                }
            }

            /*
             * Once the tip has been measured we animate it into view.
             */
            croutonView.requestLayout();
            ViewTreeObserver vto = croutonView.getViewTreeObserver();
            // The in-animation waits for the next layout pass so the view has its measured size.
            vto.addOnGlobalLayoutListener(new BannerLayoutListener(this, croutonView, cro));
        }
    }

    /**
     * Hides a {@link TipView} then removes it from the displaying {@link ViewGroup}
     * and schedules the display of the next queued {@link TipView}.
     * 
     * @param cro
     *            The {@link TipView} to remove.
     */
    protected void hideView(TipView cro) {
        final View croutonView = cro.n();

        final ViewGroup croutonParentView = (ViewGroup) croutonView.getParent();

        // A tip with no parent has nothing to hide, and no next display is scheduled.
        if (null != croutonParentView) {
            croutonView.startAnimation(cro.c());

            // Relies on the tip being hidden sitting at the head of the queue.
            final TipView queuedCrouton = queue.poll();

            croutonParentView.removeView(croutonView);

            if (null != queuedCrouton) {
                queuedCrouton.e();

                queuedCrouton.f();

                final LifecycleCallback callback = queuedCrouton.h();

                if (callback != null) {
                    callback.onRemoved();
                }

                queuedCrouton.g();
            }

            // The next tip is shown only once the out-animation time has passed.
            sendDelayed(cro, 794631, cro.c().getDuration());
        }
    }

    /**
     * Removes all {@link TipView} instances related to a given {@link Activity}.
     * 
     * @param activity
     *            The {@link Activity} used to obtain the instance.
     */
    void removeForActivity(Activity activity) {
        if (null != queue) {
            for (Iterator<TipView> croutonIterator = queue.iterator(); croutonIterator.hasNext();) {
                TipView cro = croutonIterator.next();

                // Only tips tied to this activity are removed; tips with no activity stay queued.
                if (cro.k() != null && cro.k().equals(activity)) {

                    /*
                     * If it's currently being displayed, we remove it
                     * immediately.
                     */
                    if (cro.d()) {
                        ((ViewGroup) cro.n().getParent()).removeView(cro.n());
                    }

                    // Pending show, hide and next messages would otherwise still fire for a tip no
                    // longer queued.
                    cancelMessages(cro);
                    // The iterator's remove is used so the loop can keep iterating over the queue.
                    croutonIterator.remove();
                }
            }
        }
    }

    /**
     * Cancels all messages in the queue related to this {@link TipView}.
     * 
     * @param cro
     *            The {@link TipView} to remove from the UI thread's message queue.
     */
    private void cancelMessages(TipView cro) {
        // removeMessages with an object matches message.obj, so only this tip's messages are
        // dropped.
        removeMessages(-1040157475, cro);
        removeMessages(794631, cro);
        removeMessages(-1040155167, cro);
    }

    /**
     * Announces text for accessibility purposes. Will only do this if
     * accessibility is enabled.
     * 
     * @param context
     *            A context.
     * @param text
     *            The text to announce.
     */
    public static void announceForAccessibility(Context context, CharSequence text) {
        if (Build.VERSION.SDK_INT >= 4) {
            final AccessibilityManager accessibilityManager = (AccessibilityManager) context
                    .getSystemService(Context.ACCESSIBILITY_SERVICE);

            if (accessibilityManager.isEnabled()) {
                /*
                 * Create an accessibility event and send the announcement.
                 */
                final AccessibilityEvent accessibilityEvent = AccessibilityEvent.obtain(Build.VERSION.SDK_INT < 16 ?
                        AccessibilityEvent.TYPE_VIEW_FOCUSED :
                        AccessibilityEvent.TYPE_ANNOUNCEMENT);
                accessibilityEvent.getText().add(text);
                accessibilityEvent.setClassName(BannerManager.class.getName());
                accessibilityEvent.setPackageName(context.getPackageName());

                accessibilityManager.sendAccessibilityEvent(accessibilityEvent);
            }
        }
    }

    @Override
    public String toString() {
        return "Manager{" +
                "croutonQueue=" + queue +
                '}';
    }
}
