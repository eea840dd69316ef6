package com.valrador.mdcommon;

/**
 * 空的占位类
 */
public final class EmptyHolder {
}
