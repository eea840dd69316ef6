package com.valrador.meidou.event;

//构建一个 计数器的 状态 在事件中
public class CounterState {
    /**
     * Every instance starts with counter at 0 and tag at an empty string.
     */
    private int counter=0;
    private String tag="";
}
