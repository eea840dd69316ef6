package com.valrador.meidou.event;

//空的通告
public class EmptyNotice {
}
