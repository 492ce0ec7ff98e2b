/*
 * Keeps the round's counters and switches as public static fields, so every screen and layer reads
 * and writes one shared copy with no owner. The values live as long as the process and change only
 * where other code assigns them.
 */
package com.seltarel.standalone.lianliankan.game;

/** The state of the game in play, shared by the activities, the board and the layers. */
public final class GameState {
	/** 1 playing, 2 paused, 3 new game next, 4 starting. */
	public static int state = 3;
	public static int result;
	public static int stage;
	public static int stageTarget;
	public static int stageBonus;
	public static int score;
	public static int timeLeft;
	public static int displayedTime;
	public static int hintCount;
	public static int refreshCount;
	public static int addTimeCount;
	public static int lifeCount;
	public static int payExtra;
	public static String channel;
	public static boolean gameStarted;
	public static boolean roundReady;
	public static boolean touchEnabled;
	public static boolean sceneRunning;
	public static boolean playing;
	public static boolean timeCritical;
	public static boolean roundPaused;
	public static boolean levelLocked;
	public static boolean backPressed;
	/**
	 * LobbyScene's update clears this flag and then opens the game activity again.
	 */
	public static boolean restartRequested;

	private GameState() {
	}
}
