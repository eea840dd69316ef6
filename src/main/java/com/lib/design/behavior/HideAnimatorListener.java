/*
 * Handles the slide-out animation started by ZhiHuBehavior.hideView: when it ends the view becomes
 * GONE, and when it is cancelled the behavior is asked to show the view.
 */
package com.lib.design.behavior;

import android.animation.Animator;
import android.view.View;

class HideAnimatorListener implements Animator.AnimatorListener {

	final ZhiHuBehavior behavior;

	final View view;

	HideAnimatorListener(ZhiHuBehavior behavior, View view) {
		this.behavior = behavior;
		this.view = view;
	}

	@Override
	public void onAnimationStart(Animator animation) {

	}

	@Override
	public void onAnimationEnd(Animator animation) {
		this.view.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationCancel(Animator animation) {
		// Cancelling the slide-out starts the slide-in, so the view heads back on screen.
		this.behavior.showView(this.view);
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}
}
