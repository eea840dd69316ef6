package com.tencent.av.sdk;

/** Stand-in for the Tencent AV SDK (not served by Maven Central): result codes. */
public class AVError {
    public static final int AV_OK = 0;
    public static final int AV_ERR_FAILED = 1;
}
