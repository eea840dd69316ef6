/*
 * Single-method callback for a short press, with no arguments.
 */
package com.valrador.meidou.utils;

public interface ShortPressListener {
	public void onShortPressed();
}
