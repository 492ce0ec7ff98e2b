/*
 * Draws one bitmap for the first half second after a reset and another after that. At one second
 * it starts the round, puts the controller in its wait state and shows the round-end dialog, in
 * that order. started makes this happen once per reset, because the layer never hides itself.
 */
package com.seltarel.standalone.lianliankan.game.layer;

import android.graphics.Canvas;

import com.hifreshday.android.pge.view.bitmap.BitmapProvider;
import com.seltarel.standalone.lianliankan.game.GameController;

/** The start intro: "ready", then "go", then the round starts, once per reset. */
public final class ScoreAnimation extends GameLayer {
	private boolean started = false;

	public ScoreAnimation(BitmapProvider provider) {
		super(provider, false);
	}

	@Override
	public void reset() {
		super.reset();
		started = false;
	}

	@Override
	public void update(float elapsedTimeSec) {
		super.update(elapsedTimeSec);
		if (!started && elapsed >= 1f) {
			started = true;
			GameController controller = controller();
			controller.startRound();
			controller.enterWaitState();
			controller.showRoundEndDialog();
		}
	}

	@Override
	public void draw(Canvas canvas) {
		if (elapsed < 0.5f) {
			draw(canvas, 8056, 0.5f, 0.5f, 0.75f);
		} else {
			draw(canvas, 8055, 0.5f, 0.5f, 0.42f);
		}
	}
}
