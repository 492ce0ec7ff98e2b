/*
 * Draws the top time bar with a fill in proportion to the board's time left, the seconds as digits
 * over it, and a pause button whose bitmap follows GameFlags.paused. A tap on the pause button
 * during play sets that flag and has the board stash itself and notify.
 */
package com.seltarel.standalone.lianliankan.game.layer;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.hifreshday.android.pge.view.bitmap.BitmapProvider;
import com.seltarel.standalone.lianliankan.game.GameBoard;
import com.seltarel.standalone.lianliankan.game.state.GameFlags;

/** The time bar with the seconds left, and the pause button. */
public final class TimerBar extends GameLayer {
	public TimerBar(BitmapProvider provider) {
		super(provider, true);
	}

	private RectF pauseButton() {
		return place(8023, 0.09f, TOP_BAR, 0.14f);
	}

	@Override
	public void draw(Canvas canvas) {
		GameBoard board = board();
		RectF bar = draw(canvas, 8020, 0.5f, TOP_BAR, 0.6f);
		if (board.getTimeLimit() > 0) {
			// Clamped to 0..1. With a limit of 60 and 15 left the fill covers a quarter of the
			// bar; a limit of 0 or less skips the fill and so never divides by zero.
			float left = Math.max(0f, Math.min(1f, (float) board.getTimeLeft() / board.getTimeLimit()));
			draw(canvas, 8019, new RectF(bar.left, bar.top, bar.left + bar.width() * left, bar.bottom));
		}
		bar.inset(0, bar.height() / 6);
		drawNumber(canvas, 8021, board.getTimeLeft(), bar);
		draw(canvas, GameFlags.paused ? 8022 : 8023, pauseButton());
	}

	@Override
	public boolean onTouch(float x, float y) {
		if (!inPlay() || !pauseButton().contains(x, y)) {
			return false;
		}
		GameFlags.paused = true;
		board().stashBoardAndNotify();
		return true;
	}
}
