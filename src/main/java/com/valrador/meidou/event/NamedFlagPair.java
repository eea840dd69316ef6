/*
 * Immutable pairing of a text label with a selected flag, fixed at construction.
 */
package com.valrador.meidou.event;

//字符 和布尔对
public class NamedFlagPair {
    public final String label;
    public final boolean selected;

    public NamedFlagPair(String label, boolean selected) {
        this.label = label;
        this.selected = selected;
    }
}
