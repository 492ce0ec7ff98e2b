/*
 * Plays the game screen as a player would: taps land at fractions of the scene, then the test
 * checks the board, GameState and stored GameSettings counters. It covers clearing a level, a
 * timeout and continuing, the hint, refresh and add-time buttons with stored counts, pause and the
 * back key, quitting through the dialog, and the music switch. Delays of animations and panels are
 * passed with Games.idle on the main looper. Tests that compare times stop the real-time clock
 * first, so a tick cannot change the numbers in between.
 */
package com.seltarel.standalone.lianliankan.game;

import static com.seltarel.standalone.lianliankan.game.Games.board;
import static com.seltarel.standalone.lianliankan.game.Games.idle;
import static com.seltarel.standalone.lianliankan.game.Games.playGame;
import static com.seltarel.standalone.lianliankan.game.Games.tap;
import static com.seltarel.standalone.lianliankan.game.Games.tapCell;
import static com.seltarel.standalone.lianliankan.game.Games.timeOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.media.SoundPool;

import com.seltarel.standalone.lianliankan.GameSettings;
import com.seltarel.standalone.lianliankan.LianliankanApplication;
import com.seltarel.standalone.lianliankan.dialog.QuitPlayDialog;
import com.seltarel.standalone.lianliankan.game.activity.GameActivity;
import com.seltarel.standalone.lianliankan.game.level.Card;
import com.seltarel.standalone.lianliankan.game.level.Level;
import com.seltarel.standalone.lianliankan.game.state.GameFlags;
import com.seltarel.standalone.llk.bycc123.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {
	/**
	 * Horizontal fractions of the bottom-bar buttons; BOTTOM_BAR is their vertical fraction.
	 * PaymentRulesTest reuses them.
	 */
	static final float HINT = 0.2f;
	static final float REFRESH = 0.5f;
	static final float ADD_TIME = 0.8f;
	static final float BOTTOM_BAR = 0.92f;

	@Rule
	public final ExternalResource game = Games.freshGame();

	/** Joins the hinted pairs until the board is empty. */
	private static void clearLevel(GameActivity activity, GameBoard board) {
		// A 16-card level needs 8 joins; the cap of 20 ends the loop even if a join fails.
		for (int i = 0; i < 20 && !board.getCards().isEmpty(); i++) {
			board.showHint();
			Card a = board.getHintCards()[0];
			Card b = board.getHintCards()[1];
			tapCell(activity, a.getRow(), a.getCol());
			tapCell(activity, b.getRow(), b.getCol());
		}
	}

	@Test
	public void aClearedLevelLeadsToTheNextBiggerLevel() throws Exception {
		GameActivity activity = playGame();
		GameBoard board = board();
		clearLevel(activity, board);
		assertTrue(board.getCards().isEmpty());
		// Once the last pair is gone, stage 1 is set and touch is off until the next level is
		// ready.
		assertEquals(1, GameState.stage);
		assertFalse(GameState.touchEnabled);
		// The clock is stopped before reading timeLeft, so the carried-over amount cannot change
		// before the limit is checked.
		Games.stopClock();
		int left = board.getTimeLeft();
		// After 1800 ms level 1 is dealt with 30 cards, and its limit is its own time plus what
		// was left.
		idle(1800);
		assertEquals(1, board.getLevel());
		assertEquals(30, board.getCards().size());
		assertEquals(Level.levels[1].getTime() + left, board.getTimeLimit());
		// By 2500 ms more, touch is back on and state 1 (play) is restored.
		idle(2500);
		assertTrue(GameState.touchEnabled);
		assertEquals(1, GameState.state);
	}

	@Test
	public void aTimeOutEndsAtTheGameOverPanelAndGoesOn() throws Exception {
		GameActivity activity = playGame();
		GameBoard board = board();
		GameController controller = GameManager.getInstance().getController();
		// A timeout gives result 2, the same value that sends the levels test back to level 0, and
		// state 3.
		timeOut(board);
		assertEquals(2, GameState.result);
		assertEquals(3, GameState.state);
		idle(1600);
		assertTrue(controller.ticker.isVisible());
		// Continue: no stored add-time, so pay point 7 is offered; unpaid, a new game starts.
		tap(activity, 0.5f, 0.54f);
		idle(100);
		assertFalse(controller.ticker.isVisible());
		// Three offers in total: the first-round offer from playGame, the timeout offer that
		// timeOut waits for, and pay point 7 here. The new game is round 2, which does not fall on
		// an offer round.
		assertEquals(3, GameSettings.getInt("payCount"));
		assertEquals(2, GameSettings.getInt("gamePlayRounds"));
		assertEquals(0, board.getLevel());
		assertEquals(16, board.getCards().size());
		assertEquals(Level.levels[0].getTime(), board.getTimeLimit());
	}

	@Test
	public void aHintShowsAJoinablePair() {
		// Two stored hints let the tap spend one without starting a purchase offer.
		GameSettings.putInt("hintTimes", 2);
		GameActivity activity = playGame();
		tap(activity, HINT, BOTTOM_BAR);
		Card[] hint = board().getHintCards();
		assertNotNull(hint[0]);
		assertEquals(hint[0].getType(), hint[1].getType());
		assertEquals(1, GameState.hintCount);
		assertEquals(1, GameSettings.getInt("hintTimes"));
	}

	private static List<String> cells(GameBoard board) {
		List<String> cells = new ArrayList<String>();
		for (Card card : board.getCards()) {
			cells.add(card.getRow() + "," + card.getCol());
		}
		return cells;
	}

	@Test
	public void aRefreshRedealsTheBoard() {
		// One stored refresh, so the tap redeals at once instead of offering a purchase.
		GameSettings.putInt("refreshTimes", 1);
		GameActivity activity = playGame();
		List<String> before = cells(board());
		tap(activity, REFRESH, BOTTOM_BAR);
		// State 2 lasts while the board is redealt; 900 ms later play (state 1) resumes.
		assertEquals(2, GameState.state);
		idle(900);
		assertEquals(1, GameState.state);
		assertEquals(16, board().getCards().size());
		// Every cell is filled both before and after, so the two lists hold the same cells; they
		// can differ only in the order of the cards.
		assertNotEquals(before, cells(board()));
		assertEquals(0, GameSettings.getInt("refreshTimes"));
	}

	@Test
	public void addTimeGivesTenSeconds() throws Exception {
		GameSettings.putInt("increaseTimes", 1);
		GameActivity activity = playGame();
		// The clock is stopped, so timeLeft changes only by the added seconds.
		Games.stopClock();
		int before = board().getTimeLeft();
		tap(activity, ADD_TIME, BOTTOM_BAR);
		assertEquals(before + 10, board().getTimeLeft());
		assertEquals(0, GameState.addTimeCount);
		assertEquals(0, GameSettings.getInt("increaseTimes"));
	}

	@Test
	public void pauseAndBackPutTheBoardAsideUntilResumed() {
		GameActivity activity = playGame();
		GameBoard board = board();
		// The top-left point (0.09, 0.05) pauses: the cards are taken out of getCards until play
		// resumes at (0.5, 0.42).
		tap(activity, 0.09f, 0.05f);
		assertTrue(GameFlags.paused);
		assertEquals(2, GameState.state);
		assertTrue(board.getCards().isEmpty());
		tap(activity, 0.5f, 0.42f);
		assertFalse(GameFlags.paused);
		assertEquals(1, GameState.state);
		assertEquals(16, board.getCards().size());

		// During play the back key pauses, just like the pause button.
		activity.onBackPressed();
		assertEquals(2, GameState.state);
		assertTrue(board.getCards().isEmpty());
		// Outside play the back key does nothing.
		activity.onBackPressed();
		// A second back press while paused leaves the 16 set-aside cards untouched.
		assertEquals(16, board.removedCards.size());
	}

	@Test
	public void quitFromThePausePanelLeavesOnlyWhenConfirmed() {
		GameActivity activity = playGame();
		tap(activity, 0.09f, 0.05f);
		// The pause panel's quit button at (0.5, 0.62) opens QuitPlayDialog.
		tap(activity, 0.5f, 0.62f);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof QuitPlayDialog);
		// Cancelling closes the dialog and leaves the game paused (state 2), with the activity
		// still running.
		dialog.findViewById(R.id.quit_play_cancel).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(2, GameState.state);
		assertFalse(activity.isFinishing());

		tap(activity, 0.5f, 0.62f);
		ShadowDialog.getLatestDialog().findViewById(R.id.quit_play_confirm).performClick();
		// After a confirm and 300 ms, the activity is finishing and state is 3.
		idle(300);
		assertTrue(activity.isFinishing());
		assertEquals(3, GameState.state);
	}

	@Test
	public void aNewGameAfterQuittingStartsAtTheFirstLevel() {
		GameActivity activity = playGame();
		clearLevel(activity, board());
		// 4300 ms covers both waits of the next-level change (1800 + 2500), so the quit comes
		// during play at level 1.
		idle(4300);
		tap(activity, 0.09f, 0.05f);
		tap(activity, 0.5f, 0.62f);
		ShadowDialog.getLatestDialog().findViewById(R.id.quit_play_confirm).performClick();
		idle(300);
		assertTrue(activity.isFinishing());
		// The new game starts at level 0 with level 0's own time; nothing carries over from the
		// cleared level.
		playGame();
		assertEquals(0, board().getLevel());
		assertEquals(16, board().getCards().size());
		assertEquals(Level.levels[0].getTime(), board().getTimeLimit());
	}

	@Test
	public void theMusicButtonTurnsSoundsOffAndOn() throws Exception {
		LianliankanApplication application = LianliankanApplication.getInstance();
		// loadAssets builds the sound pool. Its private field is read by reflection to reach the
		// Robolectric shadow, which records the sounds played.
		application.loadAssets();
		Field field = LianliankanApplication.class.getDeclaredField("soundPool");
		field.setAccessible(true);
		ShadowSoundPool sounds = shadowOf((SoundPool) field.get(application));
		GameActivity activity = playGame();
		Card card = board().getCards().get(0);

		// The top-right point (0.91, 0.05) toggles musicSwitch. At 1 a tapped cell plays no sound;
		// at 0 it plays paddle_hit.
		tap(activity, 0.91f, 0.05f);
		assertEquals(1, GameSettings.getInt("musicSwitch"));
		tapCell(activity, card.getRow(), card.getCol());
		assertFalse(sounds.wasResourcePlayed(R.raw.paddle_hit));

		tap(activity, 0.91f, 0.05f);
		assertEquals(0, GameSettings.getInt("musicSwitch"));
		tapCell(activity, card.getRow(), card.getCol());
		assertTrue(sounds.wasResourcePlayed(R.raw.paddle_hit));
	}
}
