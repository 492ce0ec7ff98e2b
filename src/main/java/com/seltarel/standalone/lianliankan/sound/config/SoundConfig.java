/*
 * Holds one shared static sound switch, false until code sets it.
 */
package com.seltarel.standalone.lianliankan.sound.config;

public final class SoundConfig {
	public static boolean enabled;

	private SoundConfig() {
	}
}
