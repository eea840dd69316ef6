package com.tencent;

/** Stand-in for the Tencent IM SDK (not served by Maven Central): kinds of message element. */
public enum TIMElemType {
    Text, Custom, GroupTips, GroupSystem
}
