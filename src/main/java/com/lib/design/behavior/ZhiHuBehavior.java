/*
 * Slides the child off the bottom when vertical nested scrolling accumulates more than its height
 * of positive dy, and back on negative dy. onNestedPreScroll sums dy and resets it on a direction
 * change. hideView and showView start 200 ms animations whose listeners set the final visibility.
 */
package com.lib.design.behavior;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;

public class ZhiHuBehavior extends CoordinatorLayout.Behavior<View> {

	/**
	 * Static, so one interpolator instance serves every behavior.
	 */
	private static final Interpolator interpolator = new FastOutSlowInInterpolator();

	private int scrollOffset;

	/**
	 * Which animation was started last.
	 */
	private boolean hiding;
	private boolean showing;

	public ZhiHuBehavior(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	final void hideView(View child) {
		// Offscreen bottom
		hiding = true;
		showing = false;
		// Translating by its own height places the child just below its laid-out position.
		child.animate().translationY(child.getHeight())
		     .setInterpolator(interpolator).setDuration(200L)
		     .setListener(new HideAnimatorListener(this, child))
		     .start();
	}

	final void showView(View child) {
		// On screen
		showing = true;
		hiding = false;
		child.animate().translationY(0.0F).setInterpolator(interpolator)
		     .setDuration(200L).setListener(new ShowAnimatorListener(this, child)).start();
	}

	@Override
	public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target,
			final int dx, final int dy, int[] consumed) {
		// 滚动方向改变，取消动画
		if (dy > 0 && scrollOffset < 0 || dy < 0 && scrollOffset > 0) {
			// Cancelling triggers the running listener's onAnimationCancel, which starts the
			// opposite animation.
			child.animate().cancel();
			scrollOffset = 0;
		}
		scrollOffset += dy;
		// With height 150 and three dy of 60, the offset reaches 180 and hiding starts; the flag
		// keeps a second hide from starting meanwhile.
		if (scrollOffset > child.getHeight() && child.getVisibility() == View.VISIBLE && !hiding) {
			hideView(child);
		} else if (scrollOffset < 0 && child.getVisibility() == View.GONE && !showing) {
			showView(child);
		}
	}

	@Override
	public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target,
			int nestedScrollAxes) {
		// Only vertical nested scrolls are accepted, so onNestedPreScroll sees nothing else.
		return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
	}
}
