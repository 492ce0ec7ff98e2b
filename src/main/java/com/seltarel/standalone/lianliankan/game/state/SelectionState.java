/*
 * Static selection data shared by the board layers: BoardRenderer writes the selected cell, and
 * TouchHandler draws a frame on it.
 */
package com.seltarel.standalone.lianliankan.game.state;

public final class SelectionState {
	public static boolean locked;
	public static int tapCount;
	/** The selected cell, -1 when none. */
	public static int selectedRow = -1;
	public static int selectedCol = -1;

	private SelectionState() {
	}
}
