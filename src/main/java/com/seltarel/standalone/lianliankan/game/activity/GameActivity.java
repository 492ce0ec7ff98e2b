/*
 * Runs the game screen on the engine's base activity. It picks engine scaling from the screen
 * width and builds a GameController as the scene. Once loading completes, it hands this activity
 * and the controller to GameManager and prepares the first round. On pause and resume it sends
 * broadcasts that switch music off or on. Game progress lives in static flags on GameState,
 * GameFlags, GameConfig and SoundConfig, which this class reads to gate the back key and resets
 * when the game exits.
 */
package com.seltarel.standalone.lianliankan.game.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.Window;
import android.view.WindowManager;

import com.hifreshday.android.pge.engine.Engine;
import com.hifreshday.android.pge.engine.options.EngineOptions;
import com.hifreshday.android.pge.engine.options.ScaleModel;
import com.hifreshday.android.pge.engine.scene.Scene;
import com.hifreshday.android.pge.ui.activity.BaseGameActivity;
import com.seltarel.standalone.lianliankan.GameSettings;
import com.seltarel.standalone.lianliankan.LianliankanApplication;
import com.seltarel.standalone.lianliankan.sound.config.SoundConfig;
import com.seltarel.standalone.lianliankan.dialog.ProgressTipDialog;
import com.seltarel.standalone.lianliankan.dialog.QuitPlayDialog;
import com.seltarel.standalone.lianliankan.game.GameController;
import com.seltarel.standalone.lianliankan.game.GameState;
import com.seltarel.standalone.lianliankan.game.GameManager;
import com.seltarel.standalone.lianliankan.game.resource.GameDialog;
import com.seltarel.standalone.lianliankan.game.state.GameConfig;
import com.seltarel.standalone.lianliankan.game.state.GameFlags;
import com.seltarel.standalone.llk.bycc123.R;
import com.tallbigup.android.cloud.dialog.LoadingDialog;

public class GameActivity extends BaseGameActivity {

	public static boolean active = false;
	public static boolean pendingDialog = false;

	/**
	 * Set in onLoadScene; onLoadComplete and onBackPressed dereference it, so they only work after
	 * the scene has been loaded.
	 */
	GameController renderer;
	GameSettings settings;

	@Override
	public final boolean onCheckReady() {
		boolean ready = false;
		// Reports not ready until the application says it has loaded; every call that finds it
		// loaded runs GameDialog.init again and re-reads the settings singleton.
		if (LianliankanApplication.getInstance().isLoaded()) {
			GameDialog.init();
			settings = GameSettings.getInstance();
			ready = true;
		}
		return ready;
	}
	
	@Override
	public final Engine onLoadEngine() {
		// Screens up to 800 pixels wide use FULLSCREEN scaling with a false flag; wider ones, for
		// example 1080, take the CONSTRAIN branch with a true flag.
		if (getScreenWidth() <= 800) {
			return new Engine(new EngineOptions(getScreenWidth(),
					getScreenHeight(), ScaleModel.FULLSCREEN,false));
		} else { // 当屏幕尺寸过大，使用约束等比缩放
			return new Engine(new EngineOptions(getScreenWidth(),
					getScreenHeight(), ScaleModel.CONSTRAIN,true));
		}
	}

	@Override
	public final Scene onLoadScene() {
		renderer = new GameController(this);
		renderer.initModules(getResources());
		// Uses the width and height that EngineOptions reports statically rather than the raw
		// screen size, so the scene matches the engine's chosen dimensions.
		renderer.setSize(EngineOptions.getWidth(), EngineOptions.getHeight());
		renderer.setBackground(getResources(), R.drawable.game_bg);
		return renderer;
	}

	@Override
	public final void onLoadComplete() {
		// GameManager is initialised with this activity and the controller before the first round
		// is prepared.
		GameManager.getInstance().init(this, renderer);
		renderer.prepareRound();
	}

	@Override
	public final void onGamePause() {
		// The music-off broadcast goes out only when the app is no longer in the foreground, so a
		// pause while it is still in front leaves music alone.
		if (!LianliankanApplication.getInstance().isAppOnForeground(this)) {
			Intent intent = new Intent(
					"com.hifreshday.singlegobang.activity.BaseActivity.BaseActivity.MUSIC_DISABLED.llk");
			sendBroadcast(intent);
		}
	}

	@Override
	public final void onGameResume() {
		int musicSwitch = GameSettings.getInt("musicSwitch");
		// Only a stored value of 0 sends the music-on broadcast; any other value sends nothing.
		if (musicSwitch == 0) {
			Intent intent = new Intent("com.hifreshday.singlegobang.activity.BaseActivity.BaseActivity.MUSIC_ENABLED.llk");
			sendBroadcast(intent);
		}
	}
	
	@Override
	public final int getLayoutId() {
		return R.layout.activity_game;
	}

	@Override
	public final int getRenderSurfaceViewId() {
		return R.id.gameview;
	}

	public final void updateUi() {
		// Asks the render surface view to redraw itself.
		findViewById(R.id.gameview).invalidate();
	}

	/**
	 * restartRequested is set before exitGame, which finishes this activity and resets state and
	 * result but leaves that flag set.
	 */
	public final void restartGame() {
		//重置标记位
		GameFlags.quitting=false;
		GameState.restartRequested = true;
		//退出游戏重新启动
		exitGame();
	}
	
	public final void exitGame(){
		// Clears the quit flag again on a background thread; finish() below does not wait for it.
		new AsyncTask<Integer, Void, Void>() {
			@Override
			protected Void doInBackground(Integer... params) {
				//取消退出标记
				GameFlags.quitting=false;
				return null;
			}
		}.execute(0);
		// These statics outlive the activity, so they are reset here to give the next game session
		// sound off, bonus off, state 3 and result 0.
		SoundConfig.enabled = false;
		// 重置退出标记
		GameFlags.quitting = false;
		// 取消道具功能标志
		GameConfig.bonusEnabled = false;
		GameState.state = 3;
		GameState.result=0;
		//退出当前Activity
		this.finish();
	}

	@Override
	public void onBackPressed() {
		// The back key acts only while a started, ready round accepts touches in state 1;
		// otherwise nothing happens, and because super is never called the activity stays open.
		if (GameState.gameStarted && 
				GameState.roundReady &&
				GameState.touchEnabled && 
				GameState.state == 1) {
			// The flag is raised before the board is stashed, so anything that call notifies
			// already sees quitting as true.
			GameFlags.quitting = true;
			renderer.getBoard().stashBoardAndNotify();
		}
	}

	@Override
	@Deprecated
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		// For ids 8 and 2, requestWindowFeature has to come before show(), and setLayout with
		// MATCH_PARENT both ways is applied after show() so the dialog fills the screen.
		switch (id) {
			// Id 7 is a progress tip dialog with empty text that a touch outside it dismisses.
			case 7:
				dialog = new ProgressTipDialog(this, "");
				dialog.setCanceledOnTouchOutside(true);
				break;
			case 8:// 退出确认对话框
				dialog = new QuitPlayDialog(this,this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.getWindow().setFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
				dialog.show();
				dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
						WindowManager.LayoutParams.MATCH_PARENT);
				break;
			case 2:
				LoadingDialog mLoadingDialog = new LoadingDialog(this);
				dialog = mLoadingDialog;
				mLoadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				mLoadingDialog.getWindow().setFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
				mLoadingDialog.show();
				mLoadingDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
						WindowManager.LayoutParams.MATCH_PARENT);
				break;
			default:
				// Any other id falls back to the base activity's handling.
				dialog = super.onCreateDialog(id);
				break;
		}
		// For ids 8 and 2 the returned dialog is already showing, because show() was called above.
		return dialog;
	}

}
