// Stand-in for the billing SDK's app and device details.
package com.tallbigup.buffett.data.info;

public final class BuffettInfo {
	public static String appId = "local";
	public static String appVersion = "1.0";
	public static int buildNumber = 1;
	public static String deviceId = "local";
	public static String packageName = "com.seltarel.standalone.llk.bycc123";

	private BuffettInfo() {
	}
}
