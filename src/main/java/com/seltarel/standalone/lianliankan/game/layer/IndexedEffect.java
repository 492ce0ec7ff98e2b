/*
 * Shows the bitmap chosen at construction, centred and 0.6 of the width wide, and hides itself
 * once a second has passed since its last reset; unlike AddTimeEffect it starts visible.
 */
package com.seltarel.standalone.lianliankan.game.layer;

import android.graphics.Canvas;

import com.hifreshday.android.pge.view.bitmap.BitmapProvider;

/** One bitmap in the middle of the screen for a second. */
public final class IndexedEffect extends GameLayer {
	private final int bitmapId;

	public IndexedEffect(BitmapProvider provider, int bitmapId) {
		super(provider, true);
		this.bitmapId = bitmapId;
	}

	@Override
	public void update(float elapsedTimeSec) {
		super.update(elapsedTimeSec);
		shownFor(1f);
	}

	@Override
	public void draw(Canvas canvas) {
		draw(canvas, bitmapId, 0.5f, 0.5f, 0.6f);
	}
}
