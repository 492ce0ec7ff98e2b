/*
 * Runs the lobby screen on top of BaseGameActivity and decides what follows launch, sign-in and
 * back presses. onCreate loads assets, starts the payment SDK and records launch stats only when
 * sound is on. onCheckReady is the only place settings is assigned, so every later method that
 * reads settings needs it to have returned true first. A back press runs a paid purchase flow
 * while hasPay is 0 and reports each step through reportPayment; otherwise it shows the quit
 * dialog. Dialog id 1 is QuitGameDialog and id 6 is SignInDialog.
 */
package com.seltarel.standalone.lianliankan.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.hifreshday.android.pge.engine.Engine;
import com.hifreshday.android.pge.engine.options.EngineOptions;
import com.hifreshday.android.pge.engine.options.ScaleModel;
import com.hifreshday.android.pge.ui.activity.BaseGameActivity;
import com.hifreshday.android.pge.engine.scene.Scene;
import com.seltarel.pay.llk.PAY;
import com.seltarel.pay.llk.PayCallback;
import com.seltarel.pay.llk.PayManager;
import com.seltarel.pay.llk.callback.PayConfirmCallback;
import com.seltarel.standalone.lianliankan.GameSettings;
import com.seltarel.standalone.lianliankan.LianliankanApplication;
import com.seltarel.standalone.lianliankan.dialog.QuitGameDialog;
import com.seltarel.standalone.lianliankan.dialog.SignInDialog;
import com.seltarel.standalone.lianliankan.game.GameState;
import com.seltarel.standalone.lianliankan.game.activity.GameActivity;
import com.seltarel.standalone.lianliankan.game.resource.GameDialog;
import com.seltarel.standalone.lianliankan.lobby.LobbyScene;
import com.seltarel.standalone.lianliankan.game.state.GameConfig;
import com.seltarel.standalone.llk.bycc123.R;
import com.skymobi.pay.sprpush.sdk.SkySprPush;
import com.tallbigup.android.cloud.CloudStats;
import com.tallbigup.android.cloud.UploadCallback;
import com.tallbigup.android.cloud.game.signin.CloudStatus;
import com.tallbigup.buffett.BuffettSdk;
import com.tallbigup.buffett.PayResult;
import com.tallbigup.buffett.data.config.BuffettConfig;
import com.tallbigup.buffett.data.info.BuffettInfo;

public class SplashActivity extends BaseGameActivity {
	/**
	 * Assigned only in onCheckReady once the application reports its assets loaded; null until
	 * then.
	 */
	GameSettings settings;

	private LobbyScene lobbyScene;

	/**
	 * Static, so it keeps its value across activity instances in the same process; the first
	 * onResume uses it to skip the sign-in check.
	 */
	public static boolean firstLaunch = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 检查声音设置
		if (LianliankanApplication.getInstance().isSoundOn(this)) {
			// 加载资源
			LianliankanApplication.getInstance().loadAssets();
			// 初始化计费SDK
			if (!PayManager.isInitialized()) {
				// The guard keeps a recreated activity from initialising the payment manager a
				// second time.
				PayManager.getInstance().init(this);
			}

			// 初始化统计参数
			if (CloudStats.getPayStatus(getApplicationContext()) == 0) {
				// 初始化为未支付
				CloudStats.setPayStatus(getApplicationContext(), 0);
			}
			CloudStats.setLastLaunchTime(getApplicationContext(), System.currentTimeMillis());

			// 记录启动时间
			CloudStats.reportLaunch(this);
		}

		// Runs whatever the sound setting is, unlike the block above.
		SkySprPush.Start(this);

	}

	@Override
	protected void onStart() {
		super.onStart();
		// 开始记录时间
		CloudStats.reportStart(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Example: with 3 rounds played, the first resume only clears firstLaunch and the second
		// checks sign-in; with 7 rounds the check runs on the very first resume.
		if (!firstLaunch || settings.getInt("gamePlayRounds") > 6) {
			// 判断登录
			if(!CloudStatus.isReady(this)){
				// Goes through onCreateDialog, case 6.
				showDialog(6);
			}
		} else {
			firstLaunch = false;
		}
	}

	@Override
	public final boolean onCheckReady() {
		boolean resourcesLoaded = false;
		// Returns false until the application reports loaded; each call that sees it loaded runs
		// GameDialog.init again and reassigns settings.
		if (LianliankanApplication.getInstance().isLoaded()) {
			GameDialog.init();
			settings = GameSettings.getInstance();
			resourcesLoaded = true;
		}
		return resourcesLoaded;
	}

	@Override
	public final Engine onLoadEngine() {
		EngineOptions engineOptions;
		// Example: a screen 1080 wide takes CONSTRAIN with true, while a screen exactly 800 wide
		// takes FULLSCREEN with false.
		if (getScreenWidth() > 800) {
			engineOptions = new EngineOptions(getScreenWidth(), getScreenHeight(), ScaleModel.CONSTRAIN, true);
		} else {
			engineOptions = new EngineOptions(getScreenWidth(), getScreenHeight(), ScaleModel.FULLSCREEN, false);
		}
		return new Engine(engineOptions);
	}

	@Override
	public final Scene onLoadScene() {
		// Assets are loaded before the scene is sized and given its background.
		lobbyScene = new LobbyScene(this);
		lobbyScene.loadAssets(getResources());
		lobbyScene.setSize(EngineOptions.getWidth(), EngineOptions.getHeight());
		lobbyScene.setBackground(getResources(), R.drawable.lobby_bg);
		return lobbyScene;
	}

	@Override
	public final void onLoadComplete() {
		// Uses the same six-round threshold as onResume: players with six rounds or fewer are sent
		// straight into GameActivity over the lobby.
		if (settings.getInt("gamePlayRounds") <= 6) {
			final Intent intent = new Intent(SplashActivity.this, GameActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public final void onGamePause() {
		// Broadcasts only when sound is off; with sound on, pausing sends nothing.
		if (!LianliankanApplication.getInstance().isSoundOn(this)) {
			sendBroadcast(new Intent("com.hifreshday.singlegobang.activity.BaseActivity.BaseActivity.MUSIC_DISABLED.llk"));
		}
	}

	@Override
	public final void onGameResume() {
		// A musicSwitch of 0 enables music and broadcasts it; any other value only clears the
		// flag, with no broadcast.
		if (0 == settings.getInt("musicSwitch")) {
			GameConfig.musicEnabled = true;
			sendBroadcast(new Intent("com.hifreshday.singlegobang.activity.BaseActivity.BaseActivity.MUSIC_ENABLED.llk"));
		} else {
			GameConfig.musicEnabled = false;
		}
	}

	@Override
	public final int getLayoutId() {
		return R.layout.activity_lobby;
	}

	@Override
	public final int getRenderSurfaceViewId() {
		return R.id.gamelobby;
	}

	@Override
	@Deprecated
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		// Each dialog is shown here and its window is sized after show(); the -1 passed for
		// QuitGameDialog is the value of MATCH_PARENT.
		switch (id) {
		case 1:
			QuitGameDialog quitGameDialog = new QuitGameDialog(this, this);
			quitGameDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			quitGameDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			quitGameDialog.show();
			quitGameDialog.getWindow().setLayout(-1, -1);
			dialog = quitGameDialog;
			break;
		case 6:
			SignInDialog signInDialog = new SignInDialog(this);
			signInDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			signInDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			signInDialog.show();
			signInDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.MATCH_PARENT);
			dialog = signInDialog;
			break;
		default:
			dialog = super.onCreateDialog(id);
		}

		return dialog;
	}

	@Override
	public void onBackPressed() {

		// Any nonzero hasPay skips payment and goes straight to the quit dialog.
		if (0 == settings.getInt("hasPay")) {
			GameState.backPressed = true;
			
			final int payId = 11;
			
			// One millisecond timestamp serves as the serial for the request, confirm and result
			// reports, so they can be matched.
			final String serialId = String.valueOf(System.currentTimeMillis());
			final String userId = LianliankanApplication.getInstance().getAndroidUserId();
			
			// Incremented and saved before paying, so cancelled and failed attempts are counted
			// too.
			final int count = settings.getInt("payCount") + 1;
			settings.putInt("payCount", count);

			// Every report reads the PAY state, resets it, and only then reads the param, in the
			// same order.
			int status = PAY.getState(payId);
			PAY.reset(payId);
			reportPayment("request", payId, userId, status, PAY.getParam(payId), count, serialId, "100", "请求支付");
			PayManager.getInstance().pay(SplashActivity.this, payId, serialId, new PayCallback() {

				@Override
				public void onResult(PayResult result) {
					// A code of 0 means success; hasPay is set only if the PAY state read here is
					// above 0.
					if (result.getCode() == 0) {
						LianliankanApplication.getInstance().playSound(R.raw.pay_result_success);
						CloudStats.setPayStatus(SplashActivity.this, 1);
						
						if (PAY.getState(payId) > 0) {
							settings.putInt("hasPay", 1);
						}

						int status = PAY.getState(payId);
						PAY.reset(payId);
						reportPayment("success", payId, userId, status, PAY.getParam(payId), count, serialId, "0", "支付成功");

						// Example: with 2 hints, 1 refresh and 0 add-time, success leaves 5, 4 and
						// 4, and each value is saved.
						GameState.hintCount += 3;
						GameState.refreshCount += 3;
						GameState.addTimeCount += 4;
						
						settings.putInt("hintTimes", GameState.hintCount);
						settings.putInt("refreshTimes", GameState.refreshCount);
						settings.putInt("increaseTimes", GameState.addTimeCount);
						
					} else {
						// A code of -3 is reported as a cancel with no toast; other codes report
						// the SDK's code text and show its message. Both paths then open the quit
						// dialog.
						LianliankanApplication.getInstance().playSound(R.raw.pay_result_fail);
						// 支付失败
						if (result.getCode() == -3) {
							// 上传取消
							int status = PAY.getState(payId);
							PAY.reset(payId);
							reportPayment("cancel", payId, userId, status, PAY.getParam(payId),
									count, serialId, "-3", "取消支付");
						} else {
							int status = PAY.getState(payId);
							PAY.reset(payId);
							reportPayment("fail", payId, userId, status, PAY.getParam(payId),
									count, serialId, result.getCodeText(), result.getMessage());
							Toast.makeText(SplashActivity.this, result.getMessage(), Toast.LENGTH_LONG).show();
						}
						
						showDialog(1);
					}
				}
			}, new PayConfirmCallback() {
				
				// Reports the purchase confirm tap with code "101", using the same serial and
				// count as the request.
				@Override
				public void onConfirm() {
					// 点击确定
					int status = PAY.getState(payId);
					PAY.reset(payId);
					reportPayment("clickOk", payId, userId, status, PAY.getParam(payId),
							count, serialId, "101", "点击确定");
				}
			}, GameState.payExtra);

		} else {
			showDialog(1);
		}
	}

	/**
	 * Adds channel, app id, SDK id, token and build data to each upload; a userType of 0 is sent
	 * as "new" and any other value as "old". The upload result is ignored.
	 */
	final void reportPayment(String action, int payId, String userId, int state, String payParam, int count,
			String serialId, String codeText, String message) {
		CloudStats.uploadPayment(action, state, String.valueOf(payId), userId, payParam, count, BuffettConfig.channel,
				serialId, codeText, message,
				BuffettInfo.appId, String.valueOf(BuffettSdk.getInstance().getId()), "0", BuffettInfo.appVersion,
				BuffettInfo.buildNumber+"", BuffettSdk.getInstance().getToken(), 
				settings.getInt("userType") == 0 ? "new" : "old", 
						new UploadCallback() {
					@Override
					public void onUploaded(boolean result) {
					}
				});
	}
}
