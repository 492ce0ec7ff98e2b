// Stand-in for the billing SDK's pay point table: price (fen), code and description of each pay point,
// and the amount paid at each since its last reset.
package com.seltarel.pay.llk;

public final class PAY {
	private static final int[] PRICES = { 0, 200, 200, 200, 400, 200, 200, 200, 200, 200, 200, 600, 100 };
	private static final String[] DESCRIPTIONS = { "", "10 hints", "10 refreshes", "10 add-times", "4 lives",
			"10 hints", "10 refreshes", "10 add-times", "9 hints", "9 refreshes", "9 add-times", "gift pack", "1 life" };
	private static final int[] paid = new int[PRICES.length];

	private PAY() {
	}

	public static int getAmount(int payId) {
		return PRICES[payId];
	}

	public static String getPayCode(int payId) {
		return String.format("LLK%03d", payId);
	}

	public static String getParam(int payId) {
		return getPayCode(payId);
	}

	public static String getDescription(int payId) {
		return DESCRIPTIONS[payId];
	}

	public static int getState(int payId) {
		return paid[payId];
	}

	public static void reset(int payId) {
		paid[payId] = 0;
	}

	static void pay(int payId) {
		paid[payId] += PRICES[payId];
	}
}
