package com.tencent;

/** Stand-in for the Tencent IM SDK (not served by Maven Central): kinds of conversation. */
public enum TIMConversationType {
    C2C, Group, System
}
