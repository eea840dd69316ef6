package com.valrador.meidou.event;

//空的徽章
public class EmptyBadge {
}
