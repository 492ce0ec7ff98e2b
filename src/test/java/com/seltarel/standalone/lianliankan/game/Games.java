/*
 * Shared helpers for the Robolectric game tests. The rule from freshGame resets the static game
 * state before each test and stops the board's clock after it. playGame opens GameActivity and
 * waits out its opening. board reads the board from the GameManager singleton, and tap and tapCell
 * turn scene fractions into a MotionEvent on the engine's view. Two kinds of time are in play:
 * idle advances the main looper's simulated clock, while stopClock and timeOut sleep for real,
 * because the board's clock runs on its own thread.
 */
package com.seltarel.standalone.lianliankan.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.hifreshday.android.pge.engine.options.EngineOptions;
import com.seltarel.pay.llk.PayManager;
import com.seltarel.standalone.lianliankan.GameSettings;
import com.seltarel.standalone.lianliankan.activity.SplashActivity;
import com.seltarel.standalone.lianliankan.game.activity.GameActivity;
import com.seltarel.standalone.lianliankan.game.layer.GameLayer;
import com.seltarel.standalone.lianliankan.game.state.ActionLock;
import com.seltarel.standalone.lianliankan.game.state.GameConfig;
import com.seltarel.standalone.lianliankan.game.state.GameFlags;
import com.seltarel.standalone.lianliankan.game.state.SelectionState;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;

/** Starts the screens as a player meets them, and taps them through the engine's view. */
public final class Games {
	private Games() {
	}

	/** The game's static state as at the program's start; the test sandbox keeps statics between tests. */
	public static void resetState() throws Exception {
		// All five classes hold static game state; each of their non-final statics goes back to a
		// zero value.
		for (Class<?> type : new Class<?>[] { GameState.class, GameConfig.class, GameFlags.class, ActionLock.class,
				SelectionState.class }) {
			for (Field field : type.getDeclaredFields()) {
				// Final statics are skipped, since they cannot be reassigned.
				if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
					Class<?> t = field.getType();
					// Boolean fields get false, int fields get 0 and all others get null. These
					// classes must therefore hold no other primitive statics, since null cannot be
					// set into them.
					field.set(null, t == boolean.class ? (Object) false : t == int.class ? (Object) 0 : null);
				}
			}
		}
		// After zeroing, the true start values are set: state 3 and no selected cell (-1).
		GameState.state = 3;
		SelectionState.selectedRow = -1;
		SelectionState.selectedCol = -1;
		// The next payment is set to unpaid, so each test meets the unpaid first-round offer
		// unless it calls setNextPaid(true) before playGame.
		SplashActivity.firstLaunch = true;
		PayManager.setNextPaid(false);
	}

	/** For each test: the state as at the program's start before it, the clock stopped after it. */
	public static ExternalResource freshGame() {
		return new ExternalResource() {
			@Override
			protected void before() throws Exception {
				resetState();
			}

			@Override
			protected void after() {
				try {
					// Stopping the clock keeps the timer thread from ticking into the next test's
					// state.
					stopClock();
				} catch (InterruptedException e) {
					// The interrupt flag is set again so the runner can still see the interrupt.
					Thread.currentThread().interrupt();
				}
			}
		};
	}

	public static void idle(long millis) {
		// Runs the main looper's tasks due within millis of simulated time. It does not move the
		// board's real-time timer thread.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Opens the game screen and waits for the unpaid first-round offer and the start intro to pass. */
	public static GameActivity playGame() {
		// setup takes the activity through its start; the 2500 ms cover the first-round offer and
		// the start intro.
		GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		idle(2500);
		return activity;
	}

	public static GameBoard board() {
		// This is null before a game screen has set up the manager's board, so stopClock checks
		// for it.
		return GameManager.getInstance().getBoard();
	}

	/** Stops the board's clock, which runs on a real timer thread, and lets a tick under way end. */
	public static void stopClock() throws InterruptedException {
		if (board() != null) {
			board().setTimerRunning(false);
			// 50 ms of real time let a tick already running finish before the test goes on.
			Thread.sleep(50);
		}
	}

	/** Lets the clock run out at once and the billing stand-in answer. */
	public static void timeOut(GameBoard board) throws InterruptedException {
		// The offer count is read first, because its change is the sign that the time-out offer
		// has been made.
		int offers = GameSettings.getInt("payCount");
		stopClock();
		// With one second left and the clock running again, the next tick ends the time.
		board.timeLeft = 1;
		board.setTimerRunning(true);
		// The loop polls for up to 150 × 20 ms = 3 s of real time for payCount to change.
		for (int i = 0; i < 150 && GameSettings.getInt("payCount") == offers; i++) {
			Thread.sleep(20);
		}
		Thread.sleep(50);
		// Idling then lets the work posted to the main looper after the offer run.
		idle(100);
	}

	/** A tap at fractions of the scene's width and height. */
	public static void tap(Activity activity, float x, float y) {
		// Only an ACTION_DOWN is sent. Fractions are scaled by EngineOptions' size, which stays 0
		// until an EngineOptions is built.
		MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
				MotionEvent.ACTION_DOWN, x * EngineOptions.getWidth(), y * EngineOptions.getHeight(), 0);
		ViewGroup content = activity.findViewById(android.R.id.content);
		((ViewGroup) content.getChildAt(0)).getChildAt(0).dispatchTouchEvent(event);
	}

	public static void tapCell(Activity activity, int row, int col) {
		// The cell's centre is turned back into fractions, since tap scales them to pixels again.
		RectF cell = GameLayer.cell(row, col);
		tap(activity, cell.centerX() / EngineOptions.getWidth(), cell.centerY() / EngineOptions.getHeight());
	}
}
