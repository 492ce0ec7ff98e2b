/*
 * Reads and writes integer settings in one private preferences file, which is reached through the
 * application instance. A key that was never written reads as 0, and writes are applied
 * asynchronously.
 */
package com.seltarel.standalone.lianliankan;

import android.content.Context;
import android.content.SharedPreferences;

/** The game's stored counters and switches. */
public final class GameSettings {
	private static final GameSettings instance = new GameSettings();

	private GameSettings() {
	}

	public static GameSettings getInstance() {
		return instance;
	}

	/**
	 * Needs LianliankanApplication.onCreate to have run, since the instance comes from there.
	 */
	private static SharedPreferences preferences() {
		return LianliankanApplication.getInstance().getSharedPreferences("llk_settings", Context.MODE_PRIVATE);
	}

	public static int getInt(String key) {
		return preferences().getInt(key, 0);
	}

	public static void putInt(String key, int value) {
		preferences().edit().putInt(key, value).apply();
	}
}
