/*
 * Checks the purchase offers and what each answer gives. payCount counts the offers made.
 * PayManager.setNextPaid decides whether the next offer is paid; reset leaves it unpaid. The cases
 * cover round starts, the first round, timeouts, the bottom-bar items, the pause panel's add-time,
 * continuing after a game over, and the pause between item offers. The answers are checked through
 * GameSettings counters, GameState and the board's cards and time limit, usually after a short
 * idle that lets the answer arrive.
 */
package com.seltarel.standalone.lianliankan.game;

import static com.seltarel.standalone.lianliankan.game.Games.board;
import static com.seltarel.standalone.lianliankan.game.Games.idle;
import static com.seltarel.standalone.lianliankan.game.Games.playGame;
import static com.seltarel.standalone.lianliankan.game.Games.tap;
import static com.seltarel.standalone.lianliankan.game.GameScreenTest.ADD_TIME;
import static com.seltarel.standalone.lianliankan.game.GameScreenTest.BOTTOM_BAR;
import static com.seltarel.standalone.lianliankan.game.GameScreenTest.HINT;
import static com.seltarel.standalone.lianliankan.game.GameScreenTest.REFRESH;
import static com.seltarel.standalone.lianliankan.game.Games.timeOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.seltarel.pay.llk.PayManager;
import com.seltarel.standalone.lianliankan.GameSettings;
import com.seltarel.standalone.lianliankan.game.activity.GameActivity;
import com.seltarel.standalone.lianliankan.game.level.Level;
import com.seltarel.standalone.lianliankan.game.state.ActionLock;
import com.seltarel.standalone.lianliankan.game.state.GameFlags;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PaymentRulesTest {
	@Rule
	public final ExternalResource game = Games.freshGame();

	private static int offers() {
		return GameSettings.getInt("payCount");
	}

	@Test
	public void newGamesOfferAPurchaseOnTheFirstAndEveryFifthOrTwentiethRound() {
		playGame();
		// playGame by itself makes one offer and counts round 1.
		assertEquals(1, offers());
		assertEquals(1, GameSettings.getInt("gamePlayRounds"));
		// { paid, rounds played, offers }
		int[][] cases = { { 0, 3, 0 }, { 0, 5, 1 }, { 1, 5, 0 }, { 1, 20, 1 } };
		for (int[] c : cases) {
			GameSettings.putInt("hasPay", c[0]);
			GameSettings.putInt("gamePlayRounds", c[1]);
			int before = offers();
			// State 3 is set again before each prepareRound, the value that reset leaves it at.
			GameState.state = 3;
			GameManager.getInstance().getController().prepareRound();
			assertEquals(before + c[2], offers());
			// The round is counted when it starts, after the unpaid answer to an offer.
			assertEquals(c[1] + 1 - c[2], GameSettings.getInt("gamePlayRounds"));
			idle(100);
			assertEquals(c[1] + 1, GameSettings.getInt("gamePlayRounds"));
		}
	}

	@Test
	public void aPaidFirstRoundOfferGivesTenHints() {
		// Set before playGame, so the first-round offer is the one paid.
		PayManager.setNextPaid(true);
		playGame();
		assertEquals(10, GameState.hintCount);
		assertEquals(10, GameSettings.getInt("hintTimes"));
		assertEquals(1, GameSettings.getInt("hasPay"));
		assertEquals(1, GameSettings.getInt("gamePlayRounds"));
	}

	@Test
	public void aPaidTimeOutOfferGivesFortySeconds() throws Exception {
		playGame();
		GameBoard board = board();
		// Pay point 4 when no life is left gives four lives; pay point 12 spends one.
		int[][] cases = { { 0, 4 }, { 2, 1 } };
		// timeOut runs twice on the same board. The first paid answer resumes play, so the second
		// run can time out again.
		for (int[] c : cases) {
			GameState.lifeCount = c[0];
			PayManager.setNextPaid(true);
			timeOut(board);
			assertEquals(1, GameState.state);
			// Each paid answer resumes play (state 1) with a 40-second limit and clears the result
			// to 0.
			assertEquals(40, board.getTimeLimit());
			assertEquals(c[1], GameSettings.getInt("lifeNum"));
			assertEquals(0, GameState.result);
		}
	}

	@Test
	public void paidItemOffersGiveNineAndResumeTheBoard() {
		GameActivity activity = playGame();
		GameBoard board = board();
		PayManager.setNextPaid(true);
		// With no hints stored, the tap makes an offer. Once it is paid, 9 hints remain stored,
		// the board is back and a hint is shown.
		tap(activity, HINT, BOTTOM_BAR);
		idle(100);
		assertEquals(9, GameSettings.getInt("hintTimes"));
		assertEquals(16, board.getCards().size());
		assertNotNull(board.getHintCards()[0]);

		PayManager.setNextPaid(true);
		tap(activity, REFRESH, BOTTOM_BAR);
		// 1000 ms cover the 900 ms redeal seen in GameScreenTest.
		idle(1000);
		assertEquals(9, GameSettings.getInt("refreshTimes"));
		assertEquals(1, GameState.state);
		assertEquals(16, board.getCards().size());

		int limit = board.getTimeLimit();
		PayManager.setNextPaid(true);
		tap(activity, ADD_TIME, BOTTOM_BAR);
		idle(100);
		assertEquals(9, GameSettings.getInt("increaseTimes"));
		// The paid add-time raises the limit by 10 and leaves play running.
		assertEquals(limit + 10, board.getTimeLimit());
		assertEquals(1, GameState.state);

	}

	@Test
	public void addTimeFromThePausePanelResumesPlay() {
		GameSettings.putInt("increaseTimes", 1);
		GameActivity activity = playGame();
		GameBoard board = board();
		int limit = board.getTimeLimit();
		tap(activity, 0.09f, 0.05f);
		// The pause panel's add-time at (0.5, 0.52) spends the one stored add-time, adds 10
		// seconds and resumes with the cards back.
		tap(activity, 0.5f, 0.52f);
		assertEquals(0, GameSettings.getInt("increaseTimes"));
		assertEquals(limit + 10, board.getTimeLimit());
		assertFalse(GameFlags.paused);
		assertEquals(16, board.getCards().size());

		// None stored: pay point 10, paid, gives nine.
		tap(activity, 0.09f, 0.05f);
		PayManager.setNextPaid(true);
		tap(activity, 0.5f, 0.52f);
		idle(100);
		assertEquals(9, GameSettings.getInt("increaseTimes"));
		// Two add-times have now been applied, so the limit is the starting limit plus 20.
		assertEquals(limit + 20, board.getTimeLimit());
		assertFalse(GameFlags.paused);
		assertEquals(1, GameState.state);
		assertEquals(16, board.getCards().size());
	}

	@Test
	public void continuingAfterAGameOverGivesTenSecondsMore() throws Exception {
		GameActivity activity = playGame();
		GameBoard board = board();
		// A stored add-time is spent on the new game.
		GameSettings.putInt("increaseTimes", 1);
		GameState.addTimeCount = 1;
		timeOut(board);
		idle(1600);
		tap(activity, 0.5f, 0.54f);
		// The new game gets level 0's time plus 10 seconds, and the stored add-time is spent.
		assertEquals(Level.levels[0].getTime() + 10, board.getTimeLimit());
		assertEquals(0, GameSettings.getInt("increaseTimes"));
		// The 2500 ms let the new game's intro pass before the next timeout.
		idle(2500);

		// None stored: pay point 7, paid, gives ten and spends one of them.
		timeOut(board);
		idle(1600);
		PayManager.setNextPaid(true);
		tap(activity, 0.5f, 0.54f);
		idle(100);
		assertEquals(Level.levels[0].getTime() + 10, board.getTimeLimit());
		assertEquals(9, GameSettings.getInt("increaseTimes"));
	}

	@Test
	public void itemsWithNoStoredCountOfferAPurchaseAtMostEveryThreeSeconds() throws Exception {
		GameActivity activity = playGame();
		GameBoard board = board();
		// For each button with none stored, the first tap offers a purchase and sets the board
		// aside. After 100 ms the unpaid answer brings all 16 cards back. A second tap right after
		// makes no new offer.
		for (float button : new float[] { HINT, REFRESH, ADD_TIME }) {
			int before = offers();
			tap(activity, button, BOTTOM_BAR);
			assertEquals(before + 1, offers());
			assertTrue(board.getCards().isEmpty());
			idle(100);
			assertEquals(16, board.getCards().size());
			assertEquals(1, GameState.state);
			tap(activity, button, BOTTOM_BAR);
			idle(100);
			assertEquals(before + 1, offers());
		}
		// Waits out the three-second gap in real time before the next offer.
		Thread.sleep(3000);
		int before = offers();
		// While actionLocked is set, a tap neither offers nor sets the board aside.
		ActionLock.actionLocked = true;
		tap(activity, HINT, BOTTOM_BAR);
		assertEquals(before, offers());
		assertEquals(16, board.getCards().size());
		ActionLock.actionLocked = false;
		tap(activity, HINT, BOTTOM_BAR);
		assertEquals(before + 1, offers());
		idle(100);
		// The pause panel's add-time offer, unpaid, resumes play as it was.
		tap(activity, 0.09f, 0.05f);
		tap(activity, 0.5f, 0.52f);
		// The pause panel's add-time is another offer, so two offers have been made since the
		// wait.
		assertEquals(before + 2, offers());
		idle(100);
		assertFalse(GameFlags.paused);
		assertEquals(1, GameState.state);
		assertEquals(16, board.getCards().size());
		// The unpaid answer leaves the action lock cleared as well.
		assertFalse(ActionLock.actionLocked);
	}
}
