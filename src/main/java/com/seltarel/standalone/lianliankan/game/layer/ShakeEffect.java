/*
 * Cycles five frames at ten a second over each of the board's two hint cards. A frame is drawn
 * only while the board's card list still holds that card, so a removed card loses its frame; a
 * null hint draws nothing.
 */
package com.seltarel.standalone.lianliankan.game.layer;

import android.graphics.Canvas;

import com.hifreshday.android.pge.view.bitmap.BitmapProvider;
import com.seltarel.standalone.lianliankan.game.level.Card;

/** The blinking frames over the hinted pair, while that pair is on the board. */
public final class ShakeEffect extends GameLayer {
	private static final int[] FRAMES = { 8042, 8043, 8050, 8051, 8052 };

	public ShakeEffect(BitmapProvider provider) {
		super(provider, false);
	}

	@Override
	public void draw(Canvas canvas) {
		Card[] hint = board().getHintCards();
		for (int i = 0; hint != null && i < 2; i++) {
			if (hint[i] != null && board().getCards().contains(hint[i])) {
				draw(canvas, FRAMES[(int) (elapsed * 10) % FRAMES.length], cell(hint[i].getRow(), hint[i].getCol()));
			}
		}
	}
}
