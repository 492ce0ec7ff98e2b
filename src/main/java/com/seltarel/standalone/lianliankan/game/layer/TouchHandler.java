/*
 * Cycles five frames at ten a second over the cell held in SelectionState. Nothing is drawn while
 * either coordinate is -1, which BoardRenderer sets after a match.
 */
package com.seltarel.standalone.lianliankan.game.layer;

import android.graphics.Canvas;

import com.hifreshday.android.pge.view.bitmap.BitmapProvider;
import com.seltarel.standalone.lianliankan.game.state.SelectionState;

/** The animated frame round the selected cell. */
public final class TouchHandler extends GameLayer {
	private static final int[] FRAMES = { 8122, 8123, 8124, 8125, 8126 };

	public TouchHandler(BitmapProvider provider) {
		super(provider, true);
	}

	@Override
	public void draw(Canvas canvas) {
		if (SelectionState.selectedRow >= 0 && SelectionState.selectedCol >= 0) {
			draw(canvas, FRAMES[(int) (elapsed * 10) % FRAMES.length],
					cell(SelectionState.selectedRow, SelectionState.selectedCol));
		}
	}
}
