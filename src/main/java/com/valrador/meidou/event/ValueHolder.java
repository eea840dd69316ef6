/*
 * Mutable holder of a number and a text, which start as 0 and an empty string until the setters
 * change them.
 */
package com.valrador.meidou.event;

//数值保持 在事件中
public class ValueHolder {
    private int number=0;
    private String text="";

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
