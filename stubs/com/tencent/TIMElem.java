package com.tencent;

/** Stand-in for the Tencent IM SDK (not served by Maven Central): one element of a message. */
public abstract class TIMElem {
    protected TIMElemType type;

    public TIMElemType getType() {
        return type;
    }
}
