package com.valrador.meidou.event;

//空存根
public class EmptyStub {
}
