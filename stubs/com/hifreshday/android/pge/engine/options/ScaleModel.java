// Stand-in for the engine's scale models; the stand-in engine draws 1:1 with either.
package com.hifreshday.android.pge.engine.options;

public enum ScaleModel {
	CONSTRAIN, FULLSCREEN
}
