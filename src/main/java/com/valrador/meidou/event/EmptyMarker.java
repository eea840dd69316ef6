package com.valrador.meidou.event;

//空的标志在事件中
public class EmptyMarker {
}
