// Stand-in for the engine's options: the scene has the screen's size and is drawn 1:1.
package com.hifreshday.android.pge.engine.options;

public class EngineOptions {
	private static int width;
	private static int height;

	public EngineOptions(int width, int height, ScaleModel scaleModel, boolean constrain) {
		EngineOptions.width = width;
		EngineOptions.height = height;
	}

	public static int getWidth() {
		return width;
	}

	public static int getHeight() {
		return height;
	}
}
