/*
 * Logging entry points for tags and messages; the HTTP listeners' calls here produce no output.
 */
package com.valrador.meidou.utils;

/**
 * 日志输出，各方法当前均为空实现
 */
public class Logger {

	public static void logDebug(String tag, String msg) {
	}

	public static void logInfo(String tag, String msg) {
	}

	public static void logWarn(String tag, String msg) {
	}

	public static void logError(String tag, Exception e) {
	}

	public static void logException(String tag,String e) {
	}


}
