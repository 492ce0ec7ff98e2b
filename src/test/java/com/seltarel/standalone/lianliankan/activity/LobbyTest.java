/*
 * Robolectric tests of the lobby activity. They cover when it opens the game by itself, its start
 * button, the restart path from the game-over panel, the back key's gift-pack offer and quit
 * dialog, and the daily sign-in with its rewards. Games helpers tap at screen fractions and idle
 * the clock. Values stored in GameSettings pick the case; gamePlayRounds set to 7, for one, keeps
 * the lobby from starting the game by itself.
 */
package com.seltarel.standalone.lianliankan.activity;

import static com.seltarel.standalone.lianliankan.game.Games.idle;
import static com.seltarel.standalone.lianliankan.game.Games.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.hifreshday.android.pge.engine.Engine;
import com.seltarel.pay.llk.PayManager;
import com.seltarel.standalone.lianliankan.GameSettings;
import com.seltarel.standalone.lianliankan.dialog.QuitGameDialog;
import com.seltarel.standalone.lianliankan.dialog.SignInDialog;
import com.seltarel.standalone.lianliankan.game.Games;
import com.seltarel.standalone.lianliankan.game.GameState;
import com.seltarel.standalone.lianliankan.game.activity.GameActivity;
import com.seltarel.standalone.llk.bycc123.R;
import com.tallbigup.android.cloud.game.signin.CloudStatus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LobbyTest {
	@Rule
	public final ExternalResource game = Games.freshGame();

	private static ActivityController<SplashActivity> lobby() {
		// setup drives the activity through create, start and resume, so whatever the lobby does
		// on opening has already run.
		return Robolectric.buildActivity(SplashActivity.class).setup();
	}

	private static boolean opensGame(Activity lobby) {
		// getNextStartedActivity takes the intent off the shadow's queue, so each call sees only
		// starts made since the last one; only a start of GameActivity counts.
		android.content.Intent next = shadowOf(lobby).getNextStartedActivity();
		return next != null && next.getComponent().getClassName().equals(GameActivity.class.getName());
	}

	@Test
	public void theFirstLaunchesOpenTheGameByThemselves() {
		assertTrue(opensGame(lobby().get()));
	}

	@Test
	public void laterTheLobbyStaysAndItsStartButtonOpensTheGame() {
		// With rounds recorded the lobby stays, so the start button must be tapped at 0.5, 0.65,
		// its centre in LobbyScene.
		GameSettings.putInt("gamePlayRounds", 7);
		SplashActivity lobby = lobby().get();
		assertFalse(opensGame(lobby));
		tap(lobby, 0.5f, 0.65f);
		assertTrue(opensGame(lobby));
	}

	@Test
	public void aGameRestartedFromItsGameOverPanelComesBackThroughTheLobby() throws Exception {
		GameSettings.putInt("gamePlayRounds", 7);
		SplashActivity lobby = lobby().get();
		GameActivity game = Games.playGame();
		// After a time-out and 1.6 s of idling, the tap lands where Ticker places its play-again
		// button.
		Games.timeOut(Games.board());
		idle(1600);
		tap(game, 0.5f, 0.64f);
		assertTrue(game.isFinishing());
		idle(100);
		// The lobby's update finds restartRequested set, opens the game again and clears the flag.
		assertTrue(opensGame(lobby));
		assertFalse(GameState.restartRequested);
	}

	@Test
	public void backOffersTheGiftPackThenTheQuitDialog() {
		SplashActivity lobby = lobby().get();
		lobby.onBackPressed();
		idle(100);
		// The gift pack was not paid, so a toast says so and the quit dialog follows.
		assertEquals("Not paid", ShadowToast.getTextOfLatestToast());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof QuitGameDialog);
		dialog.findViewById(R.id.quit_cancel).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(lobby.isFinishing());

		lobby.onBackPressed();
		idle(100);
		// Confirm finishes the lobby and, after the idle, the engine has been asked to exit.
		ShadowDialog.getLatestDialog().findViewById(R.id.quit_confirm).performClick();
		idle(300);
		assertTrue(lobby.isFinishing());
		assertTrue(Engine.exitRequested);
	}

	@Test
	public void aPaidGiftPackGivesItemsAndAPaidPlayerGetsTheQuitDialogAtOnce() {
		SplashActivity lobby = lobby().get();
		// The next payment succeeds, so the pack adds 3 hints, 3 refreshes and 4 add-times, sets
		// hasPay and shows no dialog.
		PayManager.setNextPaid(true);
		lobby.onBackPressed();
		idle(100);
		assertEquals(3, GameSettings.getInt("hintTimes"));
		assertEquals(3, GameSettings.getInt("refreshTimes"));
		assertEquals(4, GameSettings.getInt("increaseTimes"));
		assertEquals(1, GameSettings.getInt("hasPay"));
		assertNull(ShadowDialog.getLatestDialog());

		// A paying player skips the offer and gets the quit dialog at once, and payCount stays at
		// 1.
		lobby.onBackPressed();
		assertTrue(ShadowDialog.getLatestDialog() instanceof QuitGameDialog);
		assertEquals(1, GameSettings.getInt("payCount"));
	}

	@Test
	public void theDailySignInShowsOnTheNextVisitAndOnlyOnceADay() {
		ActivityController<SplashActivity> controller = lobby();
		assertNull(ShadowDialog.getLatestDialog());
		// No sign-in on the first visit; a pause and a resume bring it up.
		controller.pause().resume();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof SignInDialog);
		dialog.findViewById(R.id.sing_in_btn).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(2, GameSettings.getInt("refreshTimes"));
		assertEquals(1, CloudStatus.getSignInDay(controller.get()));

		// The dialog record is cleared, so a null afterwards shows that the second resume on the
		// same day opened nothing.
		ShadowDialog.reset();
		controller.pause().resume();
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void backClosesTheSignInWithNoReward() {
		GameSettings.putInt("gamePlayRounds", 7);
		SplashActivity lobby = lobby().get();
		// With rounds recorded the sign-in shows on the first visit; back closes it, leaving the
		// day at 0, the status not ready and no refresh reward.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof SignInDialog);
		dialog.onBackPressed();
		assertFalse(dialog.isShowing());
		assertFalse(CloudStatus.isReady(lobby));
		assertEquals(0, CloudStatus.getSignInDay(lobby));
		assertEquals(0, GameSettings.getInt("refreshTimes"));
	}

	@Test
	public void eachDayLightsItsSlotAndGivesItsReward() {
		// Day i adds rewards[i] to keys[i]; day four (index 3), for example, adds 3 add-times.
		String[] keys = { "refreshTimes", "hintTimes", "increaseTimes", "increaseTimes", "refreshTimes", "hintTimes",
				"increaseTimes" };
		int[] rewards = { 2, 2, 2, 3, 5, 5, 5 };
		int[] shines = { R.id.sign_in_shine_bg_1, R.id.sign_in_shine_bg_2, R.id.sign_in_shine_bg_3,
				R.id.sign_in_shine_bg_4, R.id.sign_in_shine_bg_5, R.id.sign_in_shine_bg_6, R.id.sign_in_shine_bg_7 };
		int[] marks = { R.id.sign_out_shine_bg_1, R.id.sign_out_shine_bg_2, R.id.sign_out_shine_bg_3,
				R.id.sign_out_shine_bg_4, R.id.sign_out_shine_bg_5, R.id.sign_out_shine_bg_6 };
		GameSettings.putInt("gamePlayRounds", 7);
		for (int day = 0; day < 7; day++) {
			SplashActivity lobby = lobby().get();
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertEquals(day, CloudStatus.getSignInDay(lobby));
			for (int i = 0; i < 7; i++) {
				// Only today's slot shines, and each earlier day among the first six carries its
				// mark.
				assertEquals(i == day ? View.VISIBLE : View.INVISIBLE, dialog.findViewById(shines[i]).getVisibility());
				assertEquals(i < 6 && i < day, i < 6 && dialog.findViewById(marks[i]).getVisibility() == View.VISIBLE);
			}
			int before = GameSettings.getInt(keys[day]);
			dialog.findViewById(R.id.sing_in_btn).performClick();
			assertEquals(before + rewards[day], GameSettings.getInt(keys[day]));
			// Signed in today: the next day is tomorrow.
			lobby.getSharedPreferences("cloud_sign_in", 0).edit().putString("lastDate", "").apply();
		}
		// The seventh day also claims the bonus, and a new cycle starts.
		assertEquals(0, CloudStatus.getSignInDay(org.robolectric.RuntimeEnvironment.getApplication()));
	}
}
