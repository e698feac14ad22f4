/*
 * Runs once, after the tip view is laid out. It unregisters itself, starts the crouton.b()
 * animation and announces crouton.m() for accessibility. Unless the duration is -1, it then
 * schedules the message that BannerManager handles by hiding the view.
 */
package com.talrorel.view.a;

import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

class BannerLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final TipView crouton;
	final BannerManager manager;
	final View croutonView;

	BannerLayoutListener(BannerManager mgr, View croutonView, TipView cro) {
		this.manager = mgr;
		this.croutonView = croutonView;
		this.crouton = cro;
	}

	@Override
	public void onGlobalLayout() {
		if (Build.VERSION.SDK_INT < 16) {
			croutonView.getViewTreeObserver()
					.removeGlobalOnLayoutListener(this);
		} else {
			croutonView.getViewTreeObserver().removeOnGlobalLayoutListener(
					this);
		}

		croutonView.startAnimation(crouton.b());

		BannerManager.announceForAccessibility(crouton.k(),
				crouton.m());
		final int croutonDuration = crouton.j().durationInMilliseconds;

		/*
		 * If the tip is set to have an infinite duration (-1)
		 * then we should not send any removal messages.
		 */
		if (-1 != croutonDuration) {
			// The delay is the configured duration plus that animation's length. For example, 3000
			// ms and 400 ms schedule removal at 3400 ms.
			manager.sendDelayed(crouton, -1040155167,
					croutonDuration + crouton.b().getDuration());
		}
	}
}
