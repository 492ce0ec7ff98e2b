// Stand-in for the engine's layer: one drawable part of a scene.
package com.hifreshday.android.pge.engine.scene;

import android.graphics.Canvas;

public abstract class Layer {
	private volatile boolean visible = true;

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}

	public void update(float elapsedTimeSec) {
	}

	public abstract void draw(Canvas canvas);
}
