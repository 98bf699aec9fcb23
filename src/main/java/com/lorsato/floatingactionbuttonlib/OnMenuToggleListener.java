/*
 * A callback for code that must react when a menu is shown or hidden.
 */
package com.lorsato.floatingactionbuttonlib;

/**
 * Told when a FloatingActionMenu opens (true) or closes (false).
 */
public interface OnMenuToggleListener {
	void onMenuToggle(boolean opened);
}
