// Stand-in for the cloud statistics SDK: there is no server here, so every report is written to the log,
// and the pay status and last launch time are kept in preferences.
package com.tallbigup.android.cloud;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public final class CloudStats {
	private static final String TAG = "CloudStats";

	private CloudStats() {
	}

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences("cloud_stats", Context.MODE_PRIVATE);
	}

	public static int getPayStatus(Context context) {
		return preferences(context).getInt("payStatus", 0);
	}

	public static void setPayStatus(Context context, int status) {
		preferences(context).edit().putInt("payStatus", status).apply();
	}

	public static void setLastLaunchTime(Context context, long time) {
		preferences(context).edit().putLong("lastLaunchTime", time).apply();
	}

	public static void reportLaunch(Context context) {
		Log.i(TAG, "launch");
	}

	public static void reportStart(Context context) {
		Log.i(TAG, "start");
	}

	public static void report(Context context, String event, String value) {
		Log.i(TAG, event + "=" + value);
	}

	public static void uploadPayment(String action, int fee, String payId, String channel, String title, int payCount,
			String appKey, String orderId, String result, String detail, String deviceId, String sdkChannel,
			String level, String packageName, String buildNumber, String token, String userType,
			UploadCallback callback) {
		Log.i(TAG, "payment " + action + " point " + payId + " fee " + fee + " order " + orderId + " count "
				+ payCount + " " + result + " " + detail);
		callback.onUploaded(true);
	}
}
