/*
 * Keeps the last constructed instance statically reachable, holding its Context and a lazily
 * cached app type.
 */
package com.valrador.mdcommon;

import android.content.Context;
import com.valrador.mdcommon.util.AppInfo;

public class AppContext {
	private static AppContext instance;
	private Context context;
	private String appType;
	
	public AppContext(Context context) {
		this.context = context;
		instance = this;
	}
	
	public static AppContext getInstance() {
		return instance != null ? instance : null;
	}
	
	public Context getContext() {
		return context;
	}
	
	public String getAppType() {
		// A null lookup result is not cached, so the lookup repeats on each call.
		if (appType == null) 
			appType = AppInfo.getMetaData("APP_TYPE");
		return appType;
	}
}
