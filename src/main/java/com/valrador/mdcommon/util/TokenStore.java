/*
 * Caches the user token in a static field. It loads the token from PrefsHelper under user_token on
 * first read, and a save updates both the preference and the cache.
 */
package com.valrador.mdcommon.util;

import android.content.Context;

public class TokenStore {
	private static String token = null;

	public static String getToken(Context context) {
		if (null == token) {
			token = PrefsHelper.getString(context, "user_token");
		}
		return token;
	}

	public static void saveToken(Context context, String token) {
		PrefsHelper.putString(context, "user_token", token);
		TokenStore.token = token;
	}
}
