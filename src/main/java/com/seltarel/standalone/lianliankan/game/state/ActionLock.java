/*
 * One static flag shared by the whole process; the class cannot be instantiated.
 */
package com.seltarel.standalone.lianliankan.game.state;

/** Set while an item purchase is pending, so no second one starts. */
public final class ActionLock {
	public static boolean actionLocked;

	private ActionLock() {
	}
}
