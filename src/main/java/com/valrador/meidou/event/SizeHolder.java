/*
 * Holds one int size, set in the constructor and read through getSize.
 */
package com.valrador.meidou.event;

//大小保持在事件中
public class SizeHolder {
    int size;

    public SizeHolder(int size) {
        this.size = size;
    }

    public int getSize() {
        return size;
    }
}
