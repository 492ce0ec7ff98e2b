/*
 * Shows a bitmap with a second one inside it, centred, and hides itself once a second has passed
 * since its last reset.
 */
package com.seltarel.standalone.lianliankan.game.layer;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.hifreshday.android.pge.view.bitmap.BitmapProvider;

/** "+10 s" for a second. */
public final class AddTimeEffect extends GameLayer {
	public AddTimeEffect(BitmapProvider provider) {
		super(provider, false);
	}

	@Override
	public void update(float elapsedTimeSec) {
		super.update(elapsedTimeSec);
		shownFor(1f);
	}

	@Override
	public void draw(Canvas canvas) {
		RectF rect = draw(canvas, 8119, 0.5f, 0.4f, 0.42f);
		// Inset on each side, so the inner bitmap gets 80% of the frame's width and two thirds of
		// its height.
		rect.inset(rect.width() / 10, rect.height() / 6);
		draw(canvas, 8127, rect);
	}
}
