/*
 * Reads and writes int and string values in a private SharedPreferences file named by CONFIG. The
 * first call to any method stores the preferences object in a static field, and every later call
 * reuses it. Writes use commit, which saves before returning.
 */
package com.valrador.paysdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 共享数据
 */
public class ShareUtil {

	private static SharedPreferences sharedPreferences;

	/**
	 * Public and not final, but it is read only while the cached preferences are still null, so
	 * changing it after the first call has no effect.
	 */
	public static String CONFIG = "valradorConfig";

	/**
	 * 获取Int类型的值
	 */
	public static int getIntData(Context context, String key, int defValue) {
		if (sharedPreferences == null) {
			sharedPreferences = context.getSharedPreferences(CONFIG,
					Context.MODE_PRIVATE);
		}
		return sharedPreferences.getInt(key, defValue);
	}

	/**
	 * 获取String类型的值
	 */
	public static String getStringData(Context context, String key,
			String defValue) {

		if (sharedPreferences == null) {
			sharedPreferences = context.getSharedPreferences(CONFIG,
					Context.MODE_PRIVATE);
		}
		return sharedPreferences.getString(key, defValue);
	}

	/**
	 * 保存一个Int类型的值
	 */
	public static void saveIntData(Context context, String key, int value) {
		if (sharedPreferences == null) {
			sharedPreferences = context.getSharedPreferences(CONFIG,
					Context.MODE_PRIVATE);
		}
		sharedPreferences.edit().putInt(key, value).commit();
	}

	/**
	 * 保存一个String类型的值
	 */
	public static void saveStringData(Context context, String key, String value) {
		if (sharedPreferences == null) {
			sharedPreferences = context.getSharedPreferences(CONFIG,
					Context.MODE_PRIVATE);
		}
		sharedPreferences.edit().putString(key, value).commit();
	}

}
