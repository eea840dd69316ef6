package com.valrador.meidou.event;

//字符和布尔对
public class StringFlagPair {
    /**
     * Both values are fixed in the constructor and never reassigned.
     */
    public final String title;
    //这个 title 居然 定义成 public
    public final boolean checked;
    //这个 checked 也居然 是 public
    public StringFlagPair(String title, boolean checked) {
        this.title = title;
        this.checked = checked;
    }
}
