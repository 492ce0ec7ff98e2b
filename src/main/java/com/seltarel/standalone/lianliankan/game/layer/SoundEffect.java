/*
 * Draws a two-part music button at the top right, chosen by the application's sound setting, and
 * on a tap inside it asks the controller to turn music off or on. The setting is read again at
 * each draw and each tap, so the button follows changes made elsewhere.
 */
package com.seltarel.standalone.lianliankan.game.layer;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.hifreshday.android.pge.view.bitmap.BitmapProvider;
import com.seltarel.standalone.lianliankan.LianliankanApplication;

/** The music button: it turns sound and music off and on. */
public final class SoundEffect extends GameLayer {
	public SoundEffect(BitmapProvider provider) {
		super(provider, true);
	}

	private static boolean soundOn() {
		LianliankanApplication application = LianliankanApplication.getInstance();
		return application.isSoundOn(application);
	}

	private RectF button() {
		return place(8024, 0.91f, TOP_BAR, 0.14f);
	}

	@Override
	public void draw(Canvas canvas) {
		boolean on = soundOn();
		draw(canvas, on ? 8024 : 8025, button());
		draw(canvas, on ? 8026 : 8027, button());
	}

	@Override
	public boolean onTouch(float x, float y) {
		if (!button().contains(x, y)) {
			return false;
		}
		if (soundOn()) {
			controller().disableMusic();
		} else {
			controller().enableMusic();
		}
		return true;
	}
}
