/*
 * Reads the screen size, status bar, navigation bar and toolbar heights once, when the class is
 * first used, from the application instance. Values are not refreshed later, so rotation or
 * display changes are not reflected.
 */
package com.valrador.meidou.utils;

import android.content.Context;
import android.view.WindowManager;

import com.valrador.mdcommon.util.DisplayUtils;
import com.valrador.meidou.application.MeidouApp;

public class ScreenMetrics {

	/**
	 * Must stay above the fields that use it, since static initializers run in source order.
	 */
	static WindowManager windowManager = (WindowManager) MeidouApp.getInstance()
			.getSystemService(Context.WINDOW_SERVICE);

	/**
	 * 屏幕宽度
	 */

	public static final int screenWidth = windowManager.getDefaultDisplay().getWidth();

	/**
	 * 屏幕高度
	 */
	public static final int screenHeight = windowManager.getDefaultDisplay().getHeight();

	/**
	 * 状态栏高度
	 */
	public static final int statusBarHeight = DisplayUtils.getStatusBarHeight(MeidouApp.getInstance());
	/**
	 * 底部虚拟按键的高度
	 */
	public static final int navigationBarHeight = getNavigationBarHeight(MeidouApp.getInstance());
	/**
	 * 字体缩放值
	 */
	public static float fontScale = 1;
	/**
	 * Toolbar的高度
	 */
	public static int toolbarHeight =  AppUtils.getToolbarHeight(MeidouApp.getInstance());

	private static int getNavigationBarHeight(Context context) {
		int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
		// A resource id of 0 means the platform dimension was not found, so the height is reported
		// as 0.
		return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
	}

}
