package com.tencent;

/** Stand-in for the Tencent IM SDK (not served by Maven Central): kinds of group tip. */
public enum TIMGroupTipsType {
    Join, Quit
}
