/*
 * Blinks its bitmap: it is drawn only in even quarter-seconds since the last reset, so at 0.3 s
 * (0.3 × 4 = 1.2, cut to 1, odd) nothing is drawn.
 */
package com.seltarel.standalone.lianliankan.game.layer;

import android.graphics.Canvas;

import com.hifreshday.android.pge.view.bitmap.BitmapProvider;

/** The blinking low-time warning. */
public final class Countdown extends GameLayer {
	public Countdown(BitmapProvider provider) {
		super(provider, false);
	}

	@Override
	public void draw(Canvas canvas) {
		if ((int) (elapsed * 4) % 2 == 0) {
			draw(canvas, 8077, 0.5f, 0.12f, 0.5f);
		}
	}
}
