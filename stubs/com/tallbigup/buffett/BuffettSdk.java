// Stand-in for the billing SDK's session: a local id, token and channel.
package com.tallbigup.buffett;

import com.tallbigup.buffett.data.config.BuffettConfig;

public final class BuffettSdk {
	private static final BuffettSdk instance = new BuffettSdk();

	private BuffettSdk() {
	}

	public static BuffettSdk getInstance() {
		return instance;
	}

	public long getId() {
		return 0L;
	}

	public String getToken() {
		return "";
	}

	public String getChannel() {
		return BuffettConfig.channel;
	}
}
