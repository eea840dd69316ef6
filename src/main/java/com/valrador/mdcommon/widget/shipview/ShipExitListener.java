/*
 * Handles the end of the slide-out by setting launchReady so the waiting ShipLaunchTask can
 * return. When remaining has reached zero, it stops the bob and notifies the callback.
 */
package com.valrador.mdcommon.widget.shipview;

import android.animation.Animator;

class ShipExitListener implements Animator.AnimatorListener {

	final ShipView shipView;
	
	ShipExitListener(ShipView view) {
		shipView = view;
	}
	@Override
	public void onAnimationCancel(Animator arg0) {}

	@Override
	public void onAnimationEnd(Animator animator) {
		shipView.launchReady = true;
		if (shipView.remaining == 0) {
			shipView.stopIdleAnimation();
			shipView.callback.onAnimationEnd(animator);
		}
	}

	@Override
	public void onAnimationRepeat(Animator arg0) {}

	@Override
	public void onAnimationStart(Animator arg0) {}
	
}
