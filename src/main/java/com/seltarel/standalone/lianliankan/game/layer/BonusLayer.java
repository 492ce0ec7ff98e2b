/*
 * Draws a banner and, to its right, the stage number from a digit strip, in a copy of the banner's
 * box moved to the right.
 */
package com.seltarel.standalone.lianliankan.game.layer;

import android.graphics.Canvas;

import com.hifreshday.android.pge.view.bitmap.BitmapProvider;
import com.seltarel.standalone.lianliankan.game.GameState;

/** The stage banner shown while a round is set up. */
public final class BonusLayer extends GameLayer {
	public BonusLayer(BitmapProvider provider) {
		super(provider, false);
	}

	@Override
	public void draw(Canvas canvas) {
		draw(canvas, 8093, 0.4f, 0.3f, 0.4f);
		// Shown one higher, so stage 0 reads 1.
		drawNumber(canvas, 8063, GameState.stage + 1, place(8093, 0.75f, 0.3f, 0.4f));
	}
}
