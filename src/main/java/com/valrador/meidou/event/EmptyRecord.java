package com.valrador.meidou.event;

//空记录在事件中
public class EmptyRecord {}
