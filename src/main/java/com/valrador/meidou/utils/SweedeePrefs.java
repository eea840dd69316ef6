/*
 * Wraps the private sweedee_sp preferences file for reading and writing booleans. Each getInstance
 * call builds a new wrapper on the application context, falling back to MeidouApp's context when
 * given null.
 */
package com.valrador.meidou.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.valrador.meidou.application.MeidouApp;

public class SweedeePrefs {
	private static final String namePrefs = "sweedee_sp";

	private SharedPreferences prefs = null;
	/**
	 * One editor is opened in the constructor and reused for every put on this instance.
	 */
	private SharedPreferences.Editor editor = null;

    public SweedeePrefs(Context context) {
    	prefs = context.getSharedPreferences(namePrefs, Context.MODE_PRIVATE);
    	editor = prefs.edit();
    }

    public static SweedeePrefs getInstance(Context context) {
    	return (context != null) 
    		? new SweedeePrefs(context.getApplicationContext())
    				: new SweedeePrefs(MeidouApp.getInstance().getApplicationContext());
    }

	public boolean getBoolean(String name, boolean defaultValue) {
		return prefs.getBoolean(name, defaultValue);
	}

	public void putBoolean(String name, boolean value) {
		editor.putBoolean(name, value);
		// commit writes synchronously, so the value is stored when putBoolean returns.
		editor.commit();
	}

}
