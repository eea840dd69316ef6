package com.valrador.meidou.event;

/**
 * 空的信标 在事件中
 */
public class EmptyBeacon {
}
