/*
 * Keeps the running application as a static instance and owns the game's sound pool. The pool
 * loads the fixed sound set once and plays clips only while the stored sound switch is on.
 * loadAssets must run before playSound has any effect. release empties the pool and the id map, so
 * a later loadAssets builds them again. The class also reads the device id, the channel string and
 * whether the app process is in the foreground.
 */
package com.seltarel.standalone.lianliankan;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.media.SoundPool;
import android.provider.Settings;

import com.seltarel.standalone.llk.bycc123.R;

import java.util.HashMap;
import java.util.List;

public final class LianliankanApplication extends Application {
	private static LianliankanApplication instance;

	private static final int[] SOUNDS = { R.raw.paddle_hit, R.raw.pay_result_success, R.raw.pay_result_fail,
			R.raw.time_leave, R.raw.time_over, R.raw.game_fail, R.raw.game_success };

	private boolean loaded = false;
	private SoundPool soundPool;
	private final HashMap<Integer, Integer> soundIds = new HashMap<Integer, Integer>();

	public static LianliankanApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// getInstance returns null until this runs, and GameSettings reaches the preferences
		// through it.
		instance = this;
		loaded = true;
	}

	public boolean isLoaded() {
		return loaded;
	}

	/** Sound is on while the stored musicSwitch is 0. */
	public boolean isSoundOn(Context context) {
		return GameSettings.getInt("musicSwitch") == 0;
	}

	public void setMusicEnabled(boolean enabled) {
		GameSettings.putInt("musicSwitch", enabled ? 0 : 1);
	}

	public synchronized void loadAssets() {
		if (soundPool == null) {
			// At most four clips play at once. Each resource id maps to the id that load returns,
			// which is how playSound finds it.
			soundPool = new SoundPool.Builder().setMaxStreams(4).build();
			for (int sound : SOUNDS) {
				soundIds.put(sound, soundPool.load(this, sound, 1));
			}
		}
	}

	public synchronized void playSound(int resId) {
		Integer soundId = soundIds.get(resId);
		// A sound missing from SOUNDS plays nothing. So does any call made before loadAssets or
		// after release.
		if (soundPool != null && soundId != null && isSoundOn(this)) {
			soundPool.play(soundId, 1f, 1f, 0, 0, 1f);
		}
	}

	public synchronized void release() {
		if (soundPool != null) {
			soundPool.release();
			soundPool = null;
			soundIds.clear();
		}
	}

	/** The device's ANDROID_ID; Context already has a hidden getUserId() of its own. */
	public String getAndroidUserId() {
		return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public String getChannel() {
		return getString(R.string.channel);
	}

	public boolean isAppOnForeground(Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
		// A null process list counts as not in the foreground. The result is true only when a
		// process with this package's name has foreground importance.
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo process : processes) {
				if (process.processName.equals(context.getPackageName())
						&& process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					return true;
				}
			}
		}
		return false;
	}
}
