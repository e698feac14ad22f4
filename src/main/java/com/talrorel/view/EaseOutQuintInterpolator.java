/*
 * Eases out with (t-1)^5+1, so 0 maps to 0, 1 maps to 1 and 0.5 maps to 0.96875.
 */
package com.talrorel.view;

import android.view.animation.Interpolator;

final class EaseOutQuintInterpolator implements Interpolator {
		EaseOutQuintInterpolator() {
		}

		@Override
		public float getInterpolation(float t) {
			float shifted = t - 1.0F;
			return shifted * shifted * shifted * shifted * shifted + 1.0F;
		}
	}
