/*
 * Static switches shared by the game screen; TimerBar sets paused and draws its pause button from
 * it.
 */
package com.seltarel.standalone.lianliankan.game.state;

public final class GameFlags {
	public static boolean paused;
	public static boolean boardStashed;
	public static boolean quitting;

	private GameFlags() {
	}
}
