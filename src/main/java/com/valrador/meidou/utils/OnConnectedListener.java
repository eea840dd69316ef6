/*
 * A callback interface with one method, onConnected, which takes no arguments and returns nothing.
 */
package com.valrador.meidou.utils;

public interface OnConnectedListener {
    void onConnected();
}
