/*
 * Tests the board's matching rules at two levels: by tapping cells through the game screen, and by
 * calling BoardSolver.connect on hand-built grids. The solver tests read BoardSolver.path, a
 * static that the last connect call leaves behind. The board tests drive GameBoard directly. They
 * set GameState.result before startLevel to choose the next level, then check the deal, the hint
 * pair and the time limit. Every test starts from static state reset by the shared rule, so
 * results and selections do not leak from one test into the next.
 */
package com.seltarel.standalone.lianliankan.game;

import static com.seltarel.standalone.lianliankan.game.Games.board;
import static com.seltarel.standalone.lianliankan.game.Games.playGame;
import static com.seltarel.standalone.lianliankan.game.Games.tapCell;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;

import com.seltarel.standalone.lianliankan.game.activity.GameActivity;
import com.seltarel.standalone.lianliankan.game.level.Card;
import com.seltarel.standalone.lianliankan.game.level.Level;
import com.seltarel.standalone.lianliankan.game.state.SelectionState;

import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BoardRulesTest {
	/**
	 * Every test here reads and writes statics such as GameState and SelectionState, so without
	 * this rule one test's level or selection would carry into the next.
	 */
	@Rule
	public final ExternalResource game = Games.freshGame();

	@Test
	public void aRoundIsPlayedByTappingTiles() {
		GameActivity activity = playGame();
		GameBoard board = board();
		// Level 0 deals 16 cards, which matches the 4x4 grids used below.
		assertEquals(16, board.getCards().size());
		board.showHint();
		// After showHint the two hint cards are a joinable pair of one type, as the deal test
		// asserts.
		Card a = board.getHintCards()[0];
		Card b = board.getHintCards()[1];
		Card other = null;
		// Each card of a different type overwrites the last one found, so other ends as the last
		// such card in list order.
		for (Card card : board.getCards()) {
			if (card.getType() != a.getType()) {
				other = card;
			}
		}
		// Tapping a and then a card of a different type removes nothing; the selection moves to
		// the second card tapped.
		tapCell(activity, a.getRow(), a.getCol());
		tapCell(activity, other.getRow(), other.getCol());
		assertEquals(16, board.getCards().size());
		assertEquals(other.getRow(), SelectionState.selectedRow);
		assertEquals(other.getCol(), SelectionState.selectedCol);

		// Tapping a again selects it, and the same-typed b then joins it, so 16 becomes 14 and the
		// selection is cleared to -1.
		tapCell(activity, a.getRow(), a.getCol());
		tapCell(activity, b.getRow(), b.getCol());
		assertEquals(14, board.getCards().size());
		assertFalse(board.getCards().contains(a) || board.getCards().contains(b));
		assertEquals(-1, SelectionState.selectedRow);
	}

	/** A 4x4 board from rows of letters, a letter a kind of tile and '.' an empty cell. */
	private static Card[][] grid(String... rows) {
		// Each row string must hold at least 4 characters, or charAt throws; a null entry means an
		// empty cell.
		Card[][] grid = new Card[4][4];
		for (int r = 0; r < 4; r++) {
			for (int c = 0; c < 4; c++) {
				char kind = rows[r].charAt(c);
				grid[r][c] = kind == '.' ? null : new Card(r, c, kind);
			}
		}
		return grid;
	}

	private static boolean joins(Card[][] grid, int r1, int c1, int r2, int c2) {
		// BoardSolver.path is overwritten on every call, so the asserts below must follow the call
		// they check.
		return BoardSolver.connect(Level.levels[0], grid, r1, c1, r2, c2);
	}

	@Test
	public void tilesJoinWithAtMostTwoTurns() {
		// straight, past empty cells
		assertTrue(joins(grid("A..A", "BBBB", "BBBB", "BBBB"), 0, 0, 0, 3));
		// The path lists only the two ends and each turning corner as (row, col) points, so a
		// straight join has just two points.
		assertEquals(Arrays.asList(new Point(0, 0), new Point(0, 3)), BoardSolver.path);
		// one turn
		assertTrue(joins(grid("A...", "BBB.", "BBBA", "BBBB"), 0, 0, 2, 3));
		// Along row 0 to column 3, then down to row 2: one corner, at (0,3).
		assertEquals(Arrays.asList(new Point(0, 0), new Point(0, 3), new Point(2, 3)), BoardSolver.path);
		// two turns
		assertTrue(joins(grid("A.BB", "B.BB", "B..A", "BBBB"), 0, 0, 2, 3));
		// Down column 1 from (0,1) to (2,1), then right along row 2: two corners.
		assertEquals(Arrays.asList(new Point(0, 0), new Point(0, 1), new Point(2, 1), new Point(2, 3)),
				BoardSolver.path);
		// round the outside of the board
		assertTrue(joins(grid("ABBA", "BBBB", "BBBB", "BBBB"), 0, 0, 0, 3));
		// Row -1 lies just outside the board, so a route may leave the grid by one cell and come
		// back in. Here row 0's inner cells are filled, so the route goes up, across and down.
		assertEquals(Arrays.asList(new Point(0, 0), new Point(-1, 0), new Point(-1, 3), new Point(0, 3)),
				BoardSolver.path);
	}

	@Test
	public void threeTurnsOrABlockedLineRefuse() {
		// the only way needs three turns
		assertFalse(joins(grid("BBBB", "A.BB", "B...", "BBBA"), 1, 0, 3, 3));
		// a tile stands between
		assertFalse(joins(grid("BBBB", "ABAB", "BBBB", "BBBB"), 1, 0, 1, 2));
		// A refused join leaves path empty, so path means something only after a true result.
		assertTrue(BoardSolver.path.isEmpty());
	}

	@Test
	public void aDealtBoardAlwaysHasAJoinablePair() {
		playGame();
		GameBoard board = board();
		// Result 1 moves to the next level and 3 replays the same one (see the levels test).
		// Alternating them deals several level sizes over the 30 deals.
		for (int deal = 0; deal < 30; deal++) {
			GameState.result = deal % 2 == 0 ? 1 : 3;
			board.startLevel();
			// Clearing the old hint makes assertNotNull prove that this deal's showHint found a
			// pair, not that a stale one remained.
			board.getHintCards()[0] = null;
			board.showHint();
			assertNotNull(board.getHintCards()[0]);
			assertEquals(board.getHintCards()[0].getType(), board.getHintCards()[1].getType());
		}
	}

	@Test
	public void aReDealAfterAMatchKeepsTheKindOfEachTile() throws Exception {
		playGame();
		// The clock runs on a real timer thread; stopping it keeps a timeout from ending the level
		// in the middle of this long loop.
		Games.stopClock();
		GameBoard board = board();
		boolean landed = false;
		// Up to 1000 deals, each cleared pair by pair, until one match leads to a re-deal that
		// lands a tile where the pair stood.
		for (int deal = 0; deal < 1000 && !landed; deal++) {
			board.startLevel();
			while (!landed && board.getCards().size() > 0) {
				// isBusy is reset before each match, so a true isBusy afterwards is tied to this
				// match alone.
				board.resetBusy();
				board.showHint();
				Card a = board.getHintCards()[0];
				Card b = board.getHintCards()[1];
				List<Point> cells = Arrays.asList(new Point(a.getRow(), a.getCol()), new Point(b.getRow(), b.getCol()));
				board.selectCard(a);
				board.selectCard(b);
				// Until a re-deal puts a tile where the matched pair stood.
				for (Card card : board.getCards()) {
					landed |= board.isBusy() && cells.contains(new Point(card.getRow(), card.getCol()));
				}
			}
		}
		assertTrue(landed);
		for (Card card : board.getCards()) {
			// getBoardTypes holds one Integer per cell, and each card's type must equal the entry
			// at its cell after the re-deal.
			assertEquals(Integer.valueOf(card.getType()), board.getBoardTypes()[card.getRow()][card.getCol()]);
		}
	}

	@Test
	public void levelsAdvanceReplayAndReset() throws Exception {
		playGame();
		Games.stopClock();
		GameBoard board = board();
		// Starting at level 0, the results give: 1 → 1, 1 → 2, 3 → 2 (replay), 1 → 3, 1 → 4, 1 →
		// 5, 1 → 5 (stays), and 2 → back to 0.
		int[] results = { 1, 1, 3, 1, 1, 1, 1, 2 };
		int[] levels = { 1, 2, 2, 3, 4, 5, 5, 0 };
		for (int i = 0; i < results.length; i++) {
			// Stage is forced to 3 before each start; after the sequence it must be 0 again.
			GameState.stage = 3;
			GameState.result = results[i];
			// With the carry-over cleared, the time limit equals the level's own time, which the
			// assert below checks.
			board.resetTimeLeft();
			board.startLevel();
			Level level = Level.levels[levels[i]];
			assertEquals(levels[i], board.getLevel());
			assertEquals(level.getRows() * level.getCols(), board.getCards().size());
			assertEquals(level.getTime(), board.getTimeLimit());
		}
		assertEquals(0, GameState.stage);
		// Unused time carries over.
		GameState.result = 1;
		board.startLevel();
		// The loop ended at level 0 with its whole time unused, because the clock was stopped.
		// Result 1 therefore gives level 1's time plus all of level 0's.
		assertEquals(Level.levels[0].getTime() + Level.levels[1].getTime(), board.getTimeLimit());
	}
}
