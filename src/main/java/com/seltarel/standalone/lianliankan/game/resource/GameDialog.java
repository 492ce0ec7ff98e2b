/*
 * Holds one static helper that resets GameActivity's shared pending-dialog flag; the class cannot
 * be instantiated.
 */
package com.seltarel.standalone.lianliankan.game.resource;

import com.seltarel.standalone.lianliankan.game.activity.GameActivity;

public final class GameDialog {
	private GameDialog() {
	}

	/** No dialog is pending when a screen starts. */
	public static void init() {
		GameActivity.pendingDialog = false;
	}
}
