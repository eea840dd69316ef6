/*
 * Moves the child down by as much as an AppBarLayout has moved up, so the child slides away while
 * the bar collapses.
 */
package com.lib.design.behavior;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

public class JianShuBehaviorRaw extends CoordinatorLayout.Behavior<View> {
	public JianShuBehaviorRaw(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// 依赖管理，当要依赖的view改变时要做的事情
	// 判断需要管理的View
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
		// 通过dependency的Top距离控制child的TransY
		child.setTranslationY(Math.abs(dependency.getTop()));
		// Returning true tells CoordinatorLayout the child's position changed; e.g. app bar top
		// -80 gives the child a translation of 80.
		return true;
	}
}
