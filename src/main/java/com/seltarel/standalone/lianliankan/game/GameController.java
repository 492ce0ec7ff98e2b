/*
 * Drives one game scene. It builds every visual layer from a shared BitmapCache and moves play
 * through numbered phases kept in the static GameState, GameFlags and GameConfig. The host must
 * call initModules and setBoard first, because most methods touch those layers or the GameBoard. A
 * round flows through prepareRound, which may stop to ask the board for a payment prompt before
 * board.startLevel. Around each round, enterPlayMode and showRoundEndDialog switch touch input and
 * the score animation. Work on views or dialogs is posted to the UI thread, often delayed through
 * a Handler.
 */
package com.seltarel.standalone.lianliankan.game;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Handler;

import com.hifreshday.android.pge.engine.scene.Scene;
import com.seltarel.standalone.lianliankan.GameSettings;
import com.seltarel.standalone.lianliankan.LianliankanApplication;
import com.seltarel.standalone.lianliankan.game.activity.GameActivity;
import com.seltarel.standalone.lianliankan.game.layer.EffectRenderer;
import com.seltarel.standalone.lianliankan.game.layer.BonusLayer;
import com.seltarel.standalone.lianliankan.game.layer.Countdown;
import com.seltarel.standalone.lianliankan.game.layer.FinishEffect;
import com.seltarel.standalone.lianliankan.game.layer.PulseAnimation;
import com.seltarel.standalone.lianliankan.game.layer.BoardRenderer;
import com.seltarel.standalone.lianliankan.game.layer.IndexedEffect;
import com.seltarel.standalone.lianliankan.game.layer.AddTimeEffect;
import com.seltarel.standalone.lianliankan.game.layer.PathEffect;
import com.seltarel.standalone.lianliankan.game.layer.ScoreAnimation;
import com.seltarel.standalone.lianliankan.game.layer.TimerBar;
import com.seltarel.standalone.lianliankan.game.layer.ShakeEffect;
import com.seltarel.standalone.lianliankan.game.layer.SoundEffect;
import com.seltarel.standalone.lianliankan.game.layer.Ticker;
import com.seltarel.standalone.lianliankan.game.layer.TouchHandler;
import com.seltarel.standalone.lianliankan.game.layer.WinAnimation;
import com.seltarel.standalone.lianliankan.game.state.GameConfig;
import com.seltarel.standalone.lianliankan.game.state.GameFlags;
import com.seltarel.standalone.lianliankan.game.level.Card;
import com.seltarel.standalone.lianliankan.game.model.StageTable;
import com.seltarel.standalone.lianliankan.game.resource.BitmapCache;

import java.util.List;
import java.util.Random;

public final class GameController extends Scene {

  Activity activity;
  private WinAnimation winAnimation;
  private BonusLayer bonusLayer;
  TimerBar timer;
  private PulseAnimation pulseAnimation;
  private TouchHandler touchHandler;
  private EffectRenderer effectRenderer;
  private Countdown countdown;
  private BoardRenderer boardRenderer;
  private ShakeEffect shakeEffect;
  private AddTimeEffect addTimeEffect;
  ScoreAnimation scoreAnimation;
  private SoundEffect soundEffect;
  private BitmapCache gameModel;
  GameBoard board;
  Ticker ticker;

  /**
   * The most recent effect from playEffect, kept so that the next call can hide it.
   */
  private IndexedEffect currentEffect = null;
  private GameSettings appState;
  /**
   * Set when a payment prompt has been requested, or by markBonusPending. The next prepareRound
   * then skips the prompt and starts the level, and clears the flag.
   */
  private boolean isBonus = false;

  /**
   * Marks the scene as running. showFinish clears the same flag.
   */
  public GameController(Activity activity) {
    this.appState = GameSettings.getInstance();
    GameState.sceneRunning = true;
    this.activity = activity;
  }

  /**
   * Undoes enterPauseState's pulse display, returning to phase 1 with the paused flag cleared.
   */
  public void resetToIdle() {
    GameFlags.paused = false;
    GameState.state = 1;
    pulseAnimation.setVisible(false);
  }

  public void startNewGame() {
    stopTimer();
    // When non-null, the array must have at least two slots. Both slots are cleared in the array
    // the board returned.
    Card[] h = board.getHintCards();
    if (h != null) {
      h[0] = null;
      h[1] = null;
    }
    GameState.state = 3;
    // The stage target and bonus are looked up for the current stage before the ticker appears.
    GameState.stageTarget = StageTable.targetOf(GameState.stage);
    GameState.stageBonus = StageTable.bonusOf(GameState.stage);
    // The Handler is created inside runOnUiThread so it binds to the main looper. The ticker is
    // then shown and reset 1.5 s later.
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        new Handler().postDelayed(new Runnable() {
          @Override
          public void run() {
            ticker.setVisible(true);
            ticker.reset();
          }
        }, 1500);
      }
    });
  }

  /**
   * Only one IndexedEffect is shown at a time. An earlier one is hidden and forgotten, but it
   * stays added as a layer.
   */
  public void playEffect(int bitmapId) {
    if (currentEffect != null) {
      currentEffect.setVisible(false);
      currentEffect = null;
    }
    IndexedEffect effect = new IndexedEffect(gameModel, bitmapId);
    addLayer(effect);
    currentEffect = effect;
  }

  /**
   * Every layer shares one BitmapCache built from these resources. This must run before any method
   * that uses the layers.
   */
  public void initModules(Resources resources) {
    gameModel = new BitmapCache(resources);
    boardRenderer = new BoardRenderer(gameModel);
    effectRenderer = new EffectRenderer(gameModel);

    timer = new TimerBar(gameModel);
    bonusLayer = new BonusLayer(gameModel);
    winAnimation = new WinAnimation(gameModel);
    pulseAnimation = new PulseAnimation(gameModel);
    ticker = new Ticker(gameModel);
    touchHandler = new TouchHandler(gameModel);
    countdown = new Countdown(gameModel);
    shakeEffect = new ShakeEffect(gameModel);
    scoreAnimation = new ScoreAnimation(gameModel);
    soundEffect = new SoundEffect(gameModel);
    addTimeEffect = new AddTimeEffect(gameModel);

    addLayer(boardRenderer);
    addLayer(effectRenderer);
    addLayer(soundEffect);
    addLayer(timer);
    addLayer(bonusLayer);
    addLayer(touchHandler);
    addLayer(pulseAnimation);
    addLayer(ticker);
    addLayer(countdown);
    addLayer(shakeEffect);
    addLayer(scoreAnimation);
    addLayer(winAnimation);
    addLayer(addTimeEffect);

    // Only these six layers are also registered for touch input.
    addTouchable(ticker);
    addTouchable(pulseAnimation);
    addTouchable(effectRenderer);
    addTouchable(soundEffect);
    addTouchable(boardRenderer);
    addTouchable(timer);
  }

  public void setBoard(GameBoard board) {
    this.board = board;
  }

  public GameBoard getBoard() {
    return board;
  }

  /**
   * Each call adds a new PathEffect layer for the given points.
   */
  public void drawPath(List<Point> path) {
    addLayer(new PathEffect(gameModel, path));
  }

  /**
   * Copies the board's remaining time into GameState, then hides the bonus layer and restarts the
   * shake effect. stopRound reverses both.
   */
  public void startRound() {
    GameState.timeLeft = board.getTimeLeft();
    bonusLayer.setVisible(false);
    shakeEffect.reset();
    shakeEffect.setVisible(true);
  }

  public void stopRound() {
    if (!bonusLayer.isVisible()) {
      bonusLayer.setVisible(true);
    }
    if (shakeEffect.isVisible()) {
      shakeEffect.setVisible(false);
    }
  }

  public void shuffleBoard() {
    board.shuffleBoard();
  }

  public void showPauseDialog() {
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        activity.showDialog(1);
      }
    });
  }

  public void showAddTime() {
    addTimeEffect.reset();
    addTimeEffect.setVisible(true);
  }

  /**
   * The countdown is reset only when it was hidden, so repeated calls do not restart a running
   * countdown.
   */
  public void startTimer() {
    if (!countdown.isVisible()) {
      countdown.setVisible(true);
      countdown.reset();
    }
  }

  public void refreshUi() {
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        ((GameActivity) activity).updateUi();
      }
    });
  }

  /**
   * Lets the caller skip the next payment prompt in prepareRound.
   */
  public void markBonusPending() {
    isBonus = true;
  }

  public void startBonusAnimation() {
    winAnimation.setVisible(true);
    winAnimation.reset();
  }

  /**
   * The mirror of enterPlayMode: it shows the timer bar and hides the score animation.
   */
  public void enterWaitState() {
    GameState.state = 1;
    timer.setVisible(true);
    scoreAnimation.setVisible(false);
  }

  public void showFinish() {
    GameState.sceneRunning = false;
    addLayer(new FinishEffect(gameModel));
  }

  public void stopTimer() {
    if (countdown.isVisible()) {
      countdown.setVisible(false);
    }
  }

  /**
   * Stops the countdown and enters phase 2 with the pulse animation restarted.
   */
  public void enterPauseState() {
    stopTimer();
    GameState.state = 2;
    pulseAnimation.reset();
    pulseAnimation.setVisible(true);
  }

  /**
   * Turns off touch input until showRoundEndDialog turns it back on after its delay.
   */
  public void enterPlayMode() {
    GameState.touchEnabled = false;
    timer.setVisible(false);
    scoreAnimation.setVisible(true);
    scoreAnimation.reset();
  }

  /**
   * The activity must be a GameActivity. When no retry is available, this path calls restartGame
   * on the calling thread.
   */
  public void onLevelEnd() {
    stopTimer();
    if (GameConfig.retryAvailable) {
      activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          activity.showDialog(8);
        }
      });
    } else {
      // These are the same resets as prepareRound's phase-3 branch, so the next prepareRound
      // starts from stage 0.
      GameState.stage = 0;
      GameState.stageBonus = 0;
      GameState.state = 3;
      GameState.score = 0;
      if (ticker.isVisible()) {
        ticker.setVisible(false);
      }
      GameState.playing = false;
      ((GameActivity) activity).restartGame();
    }
  }

  public void showRoundEndDialog() {
    if (GameActivity.pendingDialog) {
      GameActivity.pendingDialog = false;
      activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          // removeDialog drops the activity's cached managed dialog, so that showDialog builds it
          // afresh.
          activity.removeDialog(7);
          activity.showDialog(7);
        }
      });
    }
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {

        // After 1.2 s, the score animation is hidden, the board timer resumes and touch is
        // re-enabled, completing what enterPlayMode began.
        new Handler().postDelayed(new Runnable() {
          @Override
          public void run() {
            if (scoreAnimation.isVisible()) {
              scoreAnimation.setVisible(false);
            }
            GameState.roundReady = true;
            board.setTimerRunning(true);
            GameState.touchEnabled = true;
          }
        }, 1200);
      }
    });
  }

  /**
   * Always reloads the item and life counters from GameSettings first, so rewards granted
   * elsewhere, such as at sign-in, take effect here.
   */
  public void prepareRound() {
    GameState.channel = LianliankanApplication.getInstance().getChannel();
    GameState.hintCount = appState.getInt("hintTimes");
    GameState.refreshCount = appState.getInt("refreshTimes");
    GameState.addTimeCount = appState.getInt("increaseTimes");
    GameState.lifeCount = appState.getInt("lifeNum");
    // Phase 3 starts a fresh game: stage, bonus, score and time are reset. Any other phase only
    // restarts the timer and the level after 200 ms, keeping score and stage and leaving the round
    // counter unchanged.
    if (GameState.state == 3) {
      GameState.stage = 0;
      GameState.stageBonus = 0;
      GameState.score = 0;
      board.resetTimeLeft();
      int playedRounds = appState.getInt("gamePlayRounds");
      // 未付费用户首局及每5局、已付费用户每20局弹出付费提示
      if (!isBonus) {
        // Example: an unpaid player with 0 rounds gets requestPayment(1, false) and the method
        // returns without starting the level. The next call finds isBonus set, starts the level
        // and counts the round.
        if (appState.getInt("hasPay") == 0) {
          if (playedRounds == 0) {
            this.isBonus = true;
            board.requestPayment(1 + playedRounds, false);
            return;
          } else if (playedRounds % 5 == 0 && appState.getInt("hasPay") == 0) {
            // The roll is uniform over 1–20. Five values (4, 8, ..., 20) give argument 6, five
            // values (1, 5, ..., 17) give 5, and the other ten give 7.
            int roll = new Random().nextInt(20) + 1;
            this.isBonus = true;
            if (roll % 4 == 0) {
              board.requestPayment(6, false);
            } else if (roll % 4 == 1) {
              board.requestPayment(5, false);
            } else {
              board.requestPayment(7, false);
            }
            return;
          }
        } else if (playedRounds % 20 == 0) {
          int roll = new Random().nextInt(20) + 1;
          this.isBonus = true;
          if (roll % 4 == 0) {
            board.requestPayment(6, false);
          } else if (roll % 4 == 1) {
            board.requestPayment(5, false);
          } else {
            board.requestPayment(7, false);
          }
          return;
        }
      }
      // Reaching here starts the level in phase 4 and adds one to the stored round count used by
      // the prompt checks above.
      timer.reset();
      GameState.state = 4;
      this.isBonus = false;
      appState.putInt("gamePlayRounds", appState.getInt("gamePlayRounds") + 1);
      board.startLevel();
      GameState.gameStarted = true;
    } else {
      activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
              timer.reset();
              board.startLevel();
            }
          }, 200);
        }
      });
    }
  }

  /**
   * Stores the music setting on the application, then broadcasts a fixed action so that any
   * receiver registered for it can react. disableMusic does the same with the matching disabled
   * action.
   */
  public void enableMusic() {
    LianliankanApplication.getInstance().setMusicEnabled(true);
    Intent intent = new Intent("com.hifreshday.singlegobang.activity.BaseActivity.BaseActivity.MUSIC_ENABLED.llk");
    activity.sendBroadcast(intent);
  }

  public void disableMusic() {
    LianliankanApplication.getInstance().setMusicEnabled(false);
    Intent intent = new Intent("com.hifreshday.singlegobang.activity.BaseActivity.BaseActivity.MUSIC_DISABLED.llk");
    activity.sendBroadcast(intent);
  }
}
