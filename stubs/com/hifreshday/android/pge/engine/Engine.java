// Stand-in for the game engine that hosts this program: it only keeps the options and the engine's flags.
package com.hifreshday.android.pge.engine;

import com.hifreshday.android.pge.engine.options.EngineOptions;

public class Engine {
	public static boolean exitRequested = false;
	public static boolean bitmapsRecycled = false;

	public Engine(EngineOptions options) {
		// A new engine runs until an exit is requested again.
		exitRequested = false;
	}
}
