/*
 * Integer codes for PermissionGate's state, also compared against the data of check responses.
 */
package com.lorsato.club.groupaccess;

public final class PermissionState {
	public static int STATE_UNCHECKED = 0;
	public static int STATE_ALLOWED = 1;
	public static int STATE_DENIED = 2;
}
