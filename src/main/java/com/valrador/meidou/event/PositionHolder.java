/*
 * Immutable wrapper around a single int position set at construction.
 */
package com.valrador.meidou.event;

//位置的 字段 在事件中
public class PositionHolder {
    public final int position;

    public PositionHolder(int position) {
        this.position = position;
    }
}
