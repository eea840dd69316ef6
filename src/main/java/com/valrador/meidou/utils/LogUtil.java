package com.valrador.meidou.utils;

/**
 * The fragments' name for {@link Logger}.
 */
public class LogUtil {

    public static void debug(String tag, String msg) {
        Logger.logDebug(tag, msg);
    }

    public static void error(String tag, Exception e) {
        Logger.logError(tag, e);
    }
}
