package com.valrador.meidou.event;

//空的载体在事件中
public class EmptyCarrier {
}
