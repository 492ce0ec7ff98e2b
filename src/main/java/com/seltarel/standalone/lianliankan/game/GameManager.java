/*
 * Keeps one process-wide set of the game screen's activity, controller and board, which layers
 * fetch through getInstance. init must run before any layer asks for them: it builds a new board
 * for the activity and wires the board and the controller to each other.
 */
package com.seltarel.standalone.lianliankan.game;

import android.app.Activity;

/** Joins the game screen's activity, controller and board, and hands them to the layers. */
public final class GameManager {
	private static final GameManager instance = new GameManager();

	private Activity activity;
	private GameController controller;
	private GameBoard board;

	private GameManager() {
	}

	public static GameManager getInstance() {
		return instance;
	}

	public void init(Activity activity, GameController controller) {
		this.activity = activity;
		this.controller = controller;
		board = new GameBoard(activity);
		board.setView(controller);
		controller.setBoard(board);
	}

	public Activity getActivity() {
		return activity;
	}

	public GameController getController() {
		return controller;
	}

	public GameBoard getBoard() {
		return board;
	}
}
