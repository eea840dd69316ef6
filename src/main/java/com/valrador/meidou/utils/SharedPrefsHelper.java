/*
 * Wraps one private SharedPreferences file, either a named file opened through the application
 * instance or the package-named file of a given context. Each put writes one value and commits it
 * before returning, and clear empties the whole file in the same way.
 */
package com.valrador.meidou.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.valrador.meidou.application.MeidouApp;

/**
 * A preferences file by name (or the app's own file for a context), with put of ints and
 * booleans, their reads and clear.
 */
public class SharedPrefsHelper {
    private final SharedPreferences prefs;

    private SharedPrefsHelper(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static SharedPrefsHelper getPrefs(String name) {
        return new SharedPrefsHelper(MeidouApp.getInstance().getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public static SharedPrefsHelper getPrefs(Context context) {
        return new SharedPrefsHelper(context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE));
    }

    public void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs.edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // Anything that is not an Integer or a Boolean, including Long, Float and null, is
            // stored as its String.valueOf text, so null is stored as "null".
            editor.putString(key, String.valueOf(value));
        }
        // commit writes on the calling thread and returns only when the write has finished.
        editor.commit();
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public void clear() {
        prefs.edit().clear().commit();
    }
}
