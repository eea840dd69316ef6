/*
 * Immutable pair of an int count and a boolean flag, fixed at construction.
 */
package com.valrador.meidou.event;

//int 和布尔对
public class IntBoolPair {
    public final int count;
    public final boolean enabled;

    public IntBoolPair(int count, boolean enabled) {
        this.count = count;
        this.enabled = enabled;
    }
}
