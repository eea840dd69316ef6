package com.valrador.meidou.event;

//空体事件
public class EmptyPayload {}
