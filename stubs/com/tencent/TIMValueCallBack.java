package com.tencent;

/** Stand-in for the Tencent IM SDK (not served by Maven Central): result of a call with a value. */
public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T t);
}
