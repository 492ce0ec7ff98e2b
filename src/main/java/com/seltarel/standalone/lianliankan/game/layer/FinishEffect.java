/*
 * Spins one bitmap at 450 degrees a second above a second bitmap. After 0.8 s it hides itself, has
 * the controller shuffle the board, clears the board's busy flag, sets state 1 and restarts the
 * clock.
 */
package com.seltarel.standalone.lianliankan.game.layer;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.hifreshday.android.pge.view.bitmap.BitmapProvider;
import com.seltarel.standalone.lianliankan.game.GameState;

/** The refresh animation; then the board is re-dealt and the clock goes on. */
public final class FinishEffect extends GameLayer {
	public FinishEffect(BitmapProvider provider) {
		super(provider, true);
	}

	@Override
	public void update(float elapsedTimeSec) {
		super.update(elapsedTimeSec);
		if (shownFor(0.8f)) {
			controller().shuffleBoard();
			board().resetBusy();
			GameState.state = 1;
			board().setTimerRunning(true);
		}
	}

	@Override
	public void draw(Canvas canvas) {
		RectF icon = place(8128, 0.5f, 0.45f, 0.25f);
		// save and restore keep the rotation off the second bitmap.
		canvas.save();
		canvas.rotate(elapsed * 450, icon.centerX(), icon.centerY());
		draw(canvas, 8128, icon);
		canvas.restore();
		draw(canvas, 8129, 0.5f, 0.58f, 0.58f);
	}
}
