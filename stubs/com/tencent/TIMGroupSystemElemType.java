package com.tencent;

/** Stand-in for the Tencent IM SDK (not served by Maven Central): kinds of group system notice. */
public enum TIMGroupSystemElemType {
    TIM_GROUP_SYSTEM_DELETE_GROUP_TYPE, TIM_GROUP_SYSTEM_CUSTOM_INFO
}
