// Stand-in for the billing SDK: no purchase can be made here, so every pay request is answered as unpaid,
// on the main thread. Only a test's own call to setNextPaid makes the next answer paid.
package com.seltarel.pay.llk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.seltarel.pay.llk.callback.PayConfirmCallback;
import com.tallbigup.buffett.PayResult;

public final class PayManager {
	private static final PayManager instance = new PayManager();
	private static boolean initialized = false;
	private static boolean nextPaid = false;

	private PayManager() {
	}

	public static PayManager getInstance() {
		return instance;
	}

	public static boolean isInitialized() {
		return initialized;
	}

	public void init(Context context) {
		initialized = true;
	}

	/** For tests only: the next pay request is answered as paid. */
	public static void setNextPaid(boolean paid) {
		nextPaid = paid;
	}

	public void pay(Activity activity, final int payId, String orderId, final PayCallback callback,
			final PayConfirmCallback confirmCallback, int extra) {
		Log.i("PayManager", "pay point " + payId + ", order " + orderId);
		final boolean paid = nextPaid;
		nextPaid = false;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (paid) {
					confirmCallback.onConfirm();
					PAY.pay(payId);
					callback.onResult(new PayResult(0, "paid", ""));
				} else {
					callback.onResult(new PayResult(-1, "Not paid", "no billing service here"));
				}
			}
		});
	}
}
