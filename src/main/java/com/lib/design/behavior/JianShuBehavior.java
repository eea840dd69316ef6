/*
 * Moves the child vertically in step with an AppBarLayout in a CoordinatorLayout, setting its
 * translation to the distance between the app bar's top and a shared static offset.
 */
package com.lib.design.behavior;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

public class JianShuBehavior extends CoordinatorLayout.Behavior<View> {
	/**
	 * Static, so it is shared by every instance; e.g. app bar top -120 with offset 20 gives
	 * translation abs(-140) = 140.
	 */
	public static int offset = 0;
	public static boolean enabled = false;

	public JianShuBehavior(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
		// 管理谁？
		if (dependency instanceof AppBarLayout) {
			return true;
		}
		return false;
	}

	@Override
	public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
		// 通过dependency的Top的距离控制child的TransY
		child.setTranslationY(Math.abs(dependency.getTop() - offset));
		return true;
	}
}
