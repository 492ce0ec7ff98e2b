/*
 * Base of the game screen's layers: a bitmap provider, a clock that update advances and reset
 * zeroes, and helpers that subclasses call from both draw and onTouch, so a drawn box and its
 * touch box come from the same call. board() and controller() read GameManager, so layers work
 * only after its init. The default onTouch lets every touch pass.
 */
package com.seltarel.standalone.lianliankan.game.layer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import com.hifreshday.android.pge.engine.options.EngineOptions;
import com.hifreshday.android.pge.engine.scene.Layer;
import com.hifreshday.android.pge.engine.scene.Touchable;
import com.hifreshday.android.pge.view.bitmap.BitmapProvider;
import com.seltarel.standalone.lianliankan.game.GameBoard;
import com.seltarel.standalone.lianliankan.game.GameController;
import com.seltarel.standalone.lianliankan.game.GameManager;
import com.seltarel.standalone.lianliankan.game.GameState;
import com.seltarel.standalone.lianliankan.game.level.Level;

/**
 * A layer of the game screen: its bitmaps, the time since its last reset, and the screen's places. A place
 * is given by its centre (fractions of the scene's width and height) and its width (a fraction of the
 * scene's width); its height follows the bitmap.
 */
public abstract class GameLayer extends Layer implements Touchable {
	/**
	 * Vertical centres of the top and bottom bars, as fractions of the scene height.
	 */
	static final float TOP_BAR = 0.05f;
	static final float BOTTOM_BAR = 0.92f;

	final BitmapProvider provider;
	/**
	 * Seconds since the last reset; subclasses use it for timing and frame choice.
	 */
	float elapsed = 0f;

	GameLayer(BitmapProvider provider, boolean visible) {
		this.provider = provider;
		setVisible(visible);
	}

	public void reset() {
		elapsed = 0f;
	}

	@Override
	public void update(float elapsedTimeSec) {
		elapsed += elapsedTimeSec;
	}

	/** Hides the layer once it has been shown for the given time, and then answers true. */
	final boolean shownFor(float seconds) {
		if (elapsed >= seconds) {
			setVisible(false);
		}
		// Answers from visibility, not time, so a layer hidden by other code also answers true.
		return !isVisible();
	}

	@Override
	public boolean onTouch(float x, float y) {
		return false;
	}

	static GameBoard board() {
		return GameManager.getInstance().getBoard();
	}

	static GameController controller() {
		return GameManager.getInstance().getController();
	}

	/** Board-facing layers act only while a round is played and touch is on. */
	static boolean inPlay() {
		return GameState.state == 1 && GameState.touchEnabled;
	}

	final RectF place(int bitmapId, float centreX, float centreY, float width) {
		return place(provider.getBitmap(bitmapId), centreX, centreY, width);
	}

	public static RectF place(Bitmap bitmap, float centreX, float centreY, float width) {
		float w = width * EngineOptions.getWidth();
		// The height keeps the bitmap's aspect, and a missing bitmap gives a square box. Example:
		// width 0.5 on a 720-wide scene with a 200×100 bitmap gives a 360×180 box.
		float h = bitmap == null ? w : w * bitmap.getHeight() / bitmap.getWidth();
		float x = centreX * EngineOptions.getWidth();
		float y = centreY * EngineOptions.getHeight();
		return new RectF(x - w / 2, y - h / 2, x + w / 2, y + h / 2);
	}

	final void draw(Canvas canvas, int bitmapId, RectF rect) {
		Bitmap bitmap = provider.getBitmap(bitmapId);
		if (bitmap != null) {
			// A null source rect scales the whole bitmap into rect.
			canvas.drawBitmap(bitmap, null, rect, null);
		}
	}

	final RectF draw(Canvas canvas, int bitmapId, float centreX, float centreY, float width) {
		RectF rect = place(bitmapId, centreX, centreY, width);
		draw(canvas, bitmapId, rect);
		return rect;
	}

	/** Draws a number centred in rect from a strip of the digits 0 to 9. */
	final void drawNumber(Canvas canvas, int stripId, int number, RectF rect) {
		Bitmap strip = provider.getBitmap(stripId);
		if (strip == null) {
			return;
		}
		// Negative numbers are drawn as 0.
		String digits = String.valueOf(Math.max(number, 0));
		int digitWidth = strip.getWidth() / 10;
		// Each digit keeps the strip's aspect at rect's height, and the digits run left to right,
		// centred on rect. Example: a 300×40 strip has 30-wide digits, so a 20-high rect gets
		// 15-wide digits and 42 spans 30, centred.
		float w = rect.height() * digitWidth / strip.getHeight();
		float x = rect.centerX() - w * digits.length() / 2;
		for (int i = 0; i < digits.length(); i++) {
			int d = digits.charAt(i) - '0';
			canvas.drawBitmap(strip, new Rect(d * digitWidth, 0, (d + 1) * digitWidth, strip.getHeight()),
					new RectF(x + i * w, rect.top, x + (i + 1) * w, rect.bottom), null);
		}
	}

	/** The cell of a row and column of the board, with one cell of margin round it for outside paths. */
	public static RectF cell(int row, int col) {
		Level level = Level.levels[board().getLevel()];
		float top = 0.1f * EngineOptions.getHeight();
		float areaHeight = 0.84f * EngineOptions.getHeight() - top;
		// Square cells sized so cols+2 fit across and rows+2 fit down the band from 10% to 84% of
		// the height. Example: 720×1280 with 8 columns and 10 rows gives min(72, 947.2/12 ≈ 78.9)
		// = 72.
		float size = Math.min(EngineOptions.getWidth() / (level.getCols() + 2f), areaHeight / (level.getRows() + 2f));
		// Centred both ways. The two spare cells mean row or column -1 and one past the last still
		// land on screen; in the example left = (720 − 576)/2 = 72 and top = 128 + (947.2 − 720)/2
		// = 241.6.
		float left = (EngineOptions.getWidth() - size * level.getCols()) / 2;
		top += (areaHeight - size * level.getRows()) / 2;
		return new RectF(left + col * size, top + row * size, left + (col + 1) * size, top + (row + 1) * size);
	}
}
