/*
 * Runs one game of pair matching. It deals a level onto the board, handles taps, runs the
 * countdown on a Timer thread and spends stored items. When an item has run out, it asks for a
 * purchase and applies the result. State is split between this object's fields and static flags in
 * GameState, SelectionState, GameConfig, GameFlags and ActionLock, which the controller also
 * reads. setView must be called before startLevel or any timer tick, since both call into the
 * controller. Item purchases usually stash the cards in removedCards first, and the payment
 * callback puts them back.
 */
package com.seltarel.standalone.lianliankan.game;

import android.app.Activity;
import android.graphics.Point;

import com.seltarel.pay.llk.PAY;
import com.seltarel.pay.llk.PayCallback;
import com.seltarel.pay.llk.PayManager;
import com.seltarel.standalone.lianliankan.GameSettings;
import com.seltarel.standalone.lianliankan.LianliankanApplication;
import com.seltarel.standalone.lianliankan.game.level.Card;
import com.seltarel.standalone.lianliankan.game.level.Level;
import com.seltarel.standalone.lianliankan.game.state.ActionLock;
import com.seltarel.standalone.lianliankan.game.state.GameConfig;
import com.seltarel.standalone.lianliankan.game.state.GameFlags;
import com.seltarel.standalone.lianliankan.game.state.SelectionState;
import com.seltarel.standalone.llk.bycc123.R;
import com.tallbigup.android.cloud.CloudStats;
import com.tallbigup.buffett.BuffettSdk;
import com.tallbigup.buffett.PayResult;
import com.tallbigup.buffett.data.config.BuffettConfig;
import com.tallbigup.buffett.data.info.BuffettInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public final class GameBoard {
	private Level levelConfig;
	private int level;
	/**
	 * board holds the card at each cell, or null once the cell is cleared. boardTypes mirrors it
	 * with card types. Both arrays are replaced on every deal and every shuffle.
	 */
	private Card[][] board = null;
	private Integer[][] boardTypes = null;
	private Card pendingCard = null;
	private Timer timer;
	private int lastIndex = -1;
	/**
	 * When set, the next startLevel adds 10 seconds and spends one stored add-time.
	 */
	boolean addTimeOnNext = false;
	/**
	 * These times of the last purchase request for each item drive the three-second throttle.
	 */
	private long lastAddTimeMs = 0L;
	private long lastRefreshMs = 0L;
	private long lastHintMs = 0L;
	private boolean busy = false;
	private final List<Point> emptyCells = new ArrayList<Point>();
	/**
	 * Holds the live cards while the board is stashed during a purchase, and is empty otherwise.
	 */
	final List<Card> removedCards = new ArrayList<Card>();
	/**
	 * showHint fills this array in place. Time-out and stashing clear both slots.
	 */
	Card[] hintCards = new Card[2];
	TimerTask timerTask;
	/**
	 * Whole seconds left in the round. Both the Timer thread and the calling thread write it, and
	 * whatever is left over carries into the next startLevel.
	 */
	int timeLeft;
	int timeLimit;
	Card selectedCard = null;
	Activity activity;
	GameController view;
	/**
	 * Cards still in play. The list is empty while the board is stashed and once the level is
	 * cleared.
	 */
	final List<Card> cards = new ArrayList<Card>();
	/**
	 * Read when the board is created, so the application instance must already exist.
	 */
	String appChannel = LianliankanApplication.getInstance().getChannel();
	GameSettings settings = GameSettings.getInstance();
	
	public GameBoard(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Sends one payment event with the device, channel, level and user-type details. A stored
	 * userType of 0 is reported as new. Every report for one purchase shares the same orderId and
	 * payCount.
	 */
	final void reportPayment(String action, int payType, String channel, int fee, String title, int payCount, String orderId, String codeText, String message)
	{
		CloudStats.uploadPayment(action, fee, String.valueOf(payType),
				channel, title,
				payCount, BuffettConfig.appKey,
				orderId, codeText,
				message, BuffettInfo.deviceId,
				String.valueOf(BuffettSdk.getInstance().getChannel()),
				String.valueOf(level),
				BuffettInfo.packageName,
				String.valueOf(BuffettInfo.buildNumber),
				BuffettSdk.getInstance().getToken(),
				GameSettings.getInt("userType") == 0 ? "new" : "old", new ReportCallback(this));
	}
	
	public final void startLevel() {
		// Clears the tap lock and tap count left from the previous round before dealing.
		SelectionState.locked = false;
		SelectionState.tapCount = 0;
		if (GameState.result == 1) {
			if (level < 5) {
				level++;
			}
		} else if (GameState.result != 3) {
			level = 0;
			GameState.stage = 0;
		}
		// Carries the outcome of the last round: result 1 advances one level, capped at 5; result
		// 3 replays the same level; any other value restarts from level 0.
		levelConfig = Level.levels[level];
		GameState.levelLocked = false;
		cards.clear();
		// Cards are dealt in pairs, so an 8x10 level gives 40 pairs. Each cell is filled by index
		// below, so the list must end up holding rows*cols cards.
		int pairCount = levelConfig.getRows() * levelConfig.getCols() / 2;
		for (int i = 0; i < pairCount; i++) {
			// The number of distinct types grows with the level: level 0 cycles 4 types, level 5
			// cycles 9, which uses every case below. For example, at level 2 pair 7 gets 7 % 6 =
			// 1, which is 8008.
			int type = i % (level + 4);
			switch (type) {
			case 0:
				type = 8007;
				break;
			case 1:
				type = 8008;
				break;
			case 2:
				type = 8009;
				break;
			case 3:
				type = 8010;
				break;
			case 4:
				type = 8011;
				break;
			case 5:
				type = 8012;
				break;
			case 6:
				type = 8013;
				break;
			case 7:
				type = 8120;
				break;
			case 8:
				type = 8121;
				break;
			}
			Card first = new Card(0, 0, type);
			cards.add(first);
			Card second = new Card(0, 0, type);
			cards.add(second);
		}
		// Mixes the deal with 300 random remove-and-append moves before the cards are laid out row
		// by row.
		for (int i = 0; i < 300; i++) {
			cards.add(cards.remove((int) (Math.random() * cards.size())));
		}
		board = new Card[levelConfig.getRows()][levelConfig.getCols()];
		boardTypes = new Integer[levelConfig.getRows()][levelConfig.getCols()];
		for (int row = 0; row < levelConfig.getRows(); ++row) {
			for (int col = 0; col < levelConfig.getCols(); ++col) {
				// Row-major index: with 10 columns, cell (2,3) takes card 23.
				int index = levelConfig.getCols() * row + col;
				Card card = cards.get(index);
				card.setRow(row);
				card.setCol(col);
				board[row][col] = card;
				boardTypes[row][col] = card.getType();
			}
		}
		// A fresh deal with no connectable pair is re-dealt until one exists.
		if(!BoardSolver.solve(levelConfig, cards, board, null)) {
			shuffleBoard();
		}
		// Unused time from the previous round carries over. A pending add-time bonus adds 10 more
		// seconds and spends one stored add-time.
		if (addTimeOnNext) {
			addTimeOnNext = false;
			// For example, a 60-second level with 5 seconds left over and a pending bonus starts
			// at 10 + 60 + 5 = 75.
			timeLimit = (10 + levelConfig.getTime() + timeLeft);
			GameState.displayedTime = timeLimit;
			timeLeft = (10 + levelConfig.getTime() + timeLeft);
			GameState.addTimeCount--;
			GameSettings.putInt("increaseTimes", GameState.addTimeCount);
		} else {
			timeLimit = (levelConfig.getTime() + timeLeft);
			GameState.displayedTime = timeLimit;
			timeLeft = (levelConfig.getTime() + timeLeft);
		}
		view.stopRound();
		SelectionState.selectedRow = -1;
		SelectionState.selectedCol = -1;
		selectedCard = null;
		// timeCritical goes back to true for the new round, and the tick sets it false once one
		// second or less remains. The countdown itself is not started here.
		GameState.timeCritical = true;
		view.enterPlayMode();
	}

	public final void requestPayment(final int payType, final boolean fromPanel) {
		// The order id is the current time in milliseconds, and the same id is used in every
		// report for this purchase.
		final String orderId = String.valueOf(System.currentTimeMillis());
		// The counter is raised and saved before paying, so cancelled and failed attempts are
		// counted too.
		final int payCount = GameSettings.getInt("payCount") + 1;
		GameSettings.putInt("payCount", payCount);
		// The fee and description come from PAY for this type and go into the request report.
		int fee = PAY.getAmount(payType);
		PAY.getPayCode(payType);
		reportPayment("request", payType, appChannel, fee, PAY.getDescription(payType), payCount, orderId, "100", "请求支付");
		// The callback below applies the outcome. PayRequestListener gets the same type, count and
		// order id.
		PayManager.getInstance().pay(activity, payType, orderId, new PayCallback() {
			@Override
			public void onResult(PayResult result) {
				// Code 0 is success and -3 is a user cancel; every other code is reported as a
				// failure with the message and detail from the result.
				if (result.getCode() == 0) {
					LianliankanApplication.getInstance().playSound(R.raw.pay_result_success);
					CloudStats.setPayStatus(activity, 1);
					// hasPay is set only when the type's amount is above zero.
					if (PAY.getAmount(payType) > 0) {
						GameSettings.putInt("hasPay", 1);
					}
					int amount = PAY.getAmount(payType);
					PAY.getPayCode(payType);
					reportPayment("success", payType, appChannel, amount, PAY.getDescription(payType), payCount, orderId, "0", "支付成功");
					// Types 1 to 3 add ten items and set hasRegister, while 5 and 6 add ten
					// without it. Type 7 adds ten add-times and, when it comes from the panel,
					// also queues the bonus for the next level.
					switch (payType) {
					case 1:
						GameState.hintCount += 10;
						GameSettings.putInt("hintTimes", GameState.hintCount);
						GameSettings.putInt("hasRegister", 1);
						view.prepareRound();
						break;
					case 2:
						GameState.refreshCount += 10;
						GameSettings.putInt("refreshTimes", GameState.refreshCount);
						GameSettings.putInt("hasRegister", 1);
						view.prepareRound();
						break;
					case 3:
						GameState.addTimeCount += 10;
						GameSettings.putInt("increaseTimes", GameState.addTimeCount);
						GameSettings.putInt("hasRegister", 1);
						view.prepareRound();
						break;
					// Cases 4 and 12 both answer the time-out offer and restart the round with 40
					// seconds. Case 4 grants lives, and case 12 spends one of the lives already
					// owned.
					case 4:
						GameState.lifeCount += 4;
						GameSettings.putInt("lifeNum", GameState.lifeCount);
						timeLimit = 40;
						timeLeft = 40;
						GameState.state = 1;
						// The new task ticks at once, so the 40 seconds show as 39 after the first
						// tick.
						setTimerRunning(true);
						break;
					case 5:
						GameState.hintCount += 10;
						GameSettings.putInt("hintTimes", GameState.hintCount);
						view.prepareRound();
						break;
					case 6:
						GameState.refreshCount += 10;
						GameSettings.putInt("refreshTimes", GameState.refreshCount);
						view.prepareRound();
						break;
					case 7:
						if (fromPanel) {
							GameState.addTimeCount += 10;
							GameSettings.putInt("increaseTimes", GameState.addTimeCount);
							addTimeOnNext = true;
							view.prepareRound();
						} else {
							GameState.addTimeCount += 10;
							GameSettings.putInt("increaseTimes", GameState.addTimeCount);
							view.prepareRound();
						}
						break;
					// Case 8 comes from useHint, which stashed the board, so the cards are put
					// back before the hint is computed.
					case 8:
						GameState.hintCount += 9;
						GameSettings.putInt("hintTimes", GameState.hintCount);
						restoreCards();
						showHint();
						break;
					// The cards are put back, but the timer is not restarted here; state and
					// timing are left to showFinish, the same step a stored refresh uses.
					case 9:
						GameState.refreshCount += 9;
						GameSettings.putInt("refreshTimes", GameState.refreshCount);
						selectedCard = null;
						GameConfig.skipNextRound = false;
						GameState.roundPaused = false;
						GameFlags.boardStashed = false;
						// The stashed cards go back at the front in their original order, as in
						// restoreCards.
						for (int i = 0; i < removedCards.size(); i++) {
							cards.add(i, removedCards.get(i));
						}
						removedCards.clear();
						GameState.displayedTime = timeLeft;
						view.showFinish();
						break;
					case 10:
						// The panel path resets the view to idle. The in-game path sets state 1
						// and clears boardStashed itself. Both restore the cards and restart the
						// timer.
						if (fromPanel) {
							GameState.addTimeCount += 9;
							GameSettings.putInt("increaseTimes", GameState.addTimeCount);
							selectedCard = null;
							GameConfig.skipNextRound = false;
							view.resetToIdle();
							for (int i = 0; i < removedCards.size(); i++) {
								cards.add(i, removedCards.get(i));
							}
							removedCards.clear();
							GameState.displayedTime = timeLeft;
							view.showAddTime();
							if (timeLeft > 6) {
								view.stopTimer();
							}
							// The timer is restarted before the 10 seconds are added, so the first
							// tick counts down from the value before the bonus.
							setTimerRunning(true);
							timeLeft = timeLeft + 10;
							timeLimit = timeLimit + 10;
						} else {
							GameState.addTimeCount += 9;
							GameSettings.putInt("increaseTimes", GameState.addTimeCount);
							selectedCard = null;
							GameConfig.skipNextRound = false;
							GameFlags.boardStashed = false;
							GameState.state = 1;
							for (int i = 0; i < removedCards.size(); i++) {
								cards.add(i, removedCards.get(i));
							}
							removedCards.clear();
							GameState.displayedTime = timeLeft;
							view.showAddTime();
							if (timeLeft > 6) {
								view.stopTimer();
							}
							setTimerRunning(true);
							timeLeft = timeLeft + 10;
							timeLimit = timeLimit + 10;
						}
						break;
					// Type 11 adds three hints, three refreshes and four add-times. Outside the
					// panel, a pending skipNextRound is consumed instead of preparing a round.
					case 11:
						if(fromPanel) {
							GameState.hintCount += 3;
							GameState.refreshCount += 3;
							GameState.addTimeCount += 4;
							GameSettings.putInt("hintTimes", GameState.hintCount);
							GameSettings.putInt("refreshTimes", GameState.refreshCount);
							GameSettings.putInt("increaseTimes", GameState.addTimeCount);
						} else {
							GameState.hintCount += 3;
							GameState.refreshCount += 3;
							GameState.addTimeCount += 4;
							GameSettings.putInt("hintTimes", GameState.hintCount);
							GameSettings.putInt("refreshTimes", GameState.refreshCount);
							GameSettings.putInt("increaseTimes", GameState.addTimeCount);
							if (GameConfig.skipNextRound) {
								GameConfig.skipNextRound = false;
							} else {
								view.prepareRound();
							}
						}
						break;
					case 12:
						GameState.lifeCount -= 1;
						GameSettings.putInt("lifeNum", GameState.lifeCount);
						timeLimit = 40;
						timeLeft = 40;
						GameState.state = 1;
						setTimerRunning(true);
						break;
					}
					// Both branches release the action lock and the payment flag, so the next
					// purchase or item use is accepted again.
					ActionLock.actionLocked = false;
					GameConfig.payInProgress = false;
				} else {
					LianliankanApplication.getInstance().playSound(R.raw.pay_result_fail);
					if (result.getCode() == -3) {
						int amount = PAY.getAmount(payType);
						PAY.getPayCode(payType);
						reportPayment("cancel", payType, appChannel, amount, PAY.getDescription(payType), payCount, orderId, "-3", "取消支付");
					} else {
						int amount = PAY.getAmount(payType);
						PAY.getPayCode(payType);
						reportPayment("fail", payType, appChannel, amount, PAY.getDescription(payType), payCount, orderId, result.getMessage(), result.getDetail());
					}
					// On failure each type undoes its setup. The item types go back to round
					// preparation. The time-out types 4 and 12 end the game as lost. Types 8 to 10
					// restore the stashed cards.
					switch (payType) {
					case 1:
					case 2:
					case 3:
						view.prepareRound();
						break;
					case 4:
					case 12:
						// Result 2 makes the next startLevel restart from level 0, because only
						// results 1 and 3 keep the level.
						GameState.result = 2;
						timeLeft = 0;
						LianliankanApplication.getInstance().playSound(R.raw.game_fail);
						view.startNewGame();
						break;
					case 5:
					case 6:
					case 7:
						view.prepareRound();
						break;
					case 8:
					case 9:
					case 10:
						// The request was raised with the board stashed, so the cards are put back
						// even when no purchase went through.
						if(fromPanel) {
							restoreAndResume();
						} else {
							restoreCards();
						}
						break;
					// Outside the panel, type 11 reopens the pause dialog. From the panel nothing
					// else happens.
					case 11:
						if(!fromPanel) {
							view.showPauseDialog();
						}
						break;
					}
					ActionLock.actionLocked = false;
					GameConfig.payInProgress = false;
				}
			}
		}, new PayRequestListener(this, payType, payCount, orderId), GameState.lifeCount);
	}

	public final void setView(GameController controller) {
		view = controller;
	}
	
	/**
	 * Passing false cancels only the current task. Passing true ends the previous timer and
	 * schedules a new task whose first tick runs at once and then every second.
	 */
	public final void setTimerRunning(boolean started) {
		if (!started) {
			// Only the task is cancelled, so the Timer thread stays alive until the next start
			// replaces it.
			if (timerTask != null)
				timerTask.cancel();
		} else {
			// Cancelling the old Timer before making a new one keeps a single countdown running,
			// so repeated starts do not speed up the clock.
			if (timer != null)
				timer.cancel();
			timer = new Timer();
			timerTask = new TimerTask() {
				@Override
				public void run() {
					// Runs on the Timer thread. The warning sound plays for the last 10 seconds,
					// and the view is told to start its timer effect at 6 seconds or less.
					timeLeft--;
					if (timeLeft <= 1) {
						GameState.timeCritical = false;
					}
					if (timeLeft <= 10) {
						LianliankanApplication.getInstance().playSound(R.raw.time_leave);
					}
					if ((timeLeft <= 6) && (timeLeft >= 0)) {
						view.startTimer();
					}
					// At exactly 0 the round ends. The selection and hint are cleared, the task
					// cancels itself, and with state 2 a purchase offer is raised from the Timer
					// thread.
					if (timeLeft == 0) {
						if (hintCards != null) {
							hintCards[0] = null;
							hintCards[1] = null;
						}
						SelectionState.selectedRow = -1;
						SelectionState.selectedCol = -1;
						LianliankanApplication.getInstance().playSound(R.raw.time_over);
						timerTask.cancel();
						view.stopTimer();
						GameState.state = 2;				    
						// Offer to buy a life when lives remain, otherwise offer the continue pack
						if (GameState.lifeCount > 0) {
							requestPayment(12, false);
						} else {
							requestPayment(4, false);
						}
					}
				}
			};
			timer.schedule(timerTask, 0L, 1000L);
		}
	}

	public final void setHintCards(Card[] cards) {
		// The caller may pass its own array, which showHint then fills in place.
		hintCards = cards;
	}

	/**
	 * Returns true only when a matching, connectable pair is removed. A mismatch makes the newly
	 * tapped card the selection, and tapping the same card keeps it selected.
	 */
	public final boolean selectCard(Card card) {
		pendingCard = card;
		boolean bResult = false;
		if (selectedCard != null) {
			if (!selectedCard.equals(pendingCard)) {
				boolean bConnect = false;
				if (selectedCard.getType() == pendingCard.getType()) {
					if (BoardSolver.connect(levelConfig, board, selectedCard.getRow(), selectedCard.getCol(),
							pendingCard.getRow(), pendingCard.getCol()))
						bConnect = true;
				}
				if (bConnect) {
					// BoardSolver.path holds the route found by connect, so it is drawn before the
					// two cells are emptied.
					view.drawPath(BoardSolver.path);
					// Both the card grid and the type grid are cleared, so later connect calls see
					// these cells as empty.
					board[pendingCard.getRow()][pendingCard.getCol()] = null;
					board[selectedCard.getRow()][selectedCard.getCol()] = null;
					boardTypes[selectedCard.getRow()][selectedCard.getCol()] = null;
					boardTypes[pendingCard.getRow()][pendingCard.getCol()] = null;
					// Removed from cards by equals. The solver and isCleared read this list.
					cards.remove(pendingCard);
					cards.remove(selectedCard);
					// Skipped on an empty board, which isCleared then reports as won.
					if ((cards.size() > 0) && (!BoardSolver.solve(levelConfig, cards, board, null))) {
						shuffleBoard();
					}
					selectedCard.deselect();
					pendingCard.deselect();
					selectedCard = null;
					pendingCard = null;
					bResult = true;
				} else {
					// A different type, or an equal pair that cannot connect, moves the selection
					// to the new card.
					selectedCard.deselect();
					pendingCard.deselect();
					selectedCard = pendingCard;
					pendingCard = null;
				}
			} else {
				selectedCard.deselect();
				selectedCard = pendingCard;
			}
		} else {
			selectedCard = pendingCard;
		}		
			return bResult;
		}

	public final void continueGame() {
		// With stored add-times, the next round is prepared with the bonus flag set. Otherwise a
		// type 7 purchase from the panel is requested, and on success it sets the same flag.
		if (GameState.addTimeCount > 0) {
			addTimeOnNext = true;
			view.prepareRound();
			view.showAddTime();
		} else {
			view.markBonusPending();
			requestPayment(7, true);
		}
	}

	/**
	 * Has side effects when the board is empty: it records the win and plays the success sound on
	 * every such call.
	 */
	public final boolean isCleared() {
		boolean bCleared = true;
		if (cards.size() > 0) {
			bCleared = false;
		} else {
			// Result 1 makes the next startLevel move up one level, unless level 5 has been
			// reached.
			GameState.result = 1;
			LianliankanApplication.getInstance().playSound(R.raw.game_success);
		}
		return bCleared;
	}

	/**
	 * Unlike stashBoard, this leaves the game state and the stashed flag unchanged.
	 */
	public final void stashBoardAndNotify() {	
		SelectionState.selectedRow = -1;
		SelectionState.selectedCol = -1;
		if (hintCards != null) {
			hintCards[0] = null;
			hintCards[1] = null;
		}
		// Adds one second because restarting the timer ticks right away, which would otherwise
		// cost that second on resume.
		timeLeft += 1;
		SelectionState.tapCount = 0;
		view.stopTimer();
		setTimerRunning(false);
		removedCards.clear();
		for (int i = 0; i < cards.size(); i++) {
			removedCards.add(i, cards.get(i));
		}
		cards.clear();
		// restoreCards and restoreAndResume later move removedCards back into cards.
		view.enterPauseState();
	}

	public final void restoreCards() {
		selectedCard = null;
		GameConfig.skipNextRound = false;
		GameFlags.boardStashed = false;
		GameState.state = 1;
		// Inserting at index i puts the stashed cards back in their original order at the front of
		// the list.
		for (int i = 0; i < removedCards.size(); i++) {
			cards.add(i, removedCards.get(i));
		}
		removedCards.clear();
		GameState.displayedTime = timeLeft;
		// Restarts the countdown. The immediate first tick spends the extra second that was added
		// when stashing.
		setTimerRunning(true);
		GameState.roundPaused = true;
	}	

	public final void restoreAndResume() {
		GameConfig.skipNextRound = false;
		selectedCard = null;
		// Works like restoreCards, but it also resets the view to idle and clears payInProgress,
		// and it leaves boardStashed as it is.
		view.resetToIdle();
		GameState.state = 1;
		for (int i = 0; i < removedCards.size(); i++) {
			cards.add(i, removedCards.get(i));
		}
		removedCards.clear();
		GameState.displayedTime = timeLeft;
		setTimerRunning(true);
		GameConfig.payInProgress = false;
		GameState.roundPaused = true;
	}
	
	public final void useAddTime() {
		long currentTime;
		if (GameState.addTimeCount > 0) {
			// The time is added before the restore, so the restarted countdown already includes
			// the ten seconds. If removedCards is empty, the restore moves nothing and only
			// restarts the timer.
			timeLeft = (timeLeft + 10);
			timeLimit = (timeLimit + 10);
			restoreAndResume();
			GameState.addTimeCount -= 1;
			view.showAddTime();
			GameSettings.putInt("increaseTimes", GameState.addTimeCount);
			CloudStats.report(activity, "addtime", "");
		} else {
			currentTime = System.currentTimeMillis();
			// Purchase requests are throttled to one every 3 seconds. Here the action lock is not
			// checked first.
			if (currentTime - lastAddTimeMs >= 3000L) {
				ActionLock.actionLocked = true;
				lastAddTimeMs = currentTime;
				// On success, type 10 from the panel restores the cards through the controller and
				// adds the time. On failure it calls restoreAndResume.
				requestPayment(10, true);
			}
		}
	}

	public final void useIncreaseTime() {
		long currentTime;	
		// Acts only during play, in state 1. Unlike useAddTime, the stored path leaves the timer
		// running and the board in place.
		if (GameState.state == 1) {
			if (GameState.addTimeCount > 0) {
				timeLeft += 10;
				timeLimit += 10;
				GameState.addTimeCount -= 1;		
				// Once more than 6 seconds remain, the low-time effect started by the tick is
				// stopped.
				if (timeLeft > 6)
					view.stopTimer();
				view.showAddTime();
				GameSettings.putInt("increaseTimes", GameState.addTimeCount);
				CloudStats.report(activity, "addtime", "");
			} else {
				// A purchase already in flight blocks a new one. The payment callback clears the
				// lock on every outcome.
				if (ActionLock.actionLocked) return;
				currentTime = System.currentTimeMillis();
				if (currentTime - lastAddTimeMs >= 3000L) {
					ActionLock.actionLocked = true;
					// The board is stashed before asking, and the type 10 callback restores it
					// whether the payment succeeds or fails.
					stashBoard();
					lastAddTimeMs = currentTime;
					requestPayment(10, false);
				}
			}
		}
	}

	public final void useRefresh() {
		long currentTime;
		// The paused-round flag is cleared on every call, even when no refresh takes place.
		GameState.roundPaused = false;
		if (GameState.state == 1) {
			if (GameState.refreshCount > 0) {
				hintCards[0] = null;
				hintCards[1] = null;
				SelectionState.selectedRow = -1;
				SelectionState.selectedCol = -1;
				// Refreshing stops the clock and hands over to showFinish in state 2, the same
				// step used after a paid refresh.
				GameState.state = 2;
				setTimerRunning(false);
				view.showFinish();
				GameState.refreshCount -= 1;
				GameSettings.putInt("refreshTimes", GameState.refreshCount);
				CloudStats.report(activity, "refresh", "");
			}	else {
				if (ActionLock.actionLocked) return;
				currentTime = System.currentTimeMillis();
				if (currentTime - lastRefreshMs >= 3000L) {
					ActionLock.actionLocked = true;
					stashBoard();
					lastRefreshMs = currentTime;
					// On success, type 9 puts the cards back and hands over to showFinish. On
					// failure, restoreCards puts them back and restarts the timer.
					requestPayment(9, false);
				}
			}
		}
	}

	public final void useHint() {
		long currentTime;
		if (GameState.state == 1) {
			if (GameState.hintCount > 0) {
				// showHint leaves hintCards unchanged when no pair connects, yet a stored hint is
				// still spent.
				showHint();
				GameState.hintCount -= 1;
				GameSettings.putInt("hintTimes", GameState.hintCount);
				CloudStats.report(activity, "hint", "1");
			} else {
				if (ActionLock.actionLocked) return;
				currentTime = System.currentTimeMillis();
				if (currentTime - lastHintMs >= 3000L) {
					ActionLock.actionLocked = true;
					stashBoard();
					lastHintMs = currentTime;
					// On failure the callback puts the stashed cards back through restoreCards.
					requestPayment(8, false);
				}
			}
		}
	}

	public final boolean isBusy() {
		return busy;
	}

	public final void resetBusy() {
		// shuffleBoard sets busy on every shuffle, and it stays set until this is called.
		busy = false;
	}

	// Re-deals the remaining cards at random until at least one pair can be connected
	public final void shuffleBoard() {
		// Gives every remaining card a distinct random cell on a blank board and repeats until a
		// connectable pair exists. It sets busy, which stays true until resetBusy is called.
		do {
			board = new Card[levelConfig.getRows()][levelConfig.getCols()];
			boardTypes = new Integer[levelConfig.getRows()][levelConfig.getCols()];
			emptyCells.clear();
			for (int row = 0; row < levelConfig.getRows(); ++row) {
				for (int col = 0; col < levelConfig.getCols(); ++col) {
					emptyCells.add(new Point(row, col));
				}
			}
			busy = true;
			for (int i = 0; i < cards.size(); i++) {
				Card card = cards.get(i);
				// Removing a random free cell gives each card its own cell. Cells beyond the card
				// count stay null, so with 12 cards on an 8x10 board, 68 cells are empty.
				Point point = emptyCells.remove((int) (Math.random() * emptyCells.size()));
				card.setRow(point.x);
				card.setCol(point.y);
				board[point.x][point.y] = card;
				boardTypes[point.x][point.y] = card.getType();
			}
		} while (!(BoardSolver.solve(levelConfig, cards, board, null)));
	}

	public final int getLevel() {
		return level;
	}

	public final List<Card> getCards() {
		return cards;
	}

	public final Integer[][] getBoardTypes() {
		// Returns the live array, which each deal and each shuffle replace.
		return boardTypes;
	}

	public final int getTimeLimit() {
		return timeLimit;
	}

	public final int getTimeLeft() {
		return timeLeft;
	}

	public final void resetTimeLeft() {
		// Clearing this keeps unused time from carrying into the next startLevel.
		timeLeft = 0;
	}

	public final Card[] getHintCards() {
		return hintCards;
	}

	// Pauses the round and moves the remaining cards aside while a purchase is pending
	private void stashBoard() {
		SelectionState.selectedRow = -1;
		SelectionState.selectedCol = -1;
		if (hintCards != null) {
			hintCards[0] = null;
			hintCards[1] = null;
		}
		// State 2 makes useIncreaseTime, useRefresh and useHint ignore taps until a callback sets
		// state 1 again.
		GameState.state = 2;
		// Offsets the immediate first tick when the timer is restarted after the purchase.
		timeLeft++;
		SelectionState.tapCount = 0;
		// boardStashed marks that removedCards holds the board. restoreCards clears it.
		GameFlags.boardStashed = true;
		view.stopTimer();
		setTimerRunning(false);
		removedCards.clear();
		// Empties the live list while keeping its cards aside, so the board cannot be played
		// during the payment and can be restored in order.
		for (int i = 0; i < cards.size(); i++) {
			removedCards.add(i, cards.get(i));
		}
		cards.clear();
	}

	final void showHint() {
		// Fills hintCards with a connectable pair found by the solver.
		BoardSolver.solve(levelConfig, cards, board, hintCards);
	}
	
}
