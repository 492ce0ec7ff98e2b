// Stand-in for the billing SDK's configuration.
package com.tallbigup.buffett.data.config;

public final class BuffettConfig {
	public static String channel = "local";
	public static String appKey = "local";

	private BuffettConfig() {
	}
}
