/*
 * Decides whether two cells can be joined by a line of at most two turns, running through empty
 * cells or the ring just outside the board. connect tries every candidate route and keeps the
 * shortest clear one in the shared static path list. solve feeds pairs of equal cards through
 * connect to find any playable pair. Every connect call clears path, including the calls made by
 * solve, so a caller must read it straight after its own call.
 */
package com.seltarel.standalone.lianliankan.game;

import android.graphics.Point;

import com.seltarel.standalone.lianliankan.game.level.Card;
import com.seltarel.standalone.lianliankan.game.level.Level;

import java.util.ArrayList;
import java.util.List;

/**
 * The joining rule: two cells join through empty cells by a line of at most two turns. The ring of
 * cells just outside the board counts as empty.
 */
public final class BoardSolver {
	/** The last route found by connect: start, corners and end, with x the row and y the column. */
	public static final List<Point> path = new ArrayList<Point>();

	private BoardSolver() {
	}

	public static boolean connect(Level level, Card[][] board, int r1, int c1, int r2, int c2) {
		path.clear();
		int[] best = null;
		// Every route of at most two turns runs start, (r1, i), (r2, i), end or start, (i, c1), (i, c2),
		// end for some row or column i of the board and its ring; the shortest clear one is kept.
		for (int i = -1; i <= level.getCols(); i++) {
			// For example, joining (2,3) to (5,7) with i = 7 gives the route (2,3), (2,7), (5,7),
			// (5,7). That is a one-turn route whose last leg has length zero.
			best = shorter(best, board, new int[] { r1, c1, r1, i, r2, i, r2, c2 });
		}
		for (int i = -1; i <= level.getRows(); i++) {
			best = shorter(best, board, new int[] { r1, c1, i, c1, i, c2, r2, c2 });
		}
		if (best == null) {
			return false;
		}
		for (int k = 0; k < 8; k += 2) {
			Point point = new Point(best[k], best[k + 1]);
			// Zero-length legs repeat a point, so repeats are dropped. A straight route from (2,3)
			// to (2,5) ends up as just those two points.
			if (path.isEmpty() || !path.get(path.size() - 1).equals(point)) {
				path.add(point);
			}
		}
		return true;
	}

	private static int[] shorter(int[] best, Card[][] board, int[] route) {
		int length = 0;
		for (int k = 0; k < 6; k += 2) {
			// Every leg is checked against the final end cell, so the target card never blocks its
			// own route. The start cell is never checked, because each check begins after it.
			if (!clear(board, route[k], route[k + 1], route[k + 2], route[k + 3], route[6], route[7])) {
				return best;
			}
			length += Math.abs(route[k + 2] - route[k]) + Math.abs(route[k + 3] - route[k + 1]);
		}
		// Index 8 holds the length. A tie keeps the route found earlier, so column-varying routes
		// win ties over row-varying ones.
		return best == null || length < best[8] ? new int[] { route[0], route[1], route[2], route[3], route[4],
				route[5], route[6], route[7], length } : best;
	}

	/** The cells after (ra, ca) up to (rb, cb) on one line are empty, but for the end cell (re, ce). */
	private static boolean clear(Card[][] board, int ra, int ca, int rb, int cb, int re, int ce) {
		int dr = Integer.signum(rb - ra);
		int dc = Integer.signum(cb - ca);
		for (int r = ra, c = ca; r != rb || c != cb;) {
			r += dr;
			c += dc;
			// Coordinates outside the array stand for the ring and count as empty. This is how
			// routes can pass around the board edge.
			boolean inside = r >= 0 && c >= 0 && r < board.length && c < board[0].length;
			if (inside && board[r][c] != null && (r != re || c != ce)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * True when some pair of equal cards joins; the first such pair then fills hint[0] and hint[1] when
	 * hint is not null.
	 */
	public static boolean solve(Level level, List<Card> cards, Card[][] board, Card[] hint) {
		// Pairs are tried in list order, so the hint is the first matching pair by position in
		// cards. Each equal-type pair costs a full connect search.
		for (int i = 0; i < cards.size(); i++) {
			for (int j = i + 1; j < cards.size(); j++) {
				Card a = cards.get(i);
				Card b = cards.get(j);
				if (a.getType() == b.getType()
						&& connect(level, board, a.getRow(), a.getCol(), b.getRow(), b.getCol())) {
					if (hint != null) {
						hint[0] = a;
						hint[1] = b;
					}
					return true;
				}
			}
		}
		return false;
	}
}
