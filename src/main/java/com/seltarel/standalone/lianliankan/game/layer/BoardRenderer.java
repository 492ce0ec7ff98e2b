/*
 * Draws every card on its cell and turns a tap on a card into a selection on the board. A hit
 * plays a sound, hands the card to the board's selectCard, and records the tapped cell for the
 * selection frame unless the tap completed a match. A match that clears the board stops the clock,
 * moves to the next stage and starts the bonus animation with touch off. If the board reports
 * itself busy afterwards, its busy flag is reset and an effect is played.
 */
package com.seltarel.standalone.lianliankan.game.layer;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.hifreshday.android.pge.view.bitmap.BitmapProvider;
import com.seltarel.standalone.lianliankan.LianliankanApplication;
import com.seltarel.standalone.lianliankan.game.GameBoard;
import com.seltarel.standalone.lianliankan.game.GameState;
import com.seltarel.standalone.lianliankan.game.level.Card;
import com.seltarel.standalone.lianliankan.game.state.SelectionState;
import com.seltarel.standalone.llk.bycc123.R;

/** The tiles of the board; a tap selects a tile, and two equal joinable tiles go. */
public final class BoardRenderer extends GameLayer {
	public BoardRenderer(BitmapProvider provider) {
		super(provider, true);
	}

	@Override
	public void draw(Canvas canvas) {
		for (Card card : board().getCards()) {
			RectF rect = cell(card.getRow(), card.getCol());
			draw(canvas, card.isSelected() ? 8015 : 8014, rect);
			rect.inset(rect.width() / 10, rect.height() / 10);
			draw(canvas, card.getType(), rect);
		}
	}

	@Override
	public boolean onTouch(float x, float y) {
		if (!inPlay()) {
			return false;
		}
		GameBoard board = board();
		for (Card card : board.getCards()) {
			if (cell(card.getRow(), card.getCol()).contains(x, y)) {
				card.select();
				LianliankanApplication.getInstance().playSound(R.raw.paddle_hit);
				boolean matched = board.selectCard(card);
				// -1 in both means no cell is selected, so after a match no frame is drawn.
				SelectionState.selectedRow = matched ? -1 : card.getRow();
				SelectionState.selectedCol = matched ? -1 : card.getCol();
				if (matched && board.isCleared()) {
					board.setTimerRunning(false);
					GameState.stage++;
					GameState.touchEnabled = false;
					controller().startBonusAnimation();
				}
				if (board.isBusy()) {
					// The board re-dealt itself, as no pair was left to join.
					board.resetBusy();
					controller().playEffect(8129);
				}
				return true;
			}
		}
		return false;
	}
}
