// Stand-in for the billing SDK's pay result: 0 paid, -3 cancelled, any other code failed.
package com.tallbigup.buffett;

public final class PayResult {
	private final int code;
	private final String message;
	private final String detail;

	public PayResult(int code, String message, String detail) {
		this.code = code;
		this.message = message;
		this.detail = detail;
	}

	public int getCode() {
		return code;
	}

	public String getCodeText() {
		return String.valueOf(code);
	}

	public String getMessage() {
		return message;
	}

	public String getDetail() {
		return detail;
	}
}
