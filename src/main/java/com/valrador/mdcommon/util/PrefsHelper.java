/*
 * Reads and writes string values in one private SharedPreferences file named by PREFS_NAME.
 * getString is getStringOrDefault with a null default.
 */
package com.valrador.mdcommon.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {
	public static String PREFS_NAME = "com.valrador.mdcommon";
	
	public static String getString(Context context, String key) {
		return getStringOrDefault(context, key, null);
	}
	
	public static boolean putString(Context context, String key, String value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
		editor.putString(key, value);
		// commit() writes synchronously and returns whether the write succeeded, which becomes
		// this method's result.
		return editor.commit();
	}
	
	public static String getStringOrDefault(Context context, String key, String defaultValue) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, defaultValue);
	}
}
