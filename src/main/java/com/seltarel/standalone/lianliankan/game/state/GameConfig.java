/*
 * Process-wide switches kept as public static fields, all false until other code sets them; the
 * class cannot be instantiated.
 */
package com.seltarel.standalone.lianliankan.game.state;

public final class GameConfig {
	public static boolean retryAvailable;
	public static boolean skipNextRound;
	public static boolean payInProgress;
	public static boolean playing;
	public static boolean bonusEnabled;
	public static boolean musicEnabled;

	private GameConfig() {
	}
}
