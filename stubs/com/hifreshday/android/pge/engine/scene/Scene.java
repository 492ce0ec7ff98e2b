// Stand-in for the engine's scene: a background and layers drawn in order, touches to the touchables.
package com.hifreshday.android.pge.engine.scene;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.hifreshday.android.pge.view.bitmap.BitmapLoader;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Scene {
	private final List<Layer> layers = new CopyOnWriteArrayList<Layer>();
	private final List<Touchable> touchables = new CopyOnWriteArrayList<Touchable>();
	private Bitmap background;
	private int width;
	private int height;

	public void addLayer(Layer layer) {
		layers.add(layer);
	}

	public void addTouchable(Touchable touchable) {
		touchables.add(touchable);
	}

	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public void setBackground(Resources resources, int resId) {
		background = BitmapLoader.load(resources, resId);
	}

	protected void update(float elapsedTimeSec) {
		for (Layer layer : layers) {
			if (layer.isVisible()) {
				layer.update(elapsedTimeSec);
			}
		}
	}

	/** One frame of the engine's loop. */
	public final void onFrame(float elapsedTimeSec) {
		update(elapsedTimeSec);
	}

	public void draw(Canvas canvas) {
		if (background != null) {
			canvas.drawBitmap(background, null, new Rect(0, 0, width, height), null);
		}
		for (Layer layer : layers) {
			if (layer.isVisible()) {
				layer.draw(canvas);
			}
		}
	}

	/** Hands a press to the shown touchables in the order added until one takes it. */
	public boolean onTouch(float x, float y) {
		for (Touchable touchable : touchables) {
			boolean shown = !(touchable instanceof Layer) || ((Layer) touchable).isVisible();
			if (shown && touchable.onTouch(x, y)) {
				return true;
			}
		}
		return false;
	}
}
