// Stand-in for the push SDK: there is no push server here, so starting it is only logged.
package com.skymobi.pay.sprpush.sdk;

import android.content.Context;
import android.util.Log;

public final class SkySprPush {
	private SkySprPush() {
	}

	public static void Start(Context context) {
		Log.i("SkySprPush", "push started for " + context.getPackageName());
	}
}
