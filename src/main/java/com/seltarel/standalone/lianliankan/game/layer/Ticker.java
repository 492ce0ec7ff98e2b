/*
 * Draws a panel with the stage number and two buttons. The upper button hides the panel and lets
 * the board continue the game, and the lower one calls the controller's onLevelEnd. Every touch
 * that reaches it answers true, so taps elsewhere on the panel do nothing.
 */
package com.seltarel.standalone.lianliankan.game.layer;

import android.graphics.Canvas;

import com.hifreshday.android.pge.view.bitmap.BitmapProvider;
import com.seltarel.standalone.lianliankan.game.GameState;

/** The game-over panel with the stage reached: continue, or play again. It takes every touch while shown. */
public final class Ticker extends GameLayer {
	public Ticker(BitmapProvider provider) {
		super(provider, false);
	}

	@Override
	public void draw(Canvas canvas) {
		draw(canvas, 8108, 0.5f, 0.5f, 0.8f);
		draw(canvas, 8093, 0.4f, 0.42f, 0.36f);
		drawNumber(canvas, 8063, GameState.stage + 1, place(8093, 0.72f, 0.42f, 0.36f));
		draw(canvas, 8085, 0.5f, 0.54f, 0.5f);
		draw(canvas, 8099, 0.5f, 0.64f, 0.5f);
	}

	@Override
	public boolean onTouch(float x, float y) {
		if (place(8085, 0.5f, 0.54f, 0.5f).contains(x, y)) {
			setVisible(false);
			board().continueGame();
		} else if (place(8099, 0.5f, 0.64f, 0.5f).contains(x, y)) {
			controller().onLevelEnd();
		}
		return true;
	}
}
