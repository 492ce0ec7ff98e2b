// Stand-in for the billing SDK's callback for the player's confirmation of a purchase.
package com.seltarel.pay.llk.callback;

public interface PayConfirmCallback {
	void onConfirm();
}
