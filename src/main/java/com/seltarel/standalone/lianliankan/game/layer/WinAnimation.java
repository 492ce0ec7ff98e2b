/*
 * Shows one bitmap centred and, once 1.5 s have passed since its last reset, hides itself and asks
 * the controller to prepare the next round.
 */
package com.seltarel.standalone.lianliankan.game.layer;

import android.graphics.Canvas;

import com.hifreshday.android.pge.view.bitmap.BitmapProvider;

/** "Level cleared", then the next round is prepared. */
public final class WinAnimation extends GameLayer {
	public WinAnimation(BitmapProvider provider) {
		super(provider, false);
	}

	@Override
	public void update(float elapsedTimeSec) {
		super.update(elapsedTimeSec);
		if (shownFor(1.5f)) {
			controller().prepareRound();
		}
	}

	@Override
	public void draw(Canvas canvas) {
		draw(canvas, 8095, 0.5f, 0.5f, 0.75f);
	}
}
