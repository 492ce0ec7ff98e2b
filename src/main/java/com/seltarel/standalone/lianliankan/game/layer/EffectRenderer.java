/*
 * Lays out three item buttons across the bottom bar, each with a badge at its top-right corner
 * showing a stored count from GameState. While a round is in play, a tap on a button goes to the
 * board's matching item method. Draw and touch both use button(i), so the drawn box and the tapped
 * box always agree.
 */
package com.seltarel.standalone.lianliankan.game.layer;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.hifreshday.android.pge.view.bitmap.BitmapProvider;
import com.seltarel.standalone.lianliankan.game.GameState;

/** The bottom bar: the hint, refresh and add-time buttons with the stored counts. */
public final class EffectRenderer extends GameLayer {
	private static final int[] BUTTONS = { 8001, 8003, 8005 };

	public EffectRenderer(BitmapProvider provider) {
		super(provider, true);
	}

	private RectF button(int i) {
		// Centres at 0.2, 0.5 and 0.8 of the width, each 0.26 wide, so neighbouring buttons are
		// 0.04 of the width apart.
		return place(BUTTONS[i], 0.2f + 0.3f * i, BOTTOM_BAR, 0.26f);
	}

	@Override
	public void draw(Canvas canvas) {
		int[] counts = { GameState.hintCount, GameState.refreshCount, GameState.addTimeCount };
		for (int i = 0; i < BUTTONS.length; i++) {
			RectF rect = button(i);
			draw(canvas, BUTTONS[i], rect);
			float size = rect.width() / 3;
			// A square one third of the button's width that overhangs the top-right corner by a
			// fifth of its side.
			RectF badge = new RectF(rect.right - size * 0.8f, rect.top - size * 0.2f, rect.right + size * 0.2f,
					rect.top + size * 0.8f);
			draw(canvas, 8017, badge);
			badge.inset(size / 5, size / 5);
			drawNumber(canvas, 8016, counts[i], badge);
		}
	}

	@Override
	public boolean onTouch(float x, float y) {
		if (!inPlay()) {
			return false;
		}
		if (button(0).contains(x, y)) {
			board().useHint();
		} else if (button(1).contains(x, y)) {
			board().useRefresh();
		} else if (button(2).contains(x, y)) {
			board().useIncreaseTime();
		} else {
			return false;
		}
		return true;
	}
}
