/*
 * Turns the player's confirmation of a purchase prompt into a payment report on the board. The
 * report carries the pay type, count and order id given at construction, and takes the amount and
 * description from PAY by the pay type.
 */
package com.seltarel.standalone.lianliankan.game;

import com.seltarel.pay.llk.PAY;
import com.seltarel.pay.llk.callback.PayConfirmCallback;

/** Reports the player's confirmation of a purchase that the board requested. */
public final class PayRequestListener implements PayConfirmCallback {
	private final GameBoard board;
	private final int payType;
	private final int payCount;
	private final String orderId;

	public PayRequestListener(GameBoard board, int payType, int payCount, String orderId) {
		this.board = board;
		this.payType = payType;
		this.payCount = payCount;
		this.orderId = orderId;
	}

	@Override
	public void onConfirm() {
		board.reportPayment("clickOk", payType, board.appChannel, PAY.getAmount(payType),
				PAY.getDescription(payType), payCount, orderId, "101", "点击确定");
	}
}
