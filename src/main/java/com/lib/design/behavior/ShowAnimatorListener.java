/*
 * Handles the slide-in animation started by ZhiHuBehavior.showView: when it ends the view becomes
 * VISIBLE, and when it is cancelled the behavior is asked to hide the view.
 */
package com.lib.design.behavior;

import android.animation.Animator;
import android.view.View;

class ShowAnimatorListener implements Animator.AnimatorListener {

	final ZhiHuBehavior behavior;

	final View view;

	ShowAnimatorListener(ZhiHuBehavior behavior, View view) {
		this.behavior = behavior;
		this.view = view;
	}

	@Override
	public void onAnimationStart(Animator animation) {
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		this.view.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationCancel(Animator animation) {
		// Cancelling the slide-in starts the slide-out again.
		this.behavior.hideView(this.view);
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}
}
