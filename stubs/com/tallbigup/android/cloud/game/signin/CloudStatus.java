// Stand-in for the cloud SDK's daily sign-in: the days taken in the 7-day cycle and the date of the
// last sign-in are kept in preferences.
package com.tallbigup.android.cloud.game.signin;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class CloudStatus {
	private CloudStatus() {
	}

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences("cloud_sign_in", Context.MODE_PRIVATE);
	}

	private static String today() {
		return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
	}

	/** True when the player has signed in today. */
	public static boolean isReady(Context context) {
		return today().equals(preferences(context).getString("lastDate", ""));
	}

	/** The days already taken in this cycle, 0 to 6. */
	public static int getSignInDay(Context context) {
		return preferences(context).getInt("days", 0);
	}

	public static void signIn(Context context) {
		SharedPreferences preferences = preferences(context);
		preferences.edit().putInt("days", preferences.getInt("days", 0) + 1).putString("lastDate", today()).apply();
	}

	/** Starts a new cycle. */
	public static void claimBonus(Context context) {
		preferences(context).edit().putInt("days", 0).apply();
	}
}
