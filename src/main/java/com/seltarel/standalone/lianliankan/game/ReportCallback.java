/*
 * Receives whether a board's payment report was uploaded and only logs that flag with the board's
 * current level; it changes no state.
 */
package com.seltarel.standalone.lianliankan.game;

import android.util.Log;

import com.tallbigup.android.cloud.UploadCallback;

/** Logs the result of a payment report of the board. */
public final class ReportCallback implements UploadCallback {
	private final GameBoard board;

	public ReportCallback(GameBoard board) {
		this.board = board;
	}

	@Override
	public void onUploaded(boolean result) {
		Log.i("ReportCallback", "level " + board.getLevel() + " payment report uploaded: " + result);
	}
}
