/*
 * Draws a panel with three buttons stacked at 0.42, 0.52 and 0.62 of the height. The first resumes
 * the board, the second calls the board's useAddTime, and the third has the activity show dialog 8
 * on its UI thread. Every touch that reaches the panel answers true, so it goes no further.
 */
package com.seltarel.standalone.lianliankan.game.layer;

import android.app.Activity;
import android.graphics.Canvas;

import com.hifreshday.android.pge.view.bitmap.BitmapProvider;
import com.seltarel.standalone.lianliankan.game.GameManager;

/** The pause panel: resume, resume with 10 s more, or quit. It takes every touch while shown. */
public final class PulseAnimation extends GameLayer {
	public PulseAnimation(BitmapProvider provider) {
		super(provider, false);
	}

	@Override
	public void draw(Canvas canvas) {
		draw(canvas, 8232, 0.5f, 0.5f, 0.8f);
		draw(canvas, 8234, 0.5f, 0.42f, 0.6f);
		draw(canvas, 8235, 0.5f, 0.52f, 0.6f);
		draw(canvas, 8246, 0.5f, 0.62f, 0.6f);
	}

	@Override
	public boolean onTouch(float x, float y) {
		if (place(8234, 0.5f, 0.42f, 0.6f).contains(x, y)) {
			board().restoreAndResume();
		} else if (place(8235, 0.5f, 0.52f, 0.6f).contains(x, y)) {
			board().useAddTime();
		} else if (place(8246, 0.5f, 0.62f, 0.6f).contains(x, y)) {
			final Activity activity = GameManager.getInstance().getActivity();
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					activity.showDialog(8);
				}
			});
		}
		return true;
	}
}
