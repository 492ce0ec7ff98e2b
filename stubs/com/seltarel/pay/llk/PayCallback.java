// Stand-in for the billing SDK's result callback.
package com.seltarel.pay.llk;

import com.tallbigup.buffett.PayResult;

public interface PayCallback {
	void onResult(PayResult result);
}
