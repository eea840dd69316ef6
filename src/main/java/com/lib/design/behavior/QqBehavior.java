/*
 * Fades a Toolbar's background and the CoordinatorLayout's status bar background as an
 * AppBarLayout scrolls. The two Behavior callbacks cast the child to Toolbar and delegate to the
 * public helpers. Alpha comes from the app bar's bottom distance below the toolbar, divided by the
 * scroll range.
 */
package com.lib.design.behavior;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;

public class QqBehavior extends CoordinatorLayout.Behavior {
	public QqBehavior(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 判断我要监听的是否是AppBarLayout */
	public boolean dependsOnAppBar(CoordinatorLayout parent, Toolbar child, View dependency) {
		if (dependency instanceof AppBarLayout) {
			return true;
		}
		return false;
	}

	public boolean updateToolbarAlpha(CoordinatorLayout parent, Toolbar child, View dependency) {
		if (dependency instanceof AppBarLayout) {
			//getTotalScrollRange       - 总滚动范围of滚动视图
			int distance = (int) ((1 - Math.min(1, Math.max(0, getBottomOffset(child, dependency) / getScrollDistance(child, dependency)))) * 255);
			// The ratio is clamped to 0..1 and inverted into alpha; e.g. range 400, toolbar top 0,
			// app bar bottom 200 gives 0.5 and alpha 127, and a bottom at 400 or more gives 0.
			child.getBackground().setAlpha(distance);
			parent.getStatusBarBackground().setAlpha(distance);
		}
		// Always false: only drawable alpha changes, not the toolbar's position.
		return false;
 	}

	/** 相距滚动区域底部的高度 */
	private int getBottomOffset(Toolbar child, View dependency) {
		return dependency.getBottom() - child.getTop();
	}

	/** 可以滚动的高度 */
	private float getScrollDistance(Toolbar child, View dependency) {
		AppBarLayout appBarLayout = (AppBarLayout) dependency;
		// Returns a float so the division in updateToolbarAlpha is not integer division.
		return appBarLayout.getTotalScrollRange() - child.getTop();
	}

	@Override
	public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
		// The cast requires this behavior to be attached to a Toolbar; any other child type throws
		// ClassCastException.
		return dependsOnAppBar(parent, (Toolbar) child, dependency);
	}

	@Override
	public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
		return updateToolbarAlpha(parent, (Toolbar) child, dependency);
	}
}
