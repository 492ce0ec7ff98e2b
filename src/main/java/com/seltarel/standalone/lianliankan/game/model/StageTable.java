/*
 * Maps a stage to its level, using the last level for any stage past it. The target is half the
 * level's cells, one per pair, and the bonus is the level's time; a 6×8 level gives a target of
 * 24.
 */
package com.seltarel.standalone.lianliankan.game.model;

import com.seltarel.standalone.lianliankan.game.level.Level;

/** A stage's target pairs and time, from its level; stages past the last level use the last one. */
public final class StageTable {
	private StageTable() {
	}

	private static Level levelOf(int stage) {
		return Level.levels[Math.min(stage, Level.levels.length - 1)];
	}

	public static int targetOf(int stage) {
		return levelOf(stage).getRows() * levelOf(stage).getCols() / 2;
	}

	public static int bonusOf(int stage) {
		return levelOf(stage).getTime();
	}
}
