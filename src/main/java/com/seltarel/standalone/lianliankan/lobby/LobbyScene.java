/*
 * Draws a title bitmap and a start button from a bitmap cache. It opens the game activity when the
 * button is tapped, or when update finds GameState.restartRequested set. loadAssets must be called
 * before the first draw or touch, since both read the cache. Touches outside the button go to the
 * base scene.
 */
package com.seltarel.standalone.lianliankan.lobby;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.hifreshday.android.pge.engine.scene.Scene;
import com.seltarel.standalone.lianliankan.game.GameState;
import com.seltarel.standalone.lianliankan.game.activity.GameActivity;
import com.seltarel.standalone.lianliankan.game.layer.GameLayer;
import com.seltarel.standalone.lianliankan.game.resource.BitmapCache;

/** The lobby: the title and the start button, which opens the game. */
public final class LobbyScene extends Scene {
	private final Activity activity;
	private BitmapCache bitmaps;

	public LobbyScene(Activity activity) {
		this.activity = activity;
	}

	public void loadAssets(Resources resources) {
		bitmaps = new BitmapCache(resources);
	}

	private RectF startButton() {
		// Shared by draw and onTouch, so the tapped box matches the drawn button: centred at half
		// the width and 0.65 of the height, 0.6 of the width wide.
		return GameLayer.place(bitmaps.getBitmap(8113), 0.5f, 0.65f, 0.6f);
	}

	private void startGame() {
		activity.startActivity(new Intent(activity, GameActivity.class));
	}

	@Override
	protected void update(float elapsedTimeSec) {
		super.update(elapsedTimeSec);
		// A game restarted from its game-over panel comes back through the lobby.
		if (GameState.restartRequested) {
			// Cleared before the start, so later frames do not open the game again.
			GameState.restartRequested = false;
			startGame();
		}
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		canvas.drawBitmap(bitmaps.getBitmap(8250), null, GameLayer.place(bitmaps.getBitmap(8250), 0.5f, 0.3f, 0.85f),
				null);
		canvas.drawBitmap(bitmaps.getBitmap(8113), null, startButton(), null);
	}

	@Override
	public boolean onTouch(float x, float y) {
		if (startButton().contains(x, y)) {
			startGame();
			return true;
		}
		return super.onTouch(x, y);
	}
}
