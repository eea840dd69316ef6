package com.valrador.meidou.utils;

/**
 * The error log: {@link Logger}'s error output under the name the plugin and list code use.
 */
public class ErrorLogger {

    public static void log(String tag, String message) {
        Logger.logException(tag, message);
    }

    public static void log(String tag, Exception e) {
        Logger.logError(tag, e);
    }
}
