/*
 * Static helpers that read, write and remove string and boolean values in one private
 * SharedPreferences file; every call looks the file up again by prefsName.
 */
package com.valrador.meidou.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class CameraPrefs {

	/**
	 * Public and non-final, so reassigning it sends all later reads and writes to a different
	 * file.
	 */
	public static String prefsName = "com.valrador.camera3d";

	/**
	 * commit writes synchronously and returns whether the write succeeded, which this method
	 * passes back to the caller.
	 */
	public static boolean putString(Context context, String key, String value) {
		SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		return editor.commit();
	}

	/**
	 * Returns null when the key is absent.
	 */
	public static String getString(Context context, String key) {
		return getStringWithDefault(context, key, null);
	}

	public static String getStringWithDefault(Context context, String key, String defaultValue) {
		SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		return prefs.getString(key, defaultValue);
	}
	
	public static boolean getBoolean(Context context,String key,boolean defaultValue){
		SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		return prefs.getBoolean(key, defaultValue);
	}
	
	public static boolean remove(Context context,String key){
		SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.remove(key);
		return edit.commit();
	}
	

}
