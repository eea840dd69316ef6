package com.tencent;

/** Stand-in for the Tencent IM SDK (not served by Maven Central): result of a call without a value. */
public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
