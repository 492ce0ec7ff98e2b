// Stand-in for the engine's touch interface: a press at scene coordinates, true when taken.
package com.hifreshday.android.pge.engine.scene;

public interface Touchable {
	boolean onTouch(float x, float y);
}
